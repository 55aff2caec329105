/*
 * SOAP mock response that can be bound by name to one virtual data source. While it is bound, the
 * helper adds the data source's properties to the response's property holder. Property additions,
 * removals and renames are then mirrored as "${name}" placeholders. Listening to the mock service
 * lets the response follow a source's rename or drop the binding when the source is removed.
 * getAdditionalContextProperties supplies one data-source row per call through the helper.
 */
package com.eviware.soapui.ready.virt.wsdl;

import com.eviware.soapui.config.MockResponseConfig;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.ready.virt.MockResponseProHelper;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.support.types.StringToStringMap;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.lang3.StringUtils;

public class WsdlMockResponsePro extends WsdlMockResponse implements TestPropertyListener, PropertyChangeListener {
    private final MockResponseProHelper helper;

    public WsdlMockResponsePro(WsdlMockOperationPro iWsdlMockOperation, MockResponseConfig config) {
        super(iWsdlMockOperation, config);
        helper = new MockResponseProHelper(this);
        getMockOperation().getMockService().addPropertyChangeListener(this);
    }

    @Override
    public void setDataSourceName(String importedDataSourceName) {
        // The old properties and the old listener are removed before super.setDataSourceName
        // replaces the name, so the cleanup still targets the previous source.
        helper.removeOldDataSourceProperties(getPropertyHolder(),this);
        VirtDataSource oldDataSource = helper.getVirtDataSource();
        if (oldDataSource != null) {
            oldDataSource.removePropertyChangeListener(this);
        }
        super.setDataSourceName(importedDataSourceName);
        // A blank or null name ends here, leaving the response with no data-source properties or
        // listener.
        if (!StringUtils.isNotBlank(importedDataSourceName)) {
            return;
        }
        helper.addNewDataSourceProperties(getPropertyHolder(),this);
        // A non-blank name must resolve to a data source, because the result is dereferenced
        // directly.
        helper.getVirtDataSource().addPropertyChangeListener(this);
    }

    @Override
    public WsdlMockOperationPro getMockOperation() {
        // The narrowing cast holds because the constructor only accepts a WsdlMockOperationPro;
        // doClone relies on this type.
        return (WsdlMockOperationPro) super.getMockOperation();
    }

    public StringToStringMap getAdditionalContextProperties(MockRunContext mockRunContext) {
        // Advances the bound data source by one row per call and returns it for the run context.
        return helper.nextRowInDataSource(mockRunContext);
    }

    @Override
    public void propertyAdded(String propertyName) {
        // A new data-source property "id" appears here with the value "${id}", which refers to
        // itself by name.
        getPropertyHolder().addProperty(propertyName).setValue(String.format("${%s}", propertyName));
    }

    @Override
    public void propertyRemoved(String propertyName) {
        getPropertyHolder().removeProperty(propertyName);
    }

    @Override
    public void propertyRenamed(String oldName, String newName) {
        getPropertyHolder().renameProperty(oldName, newName);
        // The value is rewritten so that the placeholder follows the new name.
        getPropertyHolder().getProperty(newName).setValue(String.format("${%s}", newName));
    }

    /**
     * Placeholders depend only on names, so value edits and moves are ignored.
     */
    @Override public void propertyValueChanged(String s, String s1, String s2) {
    }

    @Override public void propertyMoved(String s, int i, int i1) {
    }

    @Override public void release() {
        super.release();
        // Stops listening to the service and to any bound data source after the base release.
        getMockOperation().getMockService().removePropertyChangeListener(this);
        helper.removeOldDataSourceProperties(getPropertyHolder(),this);
        VirtDataSource oldDataSource = helper.getVirtDataSource();
        if (oldDataSource != null) {
            oldDataSource.removePropertyChangeListener(this);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // A "virtDataSource" event with a non-null old value is a removal; the binding is cleared
        // only if it names the removed source.
        if (isDataSourceRemoved(event)) {
            VirtDataSource dataSource = (VirtDataSource) event.getOldValue();
            String oldName = dataSource.getName();
            if (oldName.equals(getDataSourceName())) {
                setDataSourceName(null);
            }
        } else if (isDataSourceNameChanged(event)) {
            Object oldDataSourceName = event.getOldValue();
            // Follows a rename only while bound to the old name, so a binding to "orders" becomes
            // "sales" when "orders" is renamed to "sales".
            if (getDataSourceName() != null && getDataSourceName().equals(oldDataSourceName)) {
                setDataSourceName((String) event.getNewValue());
            }
        }
    }

    private boolean isDataSourceNameChanged(PropertyChangeEvent event) {
        return event.getPropertyName().equals("VirtDataSource@name");
    }

    private boolean isDataSourceRemoved(PropertyChangeEvent event) {
        String dataSourcesConfigName = "virtDataSource";

        // Additions carry a null old value and so are not treated as removals.
        return event.getPropertyName().equals(dataSourcesConfigName) && event.getOldValue() != null;
    }

    public MockResponse doClone() {
        // Copies the config for the clone, then rebinds it by name so that it adds its own
        // properties and listener.
        WsdlMockResponsePro restMockResponsePro = new WsdlMockResponsePro(getMockOperation(), (MockResponseConfig) ((MockResponseConfig) this.getConfig()).copy());
        restMockResponsePro.setDataSourceName(getDataSourceName());
        return restMockResponsePro;
    }

}
