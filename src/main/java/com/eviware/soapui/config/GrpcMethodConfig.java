package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A gRPC method holding operation children and optional outputType, inputType and environmentSpec
 * elements. Check the isSet methods before relying on those getters. Operation positions shift on
 * insert and remove.
 */
public interface GrpcMethodConfig extends ModelItemConfig {
    /**
     * Handle string ties this interface to its schema type in TypeSystemHolder.typeSystem.
     */
    DocumentFactory<GrpcMethodConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "grpcmethod9011type");
    /**
     * Declared after Factory because interface fields initialize in textual order.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets a List of all "operation" elements
     */
    java.util.List<GrpcOperationConfig> getOperationList();

    /**
     * Gets array of all "operation" elements
     */
    GrpcOperationConfig[] getOperationArray();

    /**
     * Gets ith "operation" element
     */
    GrpcOperationConfig getOperationArray(int i);

    /**
     * Returns number of "operation" element
     */
    int sizeOfOperationArray();

    /**
     * Sets array of all "operation" element
     */
    void setOperationArray(GrpcOperationConfig[] operationArray);

    /**
     * Sets ith "operation" element
     */
    void setOperationArray(int i, GrpcOperationConfig operation);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "operation" element
     */
    GrpcOperationConfig insertNewOperation(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "operation" element
     */
    GrpcOperationConfig addNewOperation();

    /**
     * Removes the ith "operation" element
     */
    void removeOperation(int i);

    /**
     * Gets the "outputType" element
     */
    GrpcValueTypeConfig getOutputType();

    /**
     * True if has "outputType" element
     */
    boolean isSetOutputType();

    /**
     * Sets the "outputType" element
     */
    void setOutputType(GrpcValueTypeConfig outputType);

    /**
     * Appends and returns a new empty "outputType" element
     */
    GrpcValueTypeConfig addNewOutputType();

    /**
     * Unsets the "outputType" element
     */
    void unsetOutputType();

    /**
     * Gets the "inputType" element
     */
    GrpcValueTypeConfig getInputType();

    /**
     * True if has "inputType" element
     */
    boolean isSetInputType();

    /**
     * Sets the "inputType" element
     */
    void setInputType(GrpcValueTypeConfig inputType);

    /**
     * Appends and returns a new empty "inputType" element
     */
    GrpcValueTypeConfig addNewInputType();

    /**
     * Unsets the "inputType" element
     */
    void unsetInputType();

    /**
     * Gets the "environmentSpec" element
     */
    AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec();

    /**
     * True if has "environmentSpec" element
     */
    boolean isSetEnvironmentSpec();

    /**
     * Sets the "environmentSpec" element
     */
    void setEnvironmentSpec(AuthProfileHolderEnvironmentSpecConfig environmentSpec);

    /**
     * Appends and returns a new empty "environmentSpec" element
     */
    AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec();

    /**
     * Unsets the "environmentSpec" element
     */
    void unsetEnvironmentSpec();
}
