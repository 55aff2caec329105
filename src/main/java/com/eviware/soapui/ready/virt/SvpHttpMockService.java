package com.eviware.soapui.ready.virt;

import com.eviware.soapui.config.BaseMockServiceConfig;
import com.eviware.soapui.model.mock.GenericMockDispatcher;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockService;

/**
 * A virtual service served over HTTP whose config is kept in the project.
 */
public interface SvpHttpMockService<MockOperationType extends MockOperation, Dispatcher extends GenericMockDispatcher>
        extends MockService<MockOperationType, Dispatcher> {
    BaseMockServiceConfig getMockServiceConfig();
}
