package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML complex type.
 * Java type: com.eviware.soapui.config.VirtDataSourcesConfig
 */
public interface VirtDataSourcesConfig extends org.apache.xmlbeans.XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final DocumentFactory<VirtDataSourcesConfig> Factory =
            new DocumentFactory<VirtDataSourcesConfig>(
                    TypeSystemHolder.typeSystem,
                    "virtdatasources0f69type");

    /**
     * The schema-type object corresponding to this java type.
     */
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets a List of "dataSource" elements
     */
    java.util.List<VirtDataSourceConfig> getDataSourceList();

    /**
     * Gets array of all "dataSource" elements
     */
    VirtDataSourceConfig[] getDataSourceArray();

    /**
     * Gets ith "dataSource" element
     */
    VirtDataSourceConfig getDataSourceArray(int i);

    /**
     * Returns number of "dataSource" element
     */
    int sizeOfDataSourceArray();

    /**
     * Sets array of all "dataSource" element
     */
    void setDataSourceArray(VirtDataSourceConfig[] dataSourceArray);

    /**
     * Sets ith "dataSource" element
     */
    void setDataSourceArray(int i, VirtDataSourceConfig dataSource);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "dataSource" element
     */
    VirtDataSourceConfig insertNewDataSource(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "dataSource" element
     */
    VirtDataSourceConfig addNewDataSource();

    /**
     * Removes the ith "dataSource" element
     */
    void removeDataSource(int i);
}
