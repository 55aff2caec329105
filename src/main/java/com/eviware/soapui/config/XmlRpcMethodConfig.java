package com.eviware.soapui.config;

/**
 * Java type: com.eviware.soapui.config.XmlRpcMethodConfig
 *
 * Automatically generated - do not modify.
 */
public interface XmlRpcMethodConfig extends com.eviware.soapui.config.ModelItemConfig
{
    /**
     * Factory for creating instances of this type.
     */

    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<XmlRpcMethodConfig> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<XmlRpcMethodConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "xmlrpcmethod0621type" );

    /**
     * The schema type of this interface, see {@link org.apache.xmlbeans.XmlObject#type}
     */

    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets a List of "call" elements
     */

    java.util.List<com.eviware.soapui.config.XmlRpcRequestConfig> getCallList();

    /**
     * Gets array of all "call" elements
     */

    com.eviware.soapui.config.XmlRpcRequestConfig[] getCallArray();

    /**
     * Gets ith "call" element
     */

    com.eviware.soapui.config.XmlRpcRequestConfig getCallArray( int i );

    /**
     * Returns number of "call" element
     */

    int sizeOfCallArray();

    /**
     * Sets array of all "call" element
     */

    void setCallArray( com.eviware.soapui.config.XmlRpcRequestConfig[] callArray );

    /**
     * Sets ith "call" element
     */

    void setCallArray( int i, com.eviware.soapui.config.XmlRpcRequestConfig call );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "call" element
     */

    com.eviware.soapui.config.XmlRpcRequestConfig insertNewCall( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "call" element
     */

    com.eviware.soapui.config.XmlRpcRequestConfig addNewCall();

    /**
     * Removes the ith "call" element
     */

    void removeCall( int i );

    /**
     * Gets the "resultParameter" element
     */

    java.lang.String getResultParameter();

    /**
     * Gets (as xml) the "resultParameter" element
     */

    org.apache.xmlbeans.XmlString xgetResultParameter();

    /**
     * True if has "resultParameter" element
     */

    boolean isSetResultParameter();

    /**
     * Sets the "resultParameter" element
     */

    void setResultParameter( java.lang.String resultParameter );

    /**
     * Sets (as xml) the "resultParameter" element
     */

    void xsetResultParameter( org.apache.xmlbeans.XmlString resultParameter );

    /**
     * Unsets the "resultParameter" element
     */

    void unsetResultParameter();

    /**
     * Gets a List of "parameter" elements
     */

    java.util.List<java.lang.String> getParameterList();

    /**
     * Gets array of all "parameter" elements
     */

    java.lang.String[] getParameterArray();

    /**
     * Gets ith "parameter" element
     */

    java.lang.String getParameterArray( int i );

    /**
     * Gets (as xml) a List of "parameter" elements
     */

    java.util.List<org.apache.xmlbeans.XmlString> xgetParameterList();

    /**
     * Gets (as xml) array of all "parameter" elements
     */

    org.apache.xmlbeans.XmlString[] xgetParameterArray();

    /**
     * Gets (as xml) ith "parameter" element
     */

    org.apache.xmlbeans.XmlString xgetParameterArray( int i );

    /**
     * Returns number of "parameter" element
     */

    int sizeOfParameterArray();

    /**
     * Sets array of all "parameter" element
     */

    void setParameterArray( java.lang.String[] parameterArray );

    /**
     * Sets ith "parameter" element
     */

    void setParameterArray( int i, java.lang.String parameter );

    /**
     * Sets (as xml) array of all "parameter" element
     */

    void xsetParameterArray( org.apache.xmlbeans.XmlString[] parameterArray );

    /**
     * Sets (as xml) ith "parameter" element
     */

    void xsetParameterArray( int i, org.apache.xmlbeans.XmlString parameter );

    /**
     * Inserts the value as the ith "parameter" element
     */

    void insertParameter( int i, java.lang.String parameter );

    /**
     * Appends the value as the last "parameter" element
     */

    void addParameter( java.lang.String parameter );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "parameter" element
     */

    org.apache.xmlbeans.XmlString insertNewParameter( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "parameter" element
     */

    org.apache.xmlbeans.XmlString addNewParameter();

    /**
     * Removes the ith "parameter" element
     */

    void removeParameter( int i );

    /**
     * Gets the "environmentSpec" element
     */

    com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec();

    /**
     * True if has "environmentSpec" element
     */

    boolean isSetEnvironmentSpec();

    /**
     * Sets the "environmentSpec" element
     */

    void setEnvironmentSpec( com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig environmentSpec );

    /**
     * Appends and returns a new empty "environmentSpec" element
     */

    com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec();

    /**
     * Unsets the "environmentSpec" element
     */

    void unsetEnvironmentSpec();

    /**
     * Gets the "help" element
     */

    java.lang.String getHelp();

    /**
     * Gets (as xml) the "help" element
     */

    org.apache.xmlbeans.XmlString xgetHelp();

    /**
     * True if has "help" element
     */

    boolean isSetHelp();

    /**
     * Sets the "help" element
     */

    void setHelp( java.lang.String help );

    /**
     * Sets (as xml) the "help" element
     */

    void xsetHelp( org.apache.xmlbeans.XmlString help );

    /**
     * Unsets the "help" element
     */

    void unsetHelp();
}
