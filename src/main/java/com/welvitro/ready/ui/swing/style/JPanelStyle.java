package com.welvitro.ready.ui.swing.style;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * How a panel made by a JPanelBuilder looks and where it goes in its parent. Subclasses set the
 * fields they need; unset fields leave the panel's own defaults.
 */
public class JPanelStyle {
    protected LayoutManager layout;
    protected Object constraints;
    protected Color background;
    protected Border border;
    protected String name;

    public LayoutManager getLayout() {
        return layout;
    }

    public Object getConstraints() {
        return constraints;
    }

    public Color getBackground() {
        return background;
    }

    public Border getBorder() {
        return border;
    }

    public String getName() {
        return name;
    }

    /**
     * A one-pixel line in the default border colour along the top, with the given padding inside.
     */
    protected static Border createTopLineBorder(int top, int left, int bottom, int right) {
        return BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 0, 0, 0, GlobalStyles.defaultBorderColor()),
                BorderFactory.createEmptyBorder(top, left, bottom, right));
    }
}
