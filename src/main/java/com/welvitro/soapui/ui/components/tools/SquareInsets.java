package com.welvitro.soapui.ui.components.tools;

import java.awt.Insets;

/**
 * Insets of the same size on all four sides.
 */
public class SquareInsets extends Insets {

    public SquareInsets(int inset) {
        super(inset, inset, inset, inset);
    }
}
