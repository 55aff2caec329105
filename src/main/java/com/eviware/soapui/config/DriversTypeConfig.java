package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML driversType type.
 *
 * This is a complex type.
 */
public interface DriversTypeConfig extends org.apache.xmlbeans.XmlObject {
    /**
     * Binds this type to its schema type. The index i in the accessors below is the position among
     * the driver children, in document order.
     */
    DocumentFactory<DriversTypeConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "driverstype2f7dtype");
    /**
     * Same SchemaType object as the factory's.
     */
    org.apache.xmlbeans.SchemaType type = DriversTypeConfig.Factory.getType();

    /**
     * Gets a list of all "driver" elements
     */
    List<DriverConfigConfig> getDriverList();

    /**
     * Gets array of all "driver" elements
     */
    DriverConfigConfig[] getDriverArray();

    /**
     * Gets ith "driver" element
     */
    DriverConfigConfig getDriverArray(int i);

    /**
     * Returns number of "driver" element
     */
    int sizeOfDriverArray();

    /**
     * Sets array of all "driver" element
     */
    void setDriverArray(DriverConfigConfig[] driverArray);

    /**
     * Sets ith "driver" element
     */
    void setDriverArray(int i, DriverConfigConfig driver);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "driver" element
     */
    DriverConfigConfig insertNewDriver(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "driver" element
     */
    DriverConfigConfig addNewDriver();

    /**
     * Removes the ith "driver" element
     */
    void removeDriver(int i);
}
