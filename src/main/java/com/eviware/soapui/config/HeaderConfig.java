/*
 * Binds a name and value pair of strings to XML, and each part can be read or written either as a
 * plain Java String or as a typed XmlString node.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface HeaderConfig extends XmlObject {
    DocumentFactory<HeaderConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem,
            "headera163type");
    /**
     * Looked up once from the shared type system when the interface is loaded.
     */
    SchemaType type = HeaderConfig.Factory.getType();

    String getName();

    XmlString xgetName();

    void setName(String v);

    void xsetName(XmlString v);

    String getValue();

    XmlString xgetValue();

    void setValue(String v);

    void xsetValue(XmlString v);
}
