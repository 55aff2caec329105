package com.welvitro.ready.ui.swing;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.swing.style.JPanelStyle;

import java.awt.Container;

import javax.swing.JPanel;

/**
 * Makes panels after a {@link JPanelStyle}: its layout, background, border and name, and the
 * constraints under which {@link #addTo(Container)} adds the panel to its parent.
 */
public class JPanelBuilder {
    private JPanelStyle style = new JPanelStyle();

    public JPanelBuilder withPanelStyle(JPanelStyle style) {
        this.style = style;
        return this;
    }

    public JPanel build() {
        JPanel panel = new SBPanel();
        if (style.getLayout() != null) {
            panel.setLayout(style.getLayout());
        }
        if (style.getBackground() != null) {
            panel.setBackground(style.getBackground());
        }
        if (style.getBorder() != null) {
            panel.setBorder(style.getBorder());
        }
        if (style.getName() != null) {
            panel.setName(style.getName());
        }
        return panel;
    }

    public JPanel addTo(Container parent) {
        JPanel panel = build();
        parent.add(panel, style.getConstraints());
        return panel;
    }

    /**
     * Adds the panel under the given constraints in place of the style's.
     */
    public JPanel addTo(Container parent, Object constraints) {
        JPanel panel = build();
        parent.add(panel, constraints);
        return panel;
    }
}
