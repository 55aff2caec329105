package com.eviware.soapui.ready;

import com.eviware.soapui.ui.desktop.SoapUIDesktop;

/**
 * The panel of a module in the main window: its desktop and the view components it shows.
 */
public interface ModulePanel {

    SoapUIDesktop getDesktop();

    boolean hasComponent(String componentName);

    boolean isComponentVisible(String componentName);

    void release();
}
