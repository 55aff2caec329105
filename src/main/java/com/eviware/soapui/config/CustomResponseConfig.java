/*
 * Extends the generic mock response type with an optional responseProperties block and a
 * properties block. Only responseProperties has isSet and unset, so properties can be read,
 * replaced or created with addNewProperties but cannot be removed through this interface.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML CustomResponse.
 * <p/>
 * This is a complex type.
 */
public interface CustomResponseConfig extends GenericMockResponseConfig {
    DocumentFactory<CustomResponseConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "customresponse16betype");
    SchemaType type = Factory.getType();

    PropertiesTypeConfig getResponseProperties();

    boolean isSetResponseProperties();

    void setResponseProperties(PropertiesTypeConfig responseProperties);

    PropertiesTypeConfig addNewResponseProperties();

    void unsetResponseProperties();

    PropertiesTypeConfig getProperties();

    void setProperties(PropertiesTypeConfig properties);

    PropertiesTypeConfig addNewProperties();
}
