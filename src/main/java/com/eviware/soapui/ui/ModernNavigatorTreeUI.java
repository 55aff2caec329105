package com.eviware.soapui.ui;

import com.formdev.flatlaf.ui.FlatTreeUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The tree look of the navigators: a selected row is marked over the tree's whole width.
 */
public class ModernNavigatorTreeUI extends FlatTreeUI {
    public static ComponentUI createUI(JComponent component) {
        return new ModernNavigatorTreeUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        wideSelection = true;
    }
}
