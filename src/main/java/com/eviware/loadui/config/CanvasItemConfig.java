package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.AbstractDocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML canvasItem.
 * <p/>
 * This is a complex type.
 */
public interface CanvasItemConfig extends ModelItemConfig {
    /**
     * A factory for instances of this type.
     */
    public static final AbstractDocumentFactory<CanvasItemConfig> Factory = new AbstractDocumentFactory<CanvasItemConfig>(TypeSystemHolder.typeSystem, "canvasitemc4aatype");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets a List of "component" elements
     */
    java.util.List<ComponentItemConfig> getComponentList();

    /**
     * Gets array of all "component" elements
     */
    ComponentItemConfig[] getComponentArray();

    /**
     * Gets ith "component" element
     */
    ComponentItemConfig getComponentArray(int i);

    /**
     * Returns number of "component" element
     */
    int sizeOfComponentArray();

    /**
     * Sets array of all "component" element
     */
    void setComponentArray(ComponentItemConfig[] componentArray);

    /**
     * Sets ith "component" element
     */
    void setComponentArray(int i, ComponentItemConfig component);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "component" element
     */
    ComponentItemConfig insertNewComponent(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "component" element
     */
    ComponentItemConfig addNewComponent();

    /**
     * Removes the ith "component" element
     */
    void removeComponent(int i);

    /**
     * Gets a List of "connection" elements
     */
    java.util.List<ConnectionConfig> getConnectionList();

    /**
     * Gets array of all "connection" elements
     */
    ConnectionConfig[] getConnectionArray();

    /**
     * Gets ith "connection" element
     */
    ConnectionConfig getConnectionArray(int i);

    /**
     * Returns number of "connection" element
     */
    int sizeOfConnectionArray();

    /**
     * Sets array of all "connection" element
     */
    void setConnectionArray(ConnectionConfig[] connectionArray);

    /**
     * Sets ith "connection" element
     */
    void setConnectionArray(int i, ConnectionConfig connection);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "connection" element
     */
    ConnectionConfig insertNewConnection(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "connection" element
     */
    ConnectionConfig addNewConnection();

    /**
     * Removes the ith "connection" element
     */
    void removeConnection(int i);
}
