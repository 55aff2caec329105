package com.eviware.soapui.support.components;

/**
 * Creates the properties tables shown in overview panels.
 */
public class JPropertiesTableFactory {

    private JPropertiesTableFactory() {
    }

    public static <T> JPropertiesTable<T> createDefaultJPropertiesTable(String title, T propertyObject) {
        return new JPropertiesTable<>(title, propertyObject);
    }
}
