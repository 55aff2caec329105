/*
 * Extends the base mock response with an optional media type string, offered as plain and typed
 * accessors plus isSet and unset; all other response fields come from BaseMockResponseConfig, and
 * Factory must precede type.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RESTMockResponseConfig extends BaseMockResponseConfig {
    public static final DocumentFactory<RESTMockResponseConfig> Factory = new DocumentFactory<RESTMockResponseConfig>(
            TypeSystemHolder.typeSystem, "restmockresponsee3b1type");
    public static final SchemaType type = Factory.getType();

    public java.lang.String getMediaType();

    public org.apache.xmlbeans.XmlString xgetMediaType();

    public boolean isSetMediaType();

    public void setMediaType(java.lang.String mediaType);

    public void xsetMediaType(org.apache.xmlbeans.XmlString mediaType);

    public void unsetMediaType();
}
