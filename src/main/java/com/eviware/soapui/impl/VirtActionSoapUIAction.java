package com.eviware.soapui.impl;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;

/**
 * An action of the virtualization (mock service) module; the injector collects them in a set.
 */
public interface VirtActionSoapUIAction<T extends ModelItem> extends SoapUIAction<T> {
}
