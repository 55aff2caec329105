/*
 * A SOAP virtual service that owns virtual data sources and builds its operations as
 * WsdlMockOperationPro. As a result, their responses are WsdlMockResponsePro objects that can read
 * rows from those sources. The inherited constructor builds the operations and responses before
 * the data sources exist, so the constructor binds each response again once they do. The data
 * sources are prepared before the start script runs, finished before the stop script runs,
 * reported as dependencies, written before a save and released after the service. Adding or
 * removing a source fires a "virtDataSource" property change.
 */
package com.eviware.soapui.ready.virt.wsdl;

import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.HttpMockDispatcher;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.ready.virt.MockServiceProHelper;
import com.eviware.soapui.ready.virt.SvpHttpMockService;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.ready.virt.datasource.VirtDataSources;
import com.eviware.soapui.ready.virt.datasource.VirtDataSourcesContainer;
import com.eviware.soapui.ready.virt.datasource.impl.VirtDataSourcesImpl;

import java.util.List;

/**
 * SOAP virtual service that owns virtual data sources and builds Pro operations, so every
 * response can be bound to one of those sources.
 */
public class WsdlMockServicePro extends WsdlMockService implements SvpHttpMockService<WsdlMockOperation, HttpMockDispatcher>,
        VirtDataSourcesContainer {
    private final VirtDataSourcesImpl dataSources;
    private final MockServiceProHelper helper;

    public WsdlMockServicePro(Project project, MockServiceConfig config) {
        super(project, config);
        // Built after super, because VirtDataSourcesImpl reads the config that super stored.
        this.dataSources = new VirtDataSourcesImpl(this);
        // Must follow the line above; the responses look up their sources through getDataSources,
        // which returns null until the field is set.
        reapplyDataSourceNames();
        this.helper = new MockServiceProHelper(this);
    }

    /**
     * Sets each Pro response's data source name again now that the data sources exist, so that
     * its data source properties and listener are set up.
     */
    private void reapplyDataSourceNames() {
        for (WsdlMockOperation mockOperation : getMockOperationList()) {
            for (GenericMockResponse response : mockOperation.getMockResponses()) {
                // Responses of any other class have no data source binding and are skipped.
                if (response instanceof WsdlMockResponsePro responsePro) {
                    // Writes back the stored name unchanged; only the act of setting it does the
                    // setup.
                    responsePro.setDataSourceName(responsePro.getDataSourceName());
                }
            }
        }
    }

    @Override
    protected WsdlMockOperation buildMockOperation(MockOperationConfig config) {
        // This variant is given only a config, so the operation is built without a WsdlOperation.
        return new WsdlMockOperationPro(this, config, null);
    }

    @Override
    protected WsdlMockOperation buildMockOperation(MockOperationConfig config, WsdlOperation operation) {
        return new WsdlMockOperationPro(this, config, operation);
    }

    @Override
    public void addExternalDependencies(List<ExternalDependency> list) {
        super.addExternalDependencies(list);
        // The data sources' dependencies are appended after those of the service and its
        // operations.
        dataSources.addExternalDependencies(list);
    }

    @Override
    public void beforeSave() {
        super.beforeSave();
        // Runs after the inherited save work, so that each source's settings reach the config
        // before it is written.
        dataSources.saveConfig();
    }

    @Override
    public VirtDataSources getDataSources() {
        return dataSources;
    }

    @Override
    public void notifyDataSourceAdded(VirtDataSource dataSource) {
        // A null old value means a source was added; a null new value, as in
        // notifyDataSourceRemoved, means it was removed.
        notifyPropertyChanged("virtDataSource", null, dataSource);
    }

    @Override
    public void notifyDataSourceRemoved(VirtDataSource dataSource) {
        notifyPropertyChanged("virtDataSource", dataSource, null);
    }

    @Override
    public Object runStartScript(WsdlMockRunContext mockRunContext, MockRunner mockRunner) throws Exception {
        // The data sources are made ready before the inherited start script runs, so responses can
        // read rows from the start.
        helper.prepareDataSources(mockRunContext, mockRunner);
        return super.runStartScript(mockRunContext, mockRunner);
    }

    @Override
    public Object runStopScript(WsdlMockRunContext mockRunContext, MockRunner mockRunner) throws Exception {
        // The data sources are finished before the inherited stop script runs.
        helper.finishDataSources(mockRunContext, mockRunner);
        return super.runStopScript(mockRunContext, mockRunner);
    }

    /**
     * Assertions on virtual services need a ServiceV licence; without one they are skipped.
     */
    @Override
    public void applyAssertions(MockResult mockResult) {
        if (LicenseCheckUtils.userHasAccessToServiceV()) {
            super.applyAssertions(mockResult);
        }
    }

    @Override
    public void release() {
        super.release();
        // The data sources are released after the service and its operations.
        dataSources.release();
    }
}
