/*
 * Holds the settings key under which JDBC driver entries are stored.
 */
package com.eviware.soapui.settings;

public interface JdbcDriversSettings {
    String DRIVERS = JdbcDriversSettings.class.getSimpleName() + "@" + "drivers";
}
