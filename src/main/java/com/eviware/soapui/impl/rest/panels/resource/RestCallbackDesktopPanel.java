/*
 * Shows a callback in the resource desktop panel, disabling its components and sub-panels so the
 * callback is displayed without being edited.
 */
package com.eviware.soapui.impl.rest.panels.resource;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.support.UISupport;

public class RestCallbackDesktopPanel extends RestResourceDesktopPanel {
    public RestCallbackDesktopPanel(RestResource restResource) {
        super(restResource);
        UISupport.disableComponents(this.getComponents());
        this.disablePanels();
    }
}
