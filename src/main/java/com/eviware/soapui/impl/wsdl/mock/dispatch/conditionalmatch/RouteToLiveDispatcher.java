package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockResponse;

import jakarta.annotation.Nullable;

public interface RouteToLiveDispatcher<T extends GenericMockRequest> {
    /**
     * Check whether the matching request should be forwarded to the server
     * @param request to be matched and checked whether it is route to live
     * @return MockResponse that is received from the server
     */
    @Nullable
    GenericMockResponse getRoutedResponse(T request);
}
