package com.eviware.soapui.ready.virt;

import com.eviware.soapui.impl.support.AbstractMockResponse;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.ready.virt.datasource.VirtDataSourcesContainer;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.core.Logging;

/**
 * Binds a virtual response to the virtual data source it names: the properties of the source
 * become "${name}" properties of the response, and each request takes the next row.
 */
public class MockResponseProHelper {
    private final AbstractMockResponse<?> mockResponse;

    public MockResponseProHelper(AbstractMockResponse<?> mockResponse) {
        this.mockResponse = mockResponse;
    }

    /**
     * The source the response names, from the data sources of its service; null when it names
     * none or the service has no such source.
     */
    public VirtDataSource getVirtDataSource() {
        String name = mockResponse.getDataSourceName();
        if (StringUtils.isNullOrEmpty(name) || mockResponse.getMockOperation() == null) {
            return null;
        }
        if (mockResponse.getMockOperation().getMockService() instanceof VirtDataSourcesContainer container
                && container.getDataSources() != null) {
            return container.getDataSources().getVirtDataSource(name);
        }
        return null;
    }

    /**
     * Adds a property "${name}" to the holder for each property of the source, and lets the
     * listener hear of later changes to the properties of the source.
     */
    public void addNewDataSourceProperties(MutableTestPropertyHolder propertyHolder, TestPropertyListener listener) {
        VirtDataSource dataSource = getVirtDataSource();
        if (dataSource == null) {
            return;
        }
        for (String name : dataSource.getPropertyNames()) {
            if (!propertyHolder.hasProperty(name)) {
                propertyHolder.addProperty(name).setValue(String.format("${%s}", name));
            }
        }
        dataSource.addTestPropertyListener(listener);
    }

    /**
     * Removes what addNewDataSourceProperties added for the source the response names now.
     */
    public void removeOldDataSourceProperties(MutableTestPropertyHolder propertyHolder, TestPropertyListener listener) {
        VirtDataSource dataSource = getVirtDataSource();
        if (dataSource == null) {
            return;
        }
        dataSource.removeTestPropertyListener(listener);
        for (String name : dataSource.getPropertyNames()) {
            if (propertyHolder.hasProperty(name)) {
                propertyHolder.removeProperty(name);
            }
        }
    }

    /**
     * The next row of the source for the request being answered; empty without a source or when
     * the source fails.
     */
    public StringToStringMap nextRowInDataSource(MockRunContext mockRunContext) {
        VirtDataSource dataSource = getVirtDataSource();
        if (dataSource == null) {
            return new StringToStringMap();
        }
        try {
            return dataSource.next();
        } catch (Exception e) {
            Logging.logError(e, "Failed to read the next row of data source [" + dataSource.getName() + "]");
            return new StringToStringMap();
        }
    }
}
