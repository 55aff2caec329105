package com.welvitro.soapui.ui.components.toolbar;

import com.eviware.soapui.support.components.JXToolBar;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;

import javax.swing.BorderFactory;

/**
 * The styled toolbar of the design kit: flat, with a background colour that panels can set to
 * match their own.
 */
public class CustomJXToolbar extends JXToolBar {

    public CustomJXToolbar() {
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        setBackgroundColor(GlobalStyles.Common.BACKGROUND_COLOR);
    }

    public void setBackgroundColor(Color color) {
        setOpaque(true);
        setBackground(color);
        repaint();
    }
}
