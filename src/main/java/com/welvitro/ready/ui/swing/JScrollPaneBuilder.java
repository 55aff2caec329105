/*
 * A fluent builder; the view and border are optional until addTo is called.
 */
package com.welvitro.ready.ui.swing;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * Makes a scroll pane around a view and adds it to a parent.
 */
public class JScrollPaneBuilder {
    private Component view;
    private Border border;

    public JScrollPaneBuilder withViewportView(Component view) {
        this.view = view;
        return this;
    }

    public JScrollPaneBuilder withBorder(Border border) {
        this.border = border;
        return this;
    }

    public JScrollPane addTo(Container parent) {
        // A null view gives an empty viewport, because JScrollPane sets the view only when one is
        // given.
        JScrollPane scrollPane = new JScrollPane(view);
        if (border != null) {
            scrollPane.setBorder(border);
        }
        // Added with no constraints, so the parent's layout chooses the place, for example CENTER
        // in a BorderLayout. Each call builds a new pane, and wrapping the same view again moves
        // it out of the earlier pane.
        parent.add(scrollPane);
        return scrollPane;
    }
}
