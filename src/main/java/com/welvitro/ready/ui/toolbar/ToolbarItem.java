package com.welvitro.ready.ui.toolbar;

import javax.swing.JComponent;

/**
 * A component that places itself into the main toolbar at a given index.
 */
public interface ToolbarItem {

    JComponent getComponent();

    int getToolbarIndex();

    /**
     * True when the item wants space kept around it in the toolbar.
     */
    boolean needsMargin();
}
