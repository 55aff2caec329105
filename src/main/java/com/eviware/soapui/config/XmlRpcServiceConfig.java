package com.eviware.soapui.config;

/**
 * Java type: com.eviware.soapui.config.XmlRpcServiceConfig
 *
 * Automatically generated - do not modify.
 */
public interface XmlRpcServiceConfig extends InterfaceConfig
{
    /**
     * Factory for creating instances of this type.
     */

    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<XmlRpcServiceConfig> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<XmlRpcServiceConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "xmlrpcserviceb41btype" );

    /**
     * The schema type of this interface, see {@link org.apache.xmlbeans.XmlObject#type}
     */

    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets a List of "method" elements
     */

    java.util.List<com.eviware.soapui.config.XmlRpcMethodConfig> getMethodList();

    /**
     * Gets array of all "method" elements
     */

    com.eviware.soapui.config.XmlRpcMethodConfig[] getMethodArray();

    /**
     * Gets ith "method" element
     */

    com.eviware.soapui.config.XmlRpcMethodConfig getMethodArray( int i );

    /**
     * Returns number of "method" element
     */

    int sizeOfMethodArray();

    /**
     * Sets array of all "method" element
     */

    void setMethodArray( com.eviware.soapui.config.XmlRpcMethodConfig[] methodArray );

    /**
     * Sets ith "method" element
     */

    void setMethodArray( int i, com.eviware.soapui.config.XmlRpcMethodConfig method );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "method" element
     */

    com.eviware.soapui.config.XmlRpcMethodConfig insertNewMethod( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "method" element
     */

    com.eviware.soapui.config.XmlRpcMethodConfig addNewMethod();

    /**
     * Removes the ith "method" element
     */

    void removeMethod( int i );

    /**
     * Gets the "inferredSchema" element
     */

    java.lang.String getInferredSchema();

    /**
     * Gets (as xml) the "inferredSchema" element
     */

    org.apache.xmlbeans.XmlString xgetInferredSchema();

    /**
     * True if has "inferredSchema" element
     */

    boolean isSetInferredSchema();

    /**
     * Sets the "inferredSchema" element
     */

    void setInferredSchema( java.lang.String inferredSchema );

    /**
     * Sets (as xml) the "inferredSchema" element
     */

    void xsetInferredSchema( org.apache.xmlbeans.XmlString inferredSchema );

    /**
     * Unsets the "inferredSchema" element
     */

    void unsetInferredSchema();

    /**
     * Gets the "definitionUrl" element
     */

    java.lang.String getDefinitionUrl();

    /**
     * Gets (as xml) the "definitionUrl" element
     */

    org.apache.xmlbeans.XmlString xgetDefinitionUrl();

    /**
     * True if has "definitionUrl" element
     */

    boolean isSetDefinitionUrl();

    /**
     * Sets the "definitionUrl" element
     */

    void setDefinitionUrl( java.lang.String definitionUrl );

    /**
     * Sets (as xml) the "definitionUrl" element
     */

    void xsetDefinitionUrl( org.apache.xmlbeans.XmlString definitionUrl );

    /**
     * Unsets the "definitionUrl" element
     */

    void unsetDefinitionUrl();
}
