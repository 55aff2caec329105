/*
 * Exposes the JDBC drivers stored in application settings through the TestJdbcDriverHolder and Map
 * interfaces. The constructor parses the XML kept under JdbcDriversSettings.DRIVERS into a
 * DriversTypeConfig and wraps it in an XmlBeansJdbcDriversHolder, and nearly every method then
 * forwards to that holder. saveTo writes the string form of the same config object back to
 * settings, so persisting changes is a separate step the caller must take.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.config.DriversTypeConfig;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.TestJdbcDriverListener;
import com.eviware.soapui.impl.wsdl.support.XmlBeansJdbcDriversHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestJdbcDriverHolder;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.TestJdbcDriver;
import com.eviware.soapui.settings.JdbcDriversSettings;
import com.welvitro.ready.core.Logging;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SettingsTestJdbcDriverHolder implements TestJdbcDriverHolder, Map<String, TestJdbcDriver> {
    public static final Logger log = LogManager.getLogger(SettingsTestPropertyHolder.class);
    private XmlBeansJdbcDriversHolder driversHolder;
    private DriversTypeConfig driversConfig;
    private final ModelItem modelItem;
    /**
     * Returned by getDriversLabel and replaceable through setDriversLabel; nothing else here reads
     * it.
     */
    private String driversLabel = "Test Properties";

    public SettingsTestJdbcDriverHolder(Settings settings, ModelItem modelItem) {
        super();

        this.modelItem = modelItem;

        // Starting from an empty config means a missing, blank or unparsable setting still leaves
        // a usable, empty driver set.
        driversConfig = DriversTypeConfig.Factory.newInstance();

        try {
            // An absent setting returns the null default, which isNotBlank rejects, so the empty
            // config stays.
            String value = settings.getString(JdbcDriversSettings.DRIVERS, null);
            if (StringUtils.isNotBlank(value))
                driversConfig = DriversTypeConfig.Factory.parse(value);
        } catch (Exception e) {
            // A parse failure is logged and swallowed, and the empty config created above is kept.
            Logging.logError(e);
        }
        // driversConfig is handed to the holder here and is later serialised by saveTo.
        driversHolder = new XmlBeansJdbcDriversHolder(null, driversConfig);
    }

    /**
     * Driver creation, lookup, renaming and listener registration all delegate to driversHolder;
     * this class adds no checks of its own.
     */
    public TestJdbcDriver addDriver(String name) {
        return driversHolder.addDriver(name);
    }

    public void addTestJdbcDriverListener(TestJdbcDriverListener listener) {
        driversHolder.addTestJdbcDriverListener(listener);
    }


    @Override
    public Map<String, TestJdbcDriver> getDrivers() {
        return driversHolder.getDrivers();
    }

    /**
     * Builds a fresh name-to-connection-template map; for example, a driver named A with template
     * T yields the entry A to T. Edits to the result do not touch the drivers.
     */
    public Map<String, String> getDriversMapForDataSourceWizard() {
        Map<String, String> result = new HashMap<>();

        for (String key : getDrivers().keySet()) {
            result.put(key, getDrivers().get(key).getConnectionTemplateString());
        }

        return result;
    }

    @Override
    public XmlBeansJdbcDriversHolder.JdbcDriversStepDriver getDriver(String name) {
        return driversHolder.getDriver(name);
    }

    public String[] getDriverNames() {
        return driversHolder.getDriverNames();
    }

    public String getDriverConnectionTemplateString(String name) {
        return driversHolder.getDriverConnectionTemplateString(name);
    }


    public boolean hasDriver(String name) {
        return driversHolder.hasDriver(name);
    }

    public TestJdbcDriver removeDriver(String name) {
        return driversHolder.removeDriver(name);
    }

    public void removeTestJdbcDriverListener(TestJdbcDriverListener listener) {
        driversHolder.removeTestJdbcDriverListener(listener);
    }

    public boolean renameDriver(String oldName, String newName) {
        return driversHolder.renameDriver(oldName, newName);
    }

    public void saveTo(Settings settings) {
        // Serialises driversConfig with toString and stores it under the same key the constructor
        // reads, so a later holder built from these settings reloads it.
        settings.setString(JdbcDriversSettings.DRIVERS, driversConfig.toString());
    }

    public void setDriverConnectionTemplateString(String name, String connectionTemplateString) {
        driversHolder.setDriverConnectionTemplateString(name, connectionTemplateString);

    }

    public int addDriversFromFile(String filePath) {
        return driversHolder.addDriversFromFile(filePath);
    }

    public int addDefaultInitialDrivers(DriversTypeConfig config) {
        return driversHolder.addDefaultInitialDrivers(config);

    }

    public ModelItem getModelItem() {
        return modelItem;
    }

    @Override
    public void moveDriver(String name, int index) {
        driversHolder.moveDriver(name, index);
    }

    @Override
    public TestJdbcDriver getDriverAt(int index) {
        return driversHolder.getDriverAt(index);
    }

    @Override
    public int getDriverCount() {
        return driversHolder.getDriverCount();
    }

    /**
     * The Map methods from here on each forward to the wrapped holder unchanged, so their results,
     * null handling and exceptions are whatever that holder gives.
     */
    @Override
    public void clear() {
        driversHolder.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return driversHolder.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return driversHolder.containsValue(value);
    }

    @Override
    public Set<Entry<String, TestJdbcDriver>> entrySet() {
        return driversHolder.entrySet();
    }

    @Override
    public TestJdbcDriver get(Object key) {
        return driversHolder.get(key);
    }

    @Override
    public boolean isEmpty() {
        return driversHolder.isEmpty();
    }

    @Override
    public Set<String> keySet() {
        return driversHolder.keySet();
    }

    @Override
    public TestJdbcDriver put(String key, TestJdbcDriver value) {
        return driversHolder.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends TestJdbcDriver> map) {
        driversHolder.putAll(map);
    }

    @Override
    public TestJdbcDriver remove(Object key) {
        return driversHolder.remove(key);
    }

    @Override
    public int size() {
        return driversHolder.size();
    }

    @Override
    public Collection<TestJdbcDriver> values() {
        return driversHolder.values();
    }

    @Override
    public String getDriversLabel() {
        return driversLabel;
    }

    public void setDriversLabel(String label) {
        this.driversLabel = label;
    }
}
