package com.eviware.soapui.ui.support;

import com.eviware.soapui.ui.desktop.DesktopListener;
import com.eviware.soapui.ui.desktop.DesktopPanel;

/**
 * A desktop listener that does nothing; subclasses override what they need.
 */
public class DesktopListenerAdapter implements DesktopListener {

    @Override
    public void desktopPanelCreated(DesktopPanel desktopPanel) {
    }

    @Override
    public void desktopPanelSelected(DesktopPanel desktopPanel) {
    }

    @Override
    public void desktopPanelClosed(DesktopPanel desktopPanel) {
    }
}
