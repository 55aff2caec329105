package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A gRPC interface of method children with optional definition, package and secureTransport
 * attributes. The parameter is named packageField because package is a Java keyword.
 */
public interface GrpcServiceConfig extends InterfaceConfig {
    /**
     * Handle string ties this interface to its schema type in TypeSystemHolder.typeSystem.
     */
    DocumentFactory<GrpcServiceConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "grpcservice682btype");
    /**
     * getSecureTransport returns a primitive, so only isSetSecureTransport can tell a missing
     * attribute from false.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets a List of all "method" elements
     */
    java.util.List<GrpcMethodConfig> getMethodList();

    /**
     * Gets array of all "method" elements
     */
    GrpcMethodConfig[] getMethodArray();

    /**
     * Gets ith "method" element
     */
    GrpcMethodConfig getMethodArray(int i);

    /**
     * Returns number of "method" element
     */
    int sizeOfMethodArray();

    /**
     * Sets array of all "method" element
     */
    void setMethodArray(GrpcMethodConfig[] methodArray);

    /**
     * Sets ith "method" element
     */
    void setMethodArray(int i, GrpcMethodConfig method);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "method" element
     */
    GrpcMethodConfig insertNewMethod(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "method" element
     */
    GrpcMethodConfig addNewMethod();

    /**
     * Removes the ith "method" element
     */
    void removeMethod(int i);

    /**
     * Gets the "definition" attribute
     */
    java.lang.String getDefinition();

    /**
     * Gets (as xml) the "definition" attribute
     */
    org.apache.xmlbeans.XmlString xgetDefinition();

    /**
     * True if has "definition" attribute
     */
    boolean isSetDefinition();

    /**
     * Sets the "definition" attribute
     */
    void setDefinition(java.lang.String definition);

    /**
     * Sets (as xml) the "definition" attribute
     */
    void xsetDefinition(org.apache.xmlbeans.XmlString definition);

    /**
     * Unsets the "definition" attribute
     */
    void unsetDefinition();

    /**
     * Gets the "package" attribute
     */
    java.lang.String getPackage();

    /**
     * Gets (as xml) the "package" attribute
     */
    org.apache.xmlbeans.XmlString xgetPackage();

    /**
     * True if has "package" attribute
     */
    boolean isSetPackage();

    /**
     * Sets the "package" attribute
     */
    void setPackage(java.lang.String packageField);

    /**
     * Sets (as xml) the "package" attribute
     */
    void xsetPackage(org.apache.xmlbeans.XmlString packageField);

    /**
     * Unsets the "package" attribute
     */
    void unsetPackage();

    /**
     * Gets the "secureTransport" attribute
     */
    boolean getSecureTransport();

    /**
     * Gets (as xml) the "secureTransport" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetSecureTransport();

    /**
     * True if has "secureTransport" attribute
     */
    boolean isSetSecureTransport();

    /**
     * Sets the "secureTransport" attribute
     */
    void setSecureTransport(boolean secureTransport);

    /**
     * Sets (as xml) the "secureTransport" attribute
     */
    void xsetSecureTransport(org.apache.xmlbeans.XmlBoolean secureTransport);

    /**
     * Unsets the "secureTransport" attribute
     */
    void unsetSecureTransport();
}
