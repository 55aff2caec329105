/*
 * Gives access to the desktop a panel belongs to, when there is one.
 */
package com.eviware.soapui.ui.support;

import com.eviware.soapui.ui.desktop.SoapUIDesktop;

import java.util.Optional;

public interface SoapUIDesktopPanel {
    Optional<SoapUIDesktop> getSoapUIDesktop();
}
