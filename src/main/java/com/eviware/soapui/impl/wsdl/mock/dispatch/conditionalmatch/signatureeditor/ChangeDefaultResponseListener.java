/*
 * Callback that receives a response whenever the default response changes.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.signatureeditor;

public interface ChangeDefaultResponseListener {
    void onChange(String response);
}
