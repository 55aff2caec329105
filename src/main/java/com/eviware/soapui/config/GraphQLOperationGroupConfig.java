package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Groups graphQLOperation children under one "type" attribute whose values are restricted to
 * GraphQLOperationGroupEnumConfig. Positions used by the indexed accessors shift when operations
 * are inserted or removed.
 */
public interface GraphQLOperationGroupConfig extends ModelItemConfig {
    /**
     * Handle string must match this type's name in TypeSystemHolder.typeSystem.
     */
    DocumentFactory<GraphQLOperationGroupConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "graphqloperationgroup6141type");
    /**
     * This static field holds the SchemaType. The getType method is a separate member that reads
     * the "type" attribute, despite the shared name.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets a List of all "graphQLOperation" elements
     */
    java.util.List<GraphQLOperationConfig> getGraphQLOperationList();

    /**
     * Gets array of all "graphQLOperation" elements
     */
    GraphQLOperationConfig[] getGraphQLOperationArray();

    /**
     * Gets ith "graphQLOperation" element
     */
    GraphQLOperationConfig getGraphQLOperationArray(int i);

    /**
     * Returns number of "graphQLOperation" element
     */
    int sizeOfGraphQLOperationArray();

    /**
     * Sets array of all "graphQLOperation" element
     */
    void setGraphQLOperationArray(GraphQLOperationConfig[] graphQLOperationArray);

    /**
     * Sets ith "graphQLOperation" element
     */
    void setGraphQLOperationArray(int i, GraphQLOperationConfig graphQLOperation);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "graphQLOperation" element
     */
    GraphQLOperationConfig insertNewGraphQLOperation(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "graphQLOperation" element
     */
    GraphQLOperationConfig addNewGraphQLOperation();

    /**
     * Removes the ith "graphQLOperation" element
     */
    void removeGraphQLOperation(int i);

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

    /**
     * Gets the "type" attribute
     */
    GraphQLOperationGroupEnumConfig.Enum getType();

    /**
     * Gets (as xml) the "type" attribute
     */
    GraphQLOperationGroupEnumConfig xgetType();

    /**
     * True if has "type" attribute
     */
    boolean isSetType();

    /**
     * Sets the "type" attribute
     */
    void setType(GraphQLOperationGroupEnumConfig.Enum type);

    /**
     * Sets (as xml) the "type" attribute
     */
    void xsetType(GraphQLOperationGroupEnumConfig type);

    /**
     * Unsets the "type" attribute
     */
    void unsetType();
}
