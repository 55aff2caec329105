/*
 * Typed XMLBeans view of an element that holds an ordered list of JMS connection entries. Entries
 * can be read as a list, as an array or by index, and changed by whole-array replacement, by
 * insertion at a position, by appending or by removal.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface JmsConnectionContainerConfig extends XmlObject
{
    public static final DocumentFactory<JmsConnectionContainerConfig> Factory = new DocumentFactory<JmsConnectionContainerConfig>(
            TypeSystemHolder.typeSystem, "jmsconnectioncontainerc51dtype");
    public static final SchemaType type = Factory.getType();

    List<JmsConnectionConfig> getJmsConnectionList();

    JmsConnectionConfig[] getJmsConnectionArray();

    /**
     * Returns the entry at the given position, counted from zero up to sizeOfJmsConnectionArray
     * minus one.
     */
    JmsConnectionConfig getJmsConnectionArray(int index);

    int sizeOfJmsConnectionArray();

    /**
     * Replaces the entire sequence with the given array, whereas the indexed overload below
     * overwrites only one slot.
     */
    void setJmsConnectionArray(JmsConnectionConfig[] jmsConnectionArray);

    void setJmsConnectionArray(int index, JmsConnectionConfig jmsConnection);

    JmsConnectionConfig insertNewJmsConnection(int index);

    JmsConnectionConfig addNewJmsConnection();

    void removeJmsConnection(int index);

}
