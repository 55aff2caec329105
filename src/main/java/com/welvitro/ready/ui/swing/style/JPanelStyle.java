package com.welvitro.ready.ui.swing.style;

import java.awt.Color;
import java.awt.LayoutManager;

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
}
