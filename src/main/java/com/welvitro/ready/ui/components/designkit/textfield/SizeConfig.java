package com.welvitro.ready.ui.components.designkit.textfield;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;

/**
 * Configuration for text field sizing properties.
 * This record holds all size-related configuration including colors, fonts, padding, and height.
 *
 * @param textColor       the color used for non-placeholder text
 * @param placeholderColor the color used for placeholder text
 * @param font            the font used for both text and placeholder
 * @param padding         the inner padding (between border and text)
 * @param height          the height of the text field in pixels
 */
public record SizeConfig(Color textColor, Color placeholderColor, Font font, Border padding, int height) {
}
