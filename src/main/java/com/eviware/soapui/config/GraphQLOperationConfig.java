package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A GraphQL operation: any number of graphQLRequest children, plus an optional environmentSpec and
 * an optional bindingOperationName. Indexed accessors address positions in the current child list,
 * so positions shift after insertNewGraphQLRequest or removeGraphQLRequest.
 */
public interface GraphQLOperationConfig extends ModelItemConfig {
    /**
     * Handle string ties this interface to its schema type in TypeSystemHolder.typeSystem;
     * renaming it breaks parsing and creation.
     */
    DocumentFactory<GraphQLOperationConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "graphqloperation89d2type");
    /**
     * Declared after Factory because interface fields initialize in textual order. Call
     * isSetBindingOperationName to tell an absent name from an empty one.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets a List of all "graphQLRequest" elements
     */
    java.util.List<GraphQLRequestConfig> getGraphQLRequestList();

    /**
     * Gets array of all "graphQLRequest" elements
     */
    GraphQLRequestConfig[] getGraphQLRequestArray();

    /**
     * Gets ith "graphQLRequest" element
     */
    GraphQLRequestConfig getGraphQLRequestArray(int i);

    /**
     * Returns number of "graphQLRequest" element
     */
    int sizeOfGraphQLRequestArray();

    /**
     * Sets array of all "graphQLRequest" element
     */
    void setGraphQLRequestArray(GraphQLRequestConfig[] graphQLRequestArray);

    /**
     * Sets ith "graphQLRequest" element
     */
    void setGraphQLRequestArray(int i, GraphQLRequestConfig graphQLRequest);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "graphQLRequest" element
     */
    GraphQLRequestConfig insertNewGraphQLRequest(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "graphQLRequest" element
     */
    GraphQLRequestConfig addNewGraphQLRequest();

    /**
     * Removes the ith "graphQLRequest" element
     */
    void removeGraphQLRequest(int i);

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
     * Gets the "bindingOperationName" element
     */
    java.lang.String getBindingOperationName();

    /**
     * Gets (as xml) the "bindingOperationName" element
     */
    org.apache.xmlbeans.XmlString xgetBindingOperationName();

    /**
     * True if has "bindingOperationName" element
     */
    boolean isSetBindingOperationName();

    /**
     * Sets the "bindingOperationName" element
     */
    void setBindingOperationName(String bindingOperationName);

    /**
     * Sets (as xml) the "bindingOperationName" element
     */
    void xsetBindingOperationName(XmlString bindingOperationName);

    /**
     * Unsets the "bindingOperationName" element
     */
    void unsetBindingOperationName();
}
