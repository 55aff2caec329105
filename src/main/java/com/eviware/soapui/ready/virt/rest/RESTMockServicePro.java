/*
 * Extends the REST mock service with a container of virtual data sources and with
 * RestMockActionPro as its mock action type, so its responses are created as RestMockResponsePro.
 * The constructor creates the data-source container, then re-applies each response's data-source
 * name, then creates the helper. The data sources are listed as external dependencies, written to
 * the config in beforeSave, prepared before the start script and finished before the stop script.
 * Adding or removing a data source fires a "virtDataSource" property change, which the responses
 * listen for.
 */
package com.eviware.soapui.ready.virt.rest;

import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockServiceConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveClientPoolImpl;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl.RouteToLiveRestResponseBuilder;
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

public class RESTMockServicePro extends RestMockService implements SvpHttpMockService<RestMockAction, HttpMockDispatcher>, VirtDataSourcesContainer {
    private final VirtDataSourcesImpl dataSources;
    private final MockServiceProHelper helper;

    public RESTMockServicePro(Project project, RESTMockServiceConfig mockOperationConfig) {
        super(project, mockOperationConfig);
        // Created before the reapply step so that the container exists when responses rebind to
        // their data-source names.
        this.dataSources = new VirtDataSourcesImpl(this);
        reapplyDataSourceNames();
        this.helper = new MockServiceProHelper(this);
    }

    /**
     * Each pro response is given its current name again, which goes through
     * RestMockResponsePro.setDataSourceName and re-adds the data-source properties and listener. A
     * blank name only clears the response's data-source properties.
     */
    private void reapplyDataSourceNames() {
        for (RestMockAction restMockAction : getMockOperationList()) {
            for (GenericMockResponse genericMockResponse : restMockAction.getMockResponses()) {
                // Other response types carry no data-source binding and are skipped.
                if (genericMockResponse instanceof RestMockResponsePro) {
                    RestMockResponsePro mk = (RestMockResponsePro)genericMockResponse;
                    mk.setDataSourceName(mk.getDataSourceName());
                }
            }
        }
    }

    @Override
    public void addExternalDependencies(List<ExternalDependency> list) {
        super.addExternalDependencies(list);
        // The data sources' dependencies are appended after the base service's dependencies.
        dataSources.addExternalDependencies(list);
    }

    @Override
    public void beforeSave() {
        super.beforeSave();
        // Runs after the base save preparation, so the data-source configuration is written into
        // the service config.
        dataSources.saveConfig();
    }

    @Override
    public VirtDataSources getDataSources() {
        return dataSources;
    }

    @Override
    public RESTMockServiceConfig getMockServiceConfig() {
        return (RESTMockServiceConfig)getConfig();
    }

    @Override
    public void notifyDataSourceAdded(VirtDataSource dataSource) {
        // A null old value marks an addition; responses treat a non-null old value on this
        // property as a removal.
        notifyPropertyChanged("virtDataSource", null, dataSource);
    }

    @Override
    public void notifyDataSourceRemoved(VirtDataSource virtDataSource) {
        notifyPropertyChanged("virtDataSource", virtDataSource, null);
    }

    protected RestMockAction buildRestMockAction(RESTMockActionConfig config) {
        // Every action shares the singleton route-to-live client pool and response builder.
        return new RestMockActionPro(this, config, RouteToLiveClientPoolImpl.singleton(), RouteToLiveRestResponseBuilder.singleton());
    }

    @Override
    public Object runStartScript(WsdlMockRunContext mockRunContext, MockRunner mockRunner) throws Exception {
        // Data sources are prepared before the base start script runs; on stop they are finished
        // before the base stop script.
        helper.prepareDataSources(mockRunContext, mockRunner);
        return super.runStartScript(mockRunContext, mockRunner);
    }

    @Override
    public Object runStopScript(WsdlMockRunContext mockRunContext, MockRunner mockRunner) throws Exception {
        helper.finishDataSources(mockRunContext, mockRunner);
        return super.runStopScript(mockRunContext, mockRunner);
    }

    @Override
    public void applyAssertions(MockResult mockResult) {
        // Assertions run only when the license check grants access; otherwise the mock result is
        // left without them.
        if(LicenseCheckUtils.userHasAccessToServiceV())
        {
        super.applyAssertions(mockResult);
        }
    }
}
