package com.eviware.soapui.ready.virt;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.ready.virt.datasource.VirtDataSourcesContainer;
import com.welvitro.ready.core.Logging;

/**
 * Runs the virtual data sources of a virtual service along with the service: they are readied
 * when its runner starts and finished when it stops.
 */
public class MockServiceProHelper {
    private final VirtDataSourcesContainer mockService;

    public MockServiceProHelper(VirtDataSourcesContainer mockService) {
        this.mockService = mockService;
    }

    /**
     * Readies each source; a source that fails is logged and left out of the run, so the others
     * still work.
     */
    public void prepareDataSources(WsdlMockRunContext mockRunContext, MockRunner mockRunner) {
        for (VirtDataSource dataSource : mockService.getDataSources().getVirtDataSourceList()) {
            try {
                dataSource.prepare();
            } catch (Exception e) {
                Logging.logError(e, "Failed to prepare data source [" + dataSource.getName() + "] of [" + mockService.getName()
                        + "]");
            }
        }
    }

    public void finishDataSources(WsdlMockRunContext mockRunContext, MockRunner mockRunner) {
        for (VirtDataSource dataSource : mockService.getDataSources().getVirtDataSourceList()) {
            dataSource.finish();
        }
    }
}
