/*
 * REST mock response that can be bound by name to one virtual data source. Binding lets the helper
 * add the data source's properties to this response, and then mirrors each added, removed or
 * renamed property as a "${name}" placeholder. The response also listens to its mock service and
 * follows a data source's rename or clears the binding when the source is removed. Each call to
 * getAdditionalContextProperties takes the next row from the data source.
 */
package com.eviware.soapui.ready.virt.rest;

import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.ready.virt.MockResponseProHelper;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.support.types.StringToStringMap;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.lang3.StringUtils;

public class RestMockResponsePro extends RestMockResponse implements TestPropertyListener, PropertyChangeListener {
    private final MockResponseProHelper helper;

    public RestMockResponsePro(RestMockActionPro mockOperation, RESTMockResponseConfig config) {
        super(mockOperation, config);
        helper = new MockResponseProHelper(this);
        getMockOperation().getMockService().addPropertyChangeListener(this);
    }

    @Override
    public void setDataSourceName(String dataSourceName) {
        // The current binding is torn down before the name is replaced, so this cleanup acts on
        // the previous data source.
        helper.removeOldDataSourceProperties(getPropertyHolder(),this);
        VirtDataSource oldDataSource = helper.getVirtDataSource();
        if (oldDataSource != null) {
            oldDataSource.removePropertyChangeListener(this);
        }
        super.setDataSourceName(dataSourceName);
        // A null, empty or whitespace name leaves the response unbound: old properties are gone
        // and nothing is added.
        if (!StringUtils.isNotBlank(dataSourceName)) {
            return;
        }
        helper.addNewDataSourceProperties(getPropertyHolder(),this);
        // A non-blank name is expected to resolve here, because the result is used without a null
        // check.
        helper.getVirtDataSource().addPropertyChangeListener(this);
    }

    /**
     * Each call moves the data source forward one row through the helper and returns that row as
     * extra context properties.
     */
    public StringToStringMap getAdditionalContextProperties(MockRunContext mockRunContext) {
        return helper.nextRowInDataSource(mockRunContext);
    }

    @Override
    public void propertyAdded(String propertyName) {
        // Adding "city" creates a property "city" with the value "${city}", which is expanded when
        // the mock runs.
        getPropertyHolder().addProperty(propertyName).setValue(String.format("${%s}", propertyName));
    }

    @Override
    public void propertyRemoved(String propertyName) {
        getPropertyHolder().removeProperty(propertyName);
    }

    @Override
    public void propertyRenamed(String oldName, String newName) {
        // After the rename the value is reset, so "${old}" becomes "${new}" and still matches the
        // property's name.
        getPropertyHolder().renameProperty(oldName, newName);
        getPropertyHolder().getProperty(newName).setValue(String.format("${%s}", newName));
    }

    /**
     * Values only name their property, so value changes and reordering need no mirroring.
     */
    @Override
    public void propertyValueChanged(String s, String s1, String s2) {
    }

    @Override
    public void propertyMoved(String s, int i, int i1) {
    }

    @Override
    public void release() {
        super.release();
        // Unregisters from the service and the data source so that a released response gets no
        // more events.
        getMockOperation().getMockService().removePropertyChangeListener(this);
        helper.removeOldDataSourceProperties(getPropertyHolder(),this);
        VirtDataSource oldDataSource = helper.getVirtDataSource();
        if (oldDataSource != null) {
            oldDataSource.removePropertyChangeListener(this);
        }
    }


    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (isDataSourceRemoved(event)) {
            VirtDataSource dataSource = (VirtDataSource) event.getOldValue();
            String oldName = dataSource.getName();
            // Unbinds only when the removed source's name equals this response's binding; other
            // responses keep theirs.
            if (oldName.equals(getDataSourceName())) {
                setDataSourceName(null);
            }
        } else if (isDataSourceNameChanged(event)) {
            Object oldDataSourceName = event.getOldValue();
            // For example, a response bound to "users" rebinds to "clients" when "users" is
            // renamed to "clients"; unbound responses ignore the rename.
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

        // An addition has a null old value, fails this test, and falls through to the rename
        // check, which ignores it.
        return event.getPropertyName().equals(dataSourcesConfigName) && event.getOldValue() != null;
    }

    public MockResponse doClone() {
        // The clone gets a copy of the config and is then rebound by name, so it adds its own
        // properties and registers its own listener.
        RestMockResponsePro restMockResponsePro = new RestMockResponsePro((RestMockActionPro) getParent(), (RESTMockResponseConfig) ((RESTMockResponseConfig) this.getConfig()).copy());
        restMockResponsePro.setDataSourceName(getDataSourceName());
        return restMockResponsePro;
    }

}
