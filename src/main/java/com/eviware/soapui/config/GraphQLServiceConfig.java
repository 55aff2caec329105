package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A GraphQL interface made of operationGroup children, with optional inferredSchema and
 * definitionUrl attributes. Use the isSet methods to tell a missing attribute from an empty
 * string.
 */
public interface GraphQLServiceConfig extends InterfaceConfig {
    /**
     * Handle string identifies this type inside TypeSystemHolder.typeSystem; it must stay in step
     * with the schema.
     */
    DocumentFactory<GraphQLServiceConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "graphqlservice5244type");
    /**
     * Declared after Factory because interface fields initialize in textual order; moving it
     * earlier would not compile.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets a List of all "operationGroup" elements
     */
    java.util.List<GraphQLOperationGroupConfig> getOperationGroupList();

    /**
     * Gets array of all "operationGroup" elements
     */
    GraphQLOperationGroupConfig[] getOperationGroupArray();

    /**
     * Gets ith "operationGroup" element
     */
    GraphQLOperationGroupConfig getOperationGroupArray(int i);

    /**
     * Returns number of "operationGroup" element
     */
    int sizeOfOperationGroupArray();

    /**
     * Sets array of all "operationGroup" element
     */
    void setOperationGroupArray(GraphQLOperationGroupConfig[] operationGroupArray);

    /**
     * Sets ith "operationGroup" element
     */
    void setOperationGroupArray(int i, GraphQLOperationGroupConfig operationGroup);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "operationGroup" element
     */
    GraphQLOperationGroupConfig insertNewOperationGroup(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "operationGroup" element
     */
    GraphQLOperationGroupConfig addNewOperationGroup();

    /**
     * Removes the ith "operationGroup" element
     */
    void removeOperationGroup(int i);

    /**
     * Gets the "inferredSchema" attribute
     */
    java.lang.String getInferredSchema();

    /**
     * Gets (as xml) the "inferredSchema" attribute
     */
    org.apache.xmlbeans.XmlString xgetInferredSchema();

    /**
     * True if has "inferredSchema" attribute
     */
    boolean isSetInferredSchema();

    /**
     * Sets the "inferredSchema" attribute
     */
    void setInferredSchema(java.lang.String inferredSchema);

    /**
     * Sets (as xml) the "inferredSchema" attribute
     */
    void xsetInferredSchema(org.apache.xmlbeans.XmlString inferredSchema);

    /**
     * Unsets the "inferredSchema" attribute
     */
    void unsetInferredSchema();

    /**
     * Gets the "definitionUrl" attribute
     */
    java.lang.String getDefinitionUrl();

    /**
     * Gets (as xml) the "definitionUrl" attribute
     */
    org.apache.xmlbeans.XmlString xgetDefinitionUrl();

    /**
     * True if has "definitionUrl" attribute
     */
    boolean isSetDefinitionUrl();

    /**
     * Sets the "definitionUrl" attribute
     */
    void setDefinitionUrl(java.lang.String definitionUrl);

    /**
     * Sets (as xml) the "definitionUrl" attribute
     */
    void xsetDefinitionUrl(org.apache.xmlbeans.XmlString definitionUrl);

    /**
     * Unsets the "definitionUrl" attribute
     */
    void unsetDefinitionUrl();
}
