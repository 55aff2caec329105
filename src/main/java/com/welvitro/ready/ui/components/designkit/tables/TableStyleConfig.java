package com.welvitro.ready.ui.components.designkit.tables;

import java.awt.Color;

/**
 * Record holding the styling attributes for the table components.
 * It contains the text color, background color and border color.
 * The border thickness is defined in pixels and can be used to determine the thickness of the border around table
 * components.
 *
 * @param textColor       The color of the text
 * @param backgroundColor The color to be used as the background
 * @param borderColor     The color of the border
 * @param borderThickness The thickness of the border in pixels
 */
public record TableStyleConfig(Color textColor,
                               Color backgroundColor,
                               Color borderColor,
                               int borderThickness) {
}
