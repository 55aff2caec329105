package com.eviware.soapui.ui;

import javax.swing.JComponent;

/**
 * The page shown on the desktop when nothing is open.
 */
public interface StarterPage {
    String getTitle();

    JComponent buildComponent();
}
