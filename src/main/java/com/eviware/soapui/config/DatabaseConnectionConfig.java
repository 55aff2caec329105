package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML databaseConnection type.
 *
 * This is a complex type.
 */
public interface DatabaseConnectionConfig extends org.apache.xmlbeans.XmlObject {
    /**
     * Factory for new and parsed instances of this type. The string is the key of this type in
     * TypeSystemHolder.typeSystem, so it must match that type system exactly.
     */
    DocumentFactory<DatabaseConnectionConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "databaseconnection6037type");
    /**
     * Taken from the factory so that it is the same SchemaType the factory yields. Interface
     * fields initialise in textual order, so Factory has to stay declared above this line.
     */
    org.apache.xmlbeans.SchemaType type = DatabaseConnectionConfig.Factory.getType();

    /**
     * Gets the "name" element
     */
    String getName();

    /**
     * Gets (as xml) the "name" element
     */
    org.apache.xmlbeans.XmlString xgetName();

    /**
     * Sets the "name" element
     */
    void setName(String name);

    /**
     * Sets (as xml) the "name" element
     */
    void xsetName(org.apache.xmlbeans.XmlString name);

    /**
     * Gets the "driver" element
     */
    String getDriver();

    /**
     * Gets (as xml) the "driver" element
     */
    org.apache.xmlbeans.XmlString xgetDriver();

    /**
     * Sets the "driver" element
     */
    void setDriver(String driver);

    /**
     * Sets (as xml) the "driver" element
     */
    void xsetDriver(org.apache.xmlbeans.XmlString driver);

    /**
     * Gets the "connectionString" element
     */
    String getConnectionString();

    /**
     * Gets (as xml) the "connectionString" element
     */
    org.apache.xmlbeans.XmlString xgetConnectionString();

    /**
     * Sets the "connectionString" element
     */
    void setConnectionString(String connectionString);

    /**
     * Sets (as xml) the "connectionString" element
     */
    void xsetConnectionString(org.apache.xmlbeans.XmlString connectionString);

    /**
     * Gets the "password" element
     */
    String getPassword();

    /**
     * Gets (as xml) the "password" element
     */
    org.apache.xmlbeans.XmlString xgetPassword();

    /**
     * Sets the "password" element
     */
    void setPassword(String password);

    /**
     * Sets (as xml) the "password" element
     */
    void xsetPassword(org.apache.xmlbeans.XmlString password);

    /**
     * Gets the "connectionProperties" element
     */
    PropertiesTypeConfig getConnectionProperties();

    /**
     * Sets the "connectionProperties" element
     */
    void setConnectionProperties(PropertiesTypeConfig connectionProperties);

    /**
     * Appends and returns a new empty "connectionProperties" element
     */
    PropertiesTypeConfig addNewConnectionProperties();
}
