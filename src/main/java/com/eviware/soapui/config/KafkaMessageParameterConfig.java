/*
 * Typed XMLBeans view of one Kafka message parameter. It has a name, an optional value and a type
 * string, each with plain and XmlString accessors.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface KafkaMessageParameterConfig extends XmlObject
{
    public static final DocumentFactory<KafkaMessageParameterConfig> Factory = new DocumentFactory<KafkaMessageParameterConfig>(
            TypeSystemHolder.typeSystem, "kafkamessageparameterad1atype");
    public static final SchemaType type = Factory.getType();

    java.lang.String getName();

    XmlString xgetName();

    void setName(java.lang.String name);

    void xsetName(XmlString name);

    java.lang.String getValue();

    XmlString xgetValue();

    /**
     * Only value can be absent. isSetValue tests for it and unsetValue removes it, while name and
     * type have no such accessors.
     */
    boolean isSetValue();

    void setValue(java.lang.String value);

    void xsetValue(XmlString value);

    void unsetValue();

    /**
     * getType returns this parameter's own type string and is separate from the static type field,
     * which holds the SchemaType. Inside setType, the parameter named type hides that field.
     */
    java.lang.String getType();

    XmlString xgetType();

    void setType(java.lang.String type);

    void xsetType(XmlString type);

}
