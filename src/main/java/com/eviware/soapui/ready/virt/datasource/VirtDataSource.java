/*
 * Wraps a data source of any registered type so that a virtual service can read it one row per
 * request. The constructor rebuilds the properties and the inner data source from the saved
 * config. Property names that are added, removed, renamed or moved are written to both the config
 * and the in-memory holder, so the two lists stay in step. A run goes prepare, then next once per
 * request, then finish; next prepares by itself when no run is active, and when rows run out it
 * restarts from the first row. Listeners registered through addPropertyChangeListener hear of name
 * changes and prepared-property changes.
 */
package com.eviware.soapui.ready.virt.datasource;

import com.eviware.soapui.config.DataSourceContainerConfig;
import com.eviware.soapui.config.VirtDataSourceConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.MapTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.connections.AbstractResourceContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.support.types.StringToStringMap;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A data source of a virtual service: a data source of any registered type, whose properties are
 * filled one row per request while the service runs. Its properties and settings are kept in its
 * config, so they are saved with the service.
 */
public class VirtDataSource implements DataSourceContainer {
    /**
     * Event fired by setName, carrying the old and the new name.
     */
    public static final String NAME_PROPERTY = "VirtDataSource@name";
    /**
     * Event fired by setPreparedProperties; the old value is the map decoded from the config
     * before it was overwritten.
     */
    public static final String PREPARED_PROPERTIES_PROPERTY = "VirtDataSource@preparedProperties";

    private final VirtDataSourcesContainer container;
    private final VirtDataSourceConfig config;
    /**
     * Live properties and their values; its names mirror the property list of the config, and next
     * writes row values into it.
     */
    private final MapTestPropertyHolder propertyHolder;
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * Null when the config names no data source type; next then returns an empty map and
     * repositionAtStartRow returns false, until setDataSource builds one.
     */
    private DataSource dataSource;
    /**
     * Context of the current run: set by prepare and cleared by finish. next treats null as not
     * yet prepared.
     */
    private TestCaseRunContext runContext;

    public VirtDataSource(VirtDataSourcesContainer container, VirtDataSourceConfig config) {
        this.container = container;
        this.config = config;
        this.propertyHolder = new MapTestPropertyHolder(container);
        // Names go straight into the holder rather than through addProperty, because they are
        // already in the config and must not be added to it twice.
        for (String property : config.getPropertyList()) {
            propertyHolder.addProperty(property);
        }
        // Only a config whose data source has a type is built here; otherwise dataSource stays
        // null.
        if (config.getDataSource() != null && config.getDataSource().getType() != null) {
            dataSource = DataSourceRegistry.get().build(config.getDataSource(), this);
        }
    }

    public VirtDataSourceConfig getConfig() {
        return config;
    }

    public VirtDataSourcesContainer getContainer() {
        return container;
    }

    public String getName() {
        return config.getName();
    }

    public void setName(String name) {
        String old = getName();
        config.setName(name);
        propertyChangeSupport.firePropertyChange(NAME_PROPERTY, old, name);
    }

    public boolean isTrimValues() {
        return config.getTrimValues();
    }

    public void setTrimValues(boolean trimValues) {
        config.setTrimValues(trimValues);
    }

    public boolean isEntitizeValues() {
        return config.getEntitizeValues();
    }

