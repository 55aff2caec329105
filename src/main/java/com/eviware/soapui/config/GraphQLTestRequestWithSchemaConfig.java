package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Holds one optional request together with the interface and operation it targets. operationType
 * is a plain string here, not GraphQLOperationGroupEnumConfig, so these setters do not restrict it
 * to query, mutation or subscription.
 */
public interface GraphQLTestRequestWithSchemaConfig extends XmlObject {
    /**
     * Handle string must match this type's name in TypeSystemHolder.typeSystem; Factory creates
     * and parses this type.
     */
    DocumentFactory<GraphQLTestRequestWithSchemaConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "graphqltestrequestwithschema8755type");
    /**
     * Declared after Factory because interface fields initialize in textual order.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets the "request" element
     */
    GraphQLRequestConfig getRequest();

    /**
     * True if has "request" element
     */
    boolean isSetRequest();

    /**
     * Sets the "request" element
     */
    void setRequest(GraphQLRequestConfig request);

    /**
     * Appends and returns a new empty "request" element
     */
    GraphQLRequestConfig addNewRequest();

    /**
     * Unsets the "request" element
     */
    void unsetRequest();

    /**
     * Gets the "interface" attribute
     */
    java.lang.String getInterface();

    /**
     * Gets (as xml) the "interface" attribute
     */
    org.apache.xmlbeans.XmlString xgetInterface();

    /**
     * True if has "interface" attribute
     */
    boolean isSetInterface();

    /**
     * Sets the "interface" attribute
     */
    void setInterface(java.lang.String interfaceProp);

    /**
     * Sets (as xml) the "interface" attribute
     */
    void xsetInterface(org.apache.xmlbeans.XmlString interfaceProp);

    /**
     * Unsets the "interface" attribute
     */
    void unsetInterface();

    /**
     * Gets the "operationName" attribute
     */
    java.lang.String getOperationName();

    /**
     * Gets (as xml) the "operationName" attribute
     */
    org.apache.xmlbeans.XmlString xgetOperationName();

    /**
     * True if has "operationName" attribute
     */
    boolean isSetOperationName();

    /**
     * Sets the "operationName" attribute
     */
    void setOperationName(java.lang.String operationName);

    /**
     * Sets (as xml) the "operationName" attribute
     */
    void xsetOperationName(org.apache.xmlbeans.XmlString operationName);

    /**
     * Unsets the "operationName" attribute
     */
    void unsetOperationName();

    /**
     * Gets the "operationType" attribute
     */
    java.lang.String getOperationType();

    /**
     * Gets (as xml) the "operationType" attribute
     */
    org.apache.xmlbeans.XmlString xgetOperationType();

    /**
     * True if has "operationType" attribute
     */
    boolean isSetOperationType();

    /**
     * Sets the "operationType" attribute
     */
    void setOperationType(java.lang.String operationType);

    /**
     * Sets (as xml) the "operationType" attribute
     */
    void xsetOperationType(org.apache.xmlbeans.XmlString operationType);

    /**
     * Unsets the "operationType" attribute
     */
    void unsetOperationType();
}
