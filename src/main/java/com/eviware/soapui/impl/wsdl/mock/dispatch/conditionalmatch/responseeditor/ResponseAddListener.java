/*
 * Callback notified when a response is added, either loaded from a file or created empty.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ResponseFileModel;

public interface ResponseAddListener {

    RestMockResponse onResponseFromFileAdded(ResponseFileModel loadedResponse);

    void onEmptyResponseAdded();
}
