package com.welvitro.ready.ui.inspector;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * A panel shown in an inspector pane, under a label that may be editable.
 */
public interface InspectorPanel {

    JComponent getComponent();

    String getLabel();

    void setLabel(String label);

    boolean isLabelEditable();

    /**
     * The item the panel shows.
     */
    Object getSource();

    void release();

    /**
     * The help page of the panel; null when it has none.
     */
    default String getHelpUrl() {
        return null;
    }

    /**
     * The background of the panel's frame; null keeps the frame's own.
     */
    default Color getBackgroundColor() {
        return null;
    }
}
