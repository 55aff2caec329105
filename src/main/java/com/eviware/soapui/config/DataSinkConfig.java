/*
 * Data sink entry with no members of its own; it inherits everything from RegistryEntryConfig
 * under its own schema type.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface DataSinkConfig extends RegistryEntryConfig {
    DocumentFactory<DataSinkConfig> Factory = new DocumentFactory<DataSinkConfig>(TypeSystemHolder.typeSystem, "datasinkc6d3type");
    SchemaType type = Factory.getType();
}
