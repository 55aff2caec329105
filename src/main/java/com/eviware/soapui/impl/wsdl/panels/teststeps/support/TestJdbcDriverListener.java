package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

/**
 * Told of the changes to the JDBC drivers of a TestJdbcDriverHolder; drivers are known by name.
 */
public interface TestJdbcDriverListener {
    void jdbcDriverAdded(String name);

    void jdbcDriverRemoved(String name);

    void jdbcDriverRenamed(String oldName, String newName);

    void jdbcDriverValueChanged(String name, String oldValue, String newValue);

    /**
     * The driver moved from index ix by offset places.
     */
    void jdbcDriverMoved(String name, int ix, int offset);
}
