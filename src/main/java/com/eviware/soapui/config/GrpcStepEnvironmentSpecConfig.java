package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Environment spec for a gRPC step: a list of entry children on top of BaseEnvironmentSpecConfig.
 * Positions in the list shift when entries are inserted or removed.
 */
public interface GrpcStepEnvironmentSpecConfig extends BaseEnvironmentSpecConfig {
    /**
     * Handle string must match this type's name in TypeSystemHolder.typeSystem.
     */
    DocumentFactory<GrpcStepEnvironmentSpecConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "grpcstepenvironmentspecfdfetype");
    SchemaType type = Factory.getType();

    /**
     * Gets a List of all "entry" elements
     */
    java.util.List<GrpcStepEnvironmentSpecEntryConfig> getEntryList();

    /**
     * Gets array of all "entry" elements
     */
    GrpcStepEnvironmentSpecEntryConfig[] getEntryArray();

    /**
     * Gets ith "entry" element
     */
    GrpcStepEnvironmentSpecEntryConfig getEntryArray(int i);

    /**
     * Returns number of "entry" element
     */
    int sizeOfEntryArray();

    /**
     * Sets array of all "entry" element
     */
    void setEntryArray(GrpcStepEnvironmentSpecEntryConfig[] entryArray);

    /**
     * Sets ith "entry" element
     */
    void setEntryArray(int i, GrpcStepEnvironmentSpecEntryConfig entry);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "entry" element
     */
    GrpcStepEnvironmentSpecEntryConfig insertNewEntry(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "entry" element
     */
    GrpcStepEnvironmentSpecEntryConfig addNewEntry();

    /**
     * Removes the ith "entry" element
     */
    void removeEntry(int i);
}
