/*
 * Lists two badge emphasis levels, high and low, with no data attached.
 */
package com.welvitro.ready.ui.components.designkit.badge;

public enum BadgeStyle {
    HIGH, LOW
}
