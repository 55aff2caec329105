/*
 * Callback that receives a response's content as a string.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor;

public interface ResponseChangeListener {
    void onChange(String responseContent);
}
