/*
 * Typed XMLBeans view of a single JMS property, a pair of name and value strings that are each
 * optional. Factory binds it to its schema type.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface JMSPropertyConfig extends XmlObject
{
    public static final DocumentFactory<JMSPropertyConfig> Factory = new DocumentFactory<JMSPropertyConfig>(
            TypeSystemHolder.typeSystem, "jmsproperty051dtype");
    public static final SchemaType type = Factory.getType();

    java.lang.String getName();

    /**
     * The x-prefixed accessors work on the XmlString schema wrapper rather than a plain Java
     * String.
     */
    XmlString xgetName();

    /**
     * isSetName reports whether a name is present, and unsetName removes it instead of setting it
     * empty. The value accessors below follow the same rule.
     */
    boolean isSetName();

    void setName(java.lang.String name);

    void xsetName(XmlString name);

    void unsetName();

    java.lang.String getValue();

    XmlString xgetValue();

    boolean isSetValue();

    void setValue(java.lang.String value);

    void xsetValue(XmlString value);

    void unsetValue();

}
