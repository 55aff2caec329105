package com.eviware.soapui.monitor;

import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;

/**
 * Runs mock services: a started mock runner gets the requests sent to its service's port and path.
 */
public interface MockEngine {
    void startMockService(MockRunner mockRunner) throws Exception;

    void stopMockService(MockRunner mockRunner);

    boolean hasRunningMock(MockService mockService);

    MockRunner[] getMockRunners();
}
