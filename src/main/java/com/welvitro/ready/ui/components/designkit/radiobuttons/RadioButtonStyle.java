package com.welvitro.ready.ui.components.designkit.radiobuttons;

/**
 * Styles for radio buttons.
 *
 * <p>This enum defines the available styles for radio buttons:
 * NORMAL and ERROR.</p>
 */
public enum RadioButtonStyle {

    /**
     * Normal style.
     */
    NORMAL,

    /**
     * Error style.
     */
    ERROR
}
