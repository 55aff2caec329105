package com.welvitro.ready.util;

/**
 * Which part of a row of joined boxes a rounded container is: a whole box, the left piece (open
 * on its right side) or the right piece (open on its left side).
 */
public enum RoundedCornerBorderView {
    FULL,
    LEFT,
    RIGHT
}
