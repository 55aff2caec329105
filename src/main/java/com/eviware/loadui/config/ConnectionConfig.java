package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML connection.
 * <p/>
 * This is a complex type.
 */
public interface ConnectionConfig extends XmlObject {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<ConnectionConfig> Factory = new DocumentFactory<ConnectionConfig>(TypeSystemHolder.typeSystem, "connection94b7type");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "outputTerminalId" attribute
     */
    java.lang.String getOutputTerminalId();

    /**
     * Gets (as xml) the "outputTerminalId" attribute
     */
    org.apache.xmlbeans.XmlString xgetOutputTerminalId();

    /**
     * Sets the "outputTerminalId" attribute
     */
    void setOutputTerminalId(java.lang.String outputTerminalId);

    /**
     * Sets (as xml) the "outputTerminalId" attribute
     */
    void xsetOutputTerminalId(org.apache.xmlbeans.XmlString outputTerminalId);

    /**
     * Gets the "inputTerminalId" attribute
     */
    java.lang.String getInputTerminalId();

    /**
     * Gets (as xml) the "inputTerminalId" attribute
     */
    org.apache.xmlbeans.XmlString xgetInputTerminalId();

    /**
     * Sets the "inputTerminalId" attribute
     */
    void setInputTerminalId(java.lang.String inputTerminalId);

    /**
     * Sets (as xml) the "inputTerminalId" attribute
     */
    void xsetInputTerminalId(org.apache.xmlbeans.XmlString inputTerminalId);
}
