/*
 * Opens a view for discovering conditional matches for a given REST mock action.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.recordFromTrafficEditor;

import com.eviware.soapui.impl.rest.mock.RestMockAction;

public interface ConditionalMatchDiscoveryViewLauncher {

    void showConditionalMatchDiscoveryView(RestMockAction restMockAction);
}
