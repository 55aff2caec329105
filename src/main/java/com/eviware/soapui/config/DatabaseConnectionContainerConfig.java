package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML databaseConnectionContainer type.
 *
 * This is a complex type.
 */
public interface DatabaseConnectionContainerConfig extends org.apache.xmlbeans.XmlObject {
    /**
     * Binds this container to its schema type in TypeSystemHolder.typeSystem. The index i in the
     * accessors below is the position among the databaseConnection children, in document order.
     */
    DocumentFactory<DatabaseConnectionContainerConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "databaseconnectioncontainer133atype");
    /**
     * Same SchemaType object the factory reports. It relies on Factory being declared and
     * initialised first.
     */
    org.apache.xmlbeans.SchemaType type = DatabaseConnectionContainerConfig.Factory.getType();

    /**
     * Gets a list of all "databaseConnection" elements
     */
    List<DatabaseConnectionConfig> getDatabaseConnectionList();

    /**
     * Gets array of all "databaseConnection" elements
     */
    DatabaseConnectionConfig[] getDatabaseConnectionArray();

    /**
     * Gets ith "databaseConnection" element
     */
    DatabaseConnectionConfig getDatabaseConnectionArray(int i);

    /**
     * Returns number of "databaseConnection" element
     */
    int sizeOfDatabaseConnectionArray();

    /**
     * Sets array of all "databaseConnection" element
     */
    void setDatabaseConnectionArray(DatabaseConnectionConfig[] databaseConnectionArray);

    /**
     * Sets ith "databaseConnection" element
     */
    void setDatabaseConnectionArray(int i, DatabaseConnectionConfig databaseConnection);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "databaseConnection" element
     */
    DatabaseConnectionConfig insertNewDatabaseConnection(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "databaseConnection" element
     */
    DatabaseConnectionConfig addNewDatabaseConnection();

    /**
     * Removes the ith "databaseConnection" element
     */
    void removeDatabaseConnection(int i);
}
