package com.eviware.soapui.support.components;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * A horizontal, non-floating toolbar laid out left to right, with helpers for fixed-size
 * components and the standard gaps between them.
 */
public class JXToolBar extends JToolBar {

    public static final int RELATED_GAP = 3;
    public static final int UNRELATED_GAP = 10;

    public JXToolBar() {
        setFloatable(false);
        setRollover(true);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    /**
     * Adds the component so that it keeps its preferred size and is not stretched by the layout.
     */
    public <T extends JComponent> T addFixed(T component) {
        if (!(component instanceof Box.Filler)) {
            component.setMaximumSize(component.getPreferredSize());
        }
        add(component);
        return component;
    }

    public <T extends JComponent> T addWithRelatedGap(T component) {
        addFixed(component);
        addRelatedGap();
        return component;
    }

    public void addLabeledFixed(String label, JComponent component) {
        addFixed(new JLabel(label));
        addRelatedGap();
        addFixed(component);
    }

    public Component addGlue() {
        return add(Box.createHorizontalGlue());
    }

    public Component addRelatedGap() {
        return addSpace(RELATED_GAP);
    }

    public Component addUnrelatedGap() {
        return addSpace(UNRELATED_GAP);
    }

    public Component addSpace(int width) {
        return add(Box.createRigidArea(new Dimension(width, 1)));
    }
}
