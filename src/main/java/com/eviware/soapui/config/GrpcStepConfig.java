package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A gRPC test step. operationId, endpoint, addDefaultValuesToResponse and messages have no isSet
 * or unset accessor here, while environmentSpec may be absent and assertions may number zero or
 * more.
 */
public interface GrpcStepConfig extends XmlObject {
    /**
     * Handle string must match this type's name in TypeSystemHolder.typeSystem, or Factory cannot
     * create or parse it.
     */
    DocumentFactory<GrpcStepConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "grpcstep25c6type");
    /**
     * Declared after Factory because interface fields initialize in textual order. Assertion
     * positions shift after insertNewAssertion or removeAssertion.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets the "operationId" attribute
     */
    java.lang.String getOperationId();

    /**
     * Gets (as xml) the "operationId" attribute
     */
    org.apache.xmlbeans.XmlString xgetOperationId();

    /**
     * Sets the "operationId" attribute
     */
    void setOperationId(java.lang.String operationId);

    /**
     * Sets (as xml) the "operationId" attribute
     */
    void xsetOperationId(org.apache.xmlbeans.XmlString operationId);

    /**
     * Gets the "endpoint" attribute
     */
    java.lang.String getEndpoint();

    /**
     * Gets (as xml) the "endpoint" attribute
     */
    org.apache.xmlbeans.XmlString xgetEndpoint();

    /**
     * Sets the "endpoint" attribute
     */
    void setEndpoint(java.lang.String endpoint);

    /**
     * Sets (as xml) the "endpoint" attribute
     */
    void xsetEndpoint(org.apache.xmlbeans.XmlString endpoint);

    /**
     * Gets the "addDefaultValuesToResponse" attribute
     */
    boolean getAddDefaultValuesToResponse();

    /**
     * Gets (as xml) the "addDefaultValuesToResponse" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetAddDefaultValuesToResponse();

    /**
     * Sets the "addDefaultValuesToResponse" attribute
     */
    void setAddDefaultValuesToResponse(boolean addDefaultValuesToResponse);

    /**
     * Sets (as xml) the "addDefaultValuesToResponse" attribute
     */
    void xsetAddDefaultValuesToResponse(org.apache.xmlbeans.XmlBoolean addDefaultValuesToResponse);

    /**
     * Gets the "environmentSpec" element
     */
    GrpcStepEnvironmentSpecConfig getEnvironmentSpec();

    /**
     * True if has "environmentSpec" element
     */
    boolean isSetEnvironmentSpec();

    /**
     * Sets the "environmentSpec" element
     */
    void setEnvironmentSpec(GrpcStepEnvironmentSpecConfig environmentSpec);

    /**
     * Appends and returns a new empty "environmentSpec" element
     */
    GrpcStepEnvironmentSpecConfig addNewEnvironmentSpec();

    /**
     * Unsets the "environmentSpec" element
     */
    void unsetEnvironmentSpec();

    /**
     * Gets the "messages" element
     */
    MessageListConfig getMessages();

    /**
     * Sets the "messages" element
     */
    void setMessages(MessageListConfig messages);

    /**
     * Appends and returns a new empty "messages" element
     */
    MessageListConfig addNewMessages();

    /**
     * Gets a List of all "assertion" elements
     */
    java.util.List<TestAssertionConfig> getAssertionList();

    /**
     * Gets array of all "assertion" elements
     */
    TestAssertionConfig[] getAssertionArray();

    /**
     * Gets ith "assertion" element
     */
    TestAssertionConfig getAssertionArray(int i);

    /**
     * Returns number of "assertion" element
     */
    int sizeOfAssertionArray();

    /**
     * Sets array of all "assertion" element
     */
    void setAssertionArray(TestAssertionConfig[] assertionArray);

    /**
     * Sets ith "assertion" element
     */
    void setAssertionArray(int i, TestAssertionConfig assertion);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "assertion" element
     */
    TestAssertionConfig insertNewAssertion(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "assertion" element
     */
    TestAssertionConfig addNewAssertion();

    /**
     * Removes the ith "assertion" element
     */
    void removeAssertion(int i);
}
