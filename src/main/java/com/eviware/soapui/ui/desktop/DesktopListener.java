package com.eviware.soapui.ui.desktop;

/**
 * Told when desktop panels are created, selected and closed.
 */
public interface DesktopListener {

    void desktopPanelCreated(DesktopPanel desktopPanel);

    void desktopPanelSelected(DesktopPanel desktopPanel);

    void desktopPanelClosed(DesktopPanel desktopPanel);
}
