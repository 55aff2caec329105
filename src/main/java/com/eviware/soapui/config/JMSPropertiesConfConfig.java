/*
 * Typed XMLBeans view of an element that holds an ordered, repeatable list of JMS property
 * entries. Callers can read the entries, replace them all, or insert, append and remove them by
 * position. Factory binds the interface to its schema type in the shared soapui type system, and
 * type is resolved from Factory.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface JMSPropertiesConfConfig extends XmlObject
{
    public static final DocumentFactory<JMSPropertiesConfConfig> Factory = new DocumentFactory<JMSPropertiesConfConfig>(
            TypeSystemHolder.typeSystem, "jmspropertiesconf897btype");
    public static final SchemaType type = Factory.getType();

    List<JMSPropertyConfig> getJmsPropertiesList();

    JMSPropertyConfig[] getJmsPropertiesArray();

    JMSPropertyConfig getJmsPropertiesArray(int index);

    int sizeOfJmsPropertiesArray();

    void setJmsPropertiesArray(JMSPropertyConfig[] jmsPropertiesArray);

    void setJmsPropertiesArray(int index, JMSPropertyConfig jmsProperties);

    /**
     * The index is a position in the list. Following the XMLBeans pattern, a new empty entry is
     * created at that position, while addNewJmsProperties appends one at the end.
     */
    JMSPropertyConfig insertNewJmsProperties(int index);

    JMSPropertyConfig addNewJmsProperties();

    void removeJmsProperties(int index);

}
