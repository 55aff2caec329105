package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;

/**
 * An action that can also be performed on several selected model items at once.
 */
public interface SoapUIMultiAction<T extends ModelItem> extends SoapUIAction<T> {

    void perform(T[] targets, Object param);

    boolean applies(T[] targets);
}