    public void setEntitizeValues(boolean entitizeValues) {
        config.setEntitizeValues(entitizeValues);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * A virtual data source belongs to a service, not to a test case.
     */
    @Override
    public WsdlTestCase getTestCase() {
        return null;
    }

    @Override
    public DataSource getDataSource() {
        return dataSource;
    }

    @Override
    public DataSource setDataSource(String type) {
        // The previous source is released before it is replaced, so it is not left holding
        // whatever it had acquired.
        if (dataSource != null) {
            dataSource.release();
        }
        dataSource = DataSourceRegistry.get().create(type, this);
        return dataSource;
    }

    @Override
    public DataSourceContainerConfig getDataSourceContainerConfig() {
        return config;
    }

    @Override
    public void addProperties(List<String> propertyNames) {
        for (String name : propertyNames) {
            addProperty(name);
        }
    }

    @Override
    public void removeProperties(List<String> propertyNames) {
        for (String name : propertyNames) {
            removeProperty(name);
        }
    }

    @Override
    public StringList getOrderedPropertyNames() {
        StringList names = new StringList();
        for (String name : propertyHolder.getPropertyNames()) {
            names.add(name);
        }
        return names;
    }

    @Override
    public String isValidPropertyName(String name) {
        // Returns an error message, or null when the name is usable; for example "  " is rejected
        // as empty, and a name already in the holder is rejected as a duplicate.
        if (name == null || name.trim().isEmpty()) {
            return "A property name can not be empty";
        }
        return hasProperty(name) ? "A property named [" + name + "] already exists" : null;
    }

    @Override
    public MutableTestPropertyHolder getTestPropertyHolder() {
        // Property edits through the returned holder reach the methods below, which keep the
        // config in step.
        return this;
    }

    @Override
    public StringToStringMap getPreparedProperties() {
        // An unset config value, or XML that decodes to null, gives an empty map rather than null.
        StringToStringMap properties = config.isSetPreparedProperties()
                ? StringToStringMap.fromXml(config.getPreparedProperties()) : null;
        return properties == null ? new StringToStringMap() : properties;
    }

    @Override
    public void setPreparedProperties(StringToStringMap properties) {
        // The old value is read before the config is overwritten, so listeners receive the real
        // previous map.
        StringToStringMap old = getPreparedProperties();
        config.setPreparedProperties(properties.toXml());
        propertyChangeSupport.firePropertyChange(PREPARED_PROPERTIES_PROPERTY, old, properties);
    }

    /**
     * The database connections of the project of the service.
     */
    @Override
    public AbstractResourceContainer<DatabaseConnection> getDatabaseConnectionContainer() {
        // The cast throws ClassCastException when the project of the container is not a
        // WsdlProjectPro.
        return ((WsdlProjectPro)container.getProject()).getDatabaseConnectionContainer();
    }

    @Override
    public boolean repositionAtStartRow(TestCaseRunner testRunner, TestCaseRunContext runContext) throws Exception {
        if (dataSource == null) {
            return false;
        }
        // Finishing and then preparing and loading again restarts the source at its first row; the
        // result tells whether any row is available after the restart.
        dataSource.finish(testRunner, runContext);
        dataSource.prepare(testRunner, runContext, getOrderedPropertyNames());
        dataSource.load(testRunner, runContext, getOrderedPropertyNames());
        return !dataSource.isExhausted();
    }

    /**
     * Readies the source for a run of the service.
     */
    public void prepare() throws Exception {
        // A fresh context with no test case or runner; the null runner is passed through to every
        // call on the inner data source.
        runContext = new WsdlTestRunContext(null, new StringToObjectMap(), null);
        if (dataSource != null) {
            dataSource.prepare(null, runContext, getOrderedPropertyNames());
            dataSource.load(null, runContext, getOrderedPropertyNames());
        }
    }

    /**
     * The next row of the source, which also becomes the values of its properties; after the last
     * row the source starts again from its first. Empty when the source has no rows.
     */
    public synchronized StringToStringMap next() throws Exception {
        if (dataSource == null) {
            return new StringToStringMap();
        }
        if (runContext == null) {
            // Lazy preparation lets a request be answered even when prepareDataSources was not run
            // or failed for this source.
            prepare();
        }
        // A source already exhausted is restarted first; a source that still has no rows after the
        // restart yields an empty map.
        if (dataSource.isExhausted() && !repositionAtStartRow(null, runContext)) {
            return new StringToStringMap();
        }
        StringToStringMap row = dataSource.next(null, runContext, getOrderedPropertyNames());
        // A null row means the end was reached during this call, so the source restarts and is
        // read once more; if that also gives null, an empty map is returned.
        if (row == null) {
            if (!repositionAtStartRow(null, runContext)) {
                return new StringToStringMap();
            }
            row = dataSource.next(null, runContext, getOrderedPropertyNames());
        }
        StringToStringMap values = new StringToStringMap();
        if (row != null) {
            for (Map.Entry<String, String> entry : row.entrySet()) {
                String value = entry.getValue();
                // Trimming comes before entitizing, so "  a<b " with both flags set becomes
                // "a&lt;b".
                if (value != null && isTrimValues()) {
                    value = value.trim();
                }
                if (value != null && isEntitizeValues()) {
                    // The ampersand is replaced first, so the entities produced by the later
                    // replacements are not escaped again: "<" becomes "&lt;", not "&amp;lt;".
                    value = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                }
                values.put(entry.getKey(), value);
                // Only columns that match a declared property update the holder; the other columns
                // are still returned in the map.
                if (propertyHolder.hasProperty(entry.getKey())) {
                    propertyHolder.setPropertyValue(entry.getKey(), value);
                }
            }
        }
        return values;
    }

    /**
     * Ends the run of the service for the source.
     */
    public void finish() {
        // The inner source is finished only when a run was prepared; runContext is cleared either
        // way, so the next call to next prepares again.
        if (dataSource != null && runContext != null) {
            dataSource.finish(null, runContext);
        }
        runContext = null;
    }

    /**
     * Releases the inner data source; unlike finish, it leaves runContext as it is.
     */
    public void release() {
        if (dataSource != null) {
            dataSource.release();
        }
    }

    @Override
    public TestProperty addProperty(String name) {
        // The config is written first and then the holder, so the saved list and the live list
        // gain the name together.
        config.addProperty(name);
        return propertyHolder.addProperty(name);
    }

    @Override
    public TestProperty removeProperty(String propertyName) {
        // The config removes properties by position, so the index is looked up in a copy of its
        // list; a name missing from the config is removed from the holder alone.
        List<String> names = new ArrayList<String>(config.getPropertyList());
        int index = names.indexOf(propertyName);
        if (index >= 0) {
            config.removeProperty(index);
        }
        return propertyHolder.removeProperty(propertyName);
    }

    @Override
    public boolean renameProperty(String name, String newName) {
        List<String> names = new ArrayList<String>(config.getPropertyList());
        int index = names.indexOf(name);
        if (index >= 0) {
            // Renaming in place keeps the position of the name in the saved list.
            config.setPropertyArray(index, newName);
        }
        return propertyHolder.renameProperty(name, newName);
    }

    @Override
    public void moveProperty(String propertyName, int targetIndex) {
        propertyHolder.moveProperty(propertyName, targetIndex);
        // After the move, the whole config list is rewritten from the holder, so the saved order
        // matches the new live order.
        config.setPropertyArray(propertyHolder.getPropertyNames());
    }

    @Override
    public String[] getPropertyNames() {
        return propertyHolder.getPropertyNames();
    }

    @Override
    public TestProperty getProperty(String name) {
        return propertyHolder.getProperty(name);
    }

    @Override
    public Map<String, TestProperty> getProperties() {
        return propertyHolder.getProperties();
    }

    @Override
    public List<TestProperty> getPropertyList() {
        return propertyHolder.getPropertyList();
    }

    @Override
    public TestProperty getPropertyAt(int index) {
        return propertyHolder.getPropertyAt(index);
    }

    @Override
    public int getPropertyCount() {
        return propertyHolder.getPropertyCount();
    }

    @Override
    public boolean hasProperty(String name) {
        return propertyHolder.hasProperty(name);
    }

    @Override
    public String getPropertyValue(String name) {
        return propertyHolder.getPropertyValue(name);
    }

    @Override
    public void setPropertyValue(String name, String value) {
        propertyHolder.setPropertyValue(name, value);
    }

    @Override
    public void addTestPropertyListener(TestPropertyListener listener) {
        propertyHolder.addTestPropertyListener(listener);
    }

    @Override
    public void removeTestPropertyListener(TestPropertyListener listener) {
        propertyHolder.removeTestPropertyListener(listener);
    }

    @Override
    public ModelItem getModelItem() {
        // The service container stands as the model item, because a virtual data source has no
        // test case of its own.
        return container;
    }

    @Override
    public String getPropertiesLabel() {
        return "Data Source Properties";
    }
}
