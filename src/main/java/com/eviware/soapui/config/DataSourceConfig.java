/*
 * Data source entry with no members of its own; it inherits everything from RegistryEntryConfig
 * under its own schema type.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface DataSourceConfig extends RegistryEntryConfig {
    DocumentFactory<DataSourceConfig> Factory = new DocumentFactory<DataSourceConfig>(TypeSystemHolder.typeSystem, "datasource3f0btype");
    SchemaType type = Factory.getType();
}
