/*
 * Callback with no arguments, invoked after the conditional match model changes.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

public interface ConditionalMatchModelChangedListener {
    void onModelChanged();
}
