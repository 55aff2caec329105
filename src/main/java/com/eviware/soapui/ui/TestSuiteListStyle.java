package com.eviware.soapui.ui;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

public class TestSuiteListStyle {

    /**
     * Read once when the class loads, so a later look-and-feel change does not update them. A key
     * missing from the UI defaults gives null.
     */
    public static final Color HOVERED_BACKGROUND = UIManager.getColor("TestSuiteListPanel.hover.background");
    public static final Color PRESSED_BACKGROUND = UIManager.getColor("TestSuiteListPanel.pressed.background");
    public static final Color HOVERED_BORDER_COLOR = UIManager.getColor("TestSuiteListPanel.hover.borderColor");
    public static final Color DEFAULT_BORDER_COLOR = UIManager.getColor("TestSuiteListPanel.borderColor");
    public static final Color PRESSED_BORDER_COLOR = UIManager.getColor("TestSuiteListPanel.pressed.borderColor");
    public static final Color DEFAULT_BACKGROUND = UIManager.getColor("TestSuiteListPanel.background");

    public static final int LIST_ITEM_HEIGHT = 48;

    private TestSuiteListStyle(){}

    /**
     * Converts a color provided as a UIResource to a regular color.
     * If a regular color is provided as param - input value is returned
     * @param color - either regular color or UIResource
     *
     * @return - UIResource converted to the regular color, or the regular color if param is not a UIResource
     */
    public static Color convertUIResourceToColor(Color color) {
        // Swing replaces UIResource colours when the look and feel updates a component. A plain
        // copy with the same red, green, blue and alpha values stays in place. A null input is
        // returned unchanged.
        if (color instanceof UIResource) {
            color = new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
        }
        return color;
    }
}
