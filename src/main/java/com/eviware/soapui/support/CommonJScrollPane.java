/*
 * Passes each constructor to JScrollPane unchanged and adds one method that colours the pane and
 * its viewport together.
 */
package com.eviware.soapui.support;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * A JScrollPane whose viewport takes the background colour given to the pane.
 */
public class CommonJScrollPane extends JScrollPane {
    public CommonJScrollPane() {
        super();
    }

    public CommonJScrollPane(Component view) {
        super(view);
    }

    public CommonJScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
    }

    public CommonJScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
    }

    public void setBackgroundColor(Color color) {
        setBackground(color);
        // The viewport paints the area left around a smaller view, so colouring only the pane
        // would leave that area in the old colour.
        getViewport().setBackground(color);
    }
}
