/*
 * A virtual service whose kind is read from the "mockServiceType" virt property, and which owns a
 * set of virtual data sources stored in its config. Subclasses supply the behaviour of the kind.
 * This class ties the data sources into the service's life: they are prepared before the start
 * script runs and finished before the stop script runs. Their dependencies are reported along with
 * the service's own, their settings are written before a save, and they are released after the
 * service. Adding or removing a source fires a "virtDataSource" property change.
 */
package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockDispatcher;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.ready.virt.MockServiceProHelper;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.ready.virt.datasource.VirtDataSources;
import com.eviware.soapui.ready.virt.datasource.VirtDataSourcesContainer;
import com.eviware.soapui.ready.virt.datasource.impl.VirtDataSourcesImpl;

import java.util.List;

/**
 * A virtual service of a kind that a provider of the CustomMockServiceRegistry adds, such as a
 * service answering on a message broker instead of HTTP. Its kind is kept in its config as the
 * virt property "mockServiceType"; like the HTTP services it has virtual data sources.
 */
public abstract class CustomMockService extends AbstractMockService<MockOperation, CustomMockServiceConfig, GenericMockDispatcher>
        implements VirtDataSourcesContainer {
    /**
     * Name of the virt property whose value is the service kind.
     */
    public static final String MOCK_SERVICE_TYPE_PROPERTY = "mockServiceType";

    private final VirtDataSourcesImpl dataSources;
    private final MockServiceProHelper helper;

    protected CustomMockService(CustomMockServiceConfig config, ModelItem parent, String icon) {
        super(config, parent, icon);
        initAssertions(config);
        // VirtDataSourcesImpl reads getConfig() in its own constructor, so it can only be built
        // once super has taken the config.
        dataSources = new VirtDataSourcesImpl(this);
        helper = new MockServiceProHelper(this);
    }

    /**
     * The kind of the service, by which the registry finds its provider; null when the config
     * names none.
     */
    public String getMockServiceType() {
        return getMockServiceType(getConfig());
    }

    /**
     * Static so that the registry can read the kind from a config before any service exists. The
     * first property with this name wins; for example, properties [a=1, mockServiceType=jms] give
     * "jms". A config with no virt properties, or without a property of this name, gives null.
     */
    public static String getMockServiceType(CustomMockServiceConfig config) {
        if (config.getVirtProperties() == null) {
            return null;
        }
        for (PropertyConfig property : config.getVirtProperties().getPropertyList()) {
            if (MOCK_SERVICE_TYPE_PROPERTY.equals(property.getName())) {
                return property.getValue();
            }
        }
        return null;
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
        // The data sources are made ready before the inherited start script runs.
        helper.prepareDataSources(mockRunContext, mockRunner);
        return super.runStartScript(mockRunContext, mockRunner);
    }

    @Override
    public Object runStopScript(WsdlMockRunContext mockRunContext, MockRunner mockRunner) throws Exception {
        // The data sources are finished before the inherited stop script runs.
        helper.finishDataSources(mockRunContext, mockRunner);
        return super.runStopScript(mockRunContext, mockRunner);
    }

    @Override
    public void addExternalDependencies(List<ExternalDependency> dependencies) {
        super.addExternalDependencies(dependencies);
        // The data sources' dependencies are appended after the service's own.
        dataSources.addExternalDependencies(dependencies);
    }

    @Override
    public void beforeSave() {
        super.beforeSave();
        // Runs after the inherited save work, so that each source's settings reach the config
        // before it is written.
        dataSources.saveConfig();
    }

    @Override
    public void release() {
        super.release();
        // The data sources are released after the service itself.
        dataSources.release();
    }

    @Override
    public String getAnalyticsTypeString() {
        // Null when the config names no kind.
        return getMockServiceType();
    }

    @Override
    public String[] getCompleteAnalyticsStrings() {
        // Key and value pairs; both keys get the same kind.
        return new String[] { "Type", getAnalyticsTypeString(), "CurrentVirtType", getAnalyticsTypeString() };
    }
}
