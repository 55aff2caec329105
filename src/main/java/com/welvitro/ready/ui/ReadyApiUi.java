package com.welvitro.ready.ui;

import javax.swing.JToolBar;

/**
 * The main window as the module panels see it: its toolbar, and which of its view components the
 * user has shown.
 */
public interface ReadyApiUi {

    JToolBar getMainToolbar();

    boolean isViewComponentVisible(String componentName);
}
