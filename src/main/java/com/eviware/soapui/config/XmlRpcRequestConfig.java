package com.eviware.soapui.config;

/**
 * Java type: com.eviware.soapui.config.XmlRpcRequestConfig
 *
 * Automatically generated - do not modify.
 */
public interface XmlRpcRequestConfig extends AbstractRequestConfig
{
    /**
     * Factory for creating instances of this type.
     */

    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<XmlRpcRequestConfig> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<XmlRpcRequestConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "xmlrpcrequesteb81type" );

    /**
     * The schema type of this interface, see {@link org.apache.xmlbeans.XmlObject#type}
     */

    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets a List of "parameterValue" elements
     */

    java.util.List<java.lang.String> getParameterValueList();

    /**
     * Gets array of all "parameterValue" elements
     */

    java.lang.String[] getParameterValueArray();

    /**
     * Gets ith "parameterValue" element
     */

    java.lang.String getParameterValueArray( int i );

    /**
     * Gets (as xml) a List of "parameterValue" elements
     */

    java.util.List<org.apache.xmlbeans.XmlString> xgetParameterValueList();

    /**
     * Gets (as xml) array of all "parameterValue" elements
     */

    org.apache.xmlbeans.XmlString[] xgetParameterValueArray();

    /**
     * Gets (as xml) ith "parameterValue" element
     */

    org.apache.xmlbeans.XmlString xgetParameterValueArray( int i );

    /**
     * Returns number of "parameterValue" element
     */

    int sizeOfParameterValueArray();

    /**
     * Sets array of all "parameterValue" element
     */

    void setParameterValueArray( java.lang.String[] parameterValueArray );

    /**
     * Sets ith "parameterValue" element
     */

    void setParameterValueArray( int i, java.lang.String parameterValue );

    /**
     * Sets (as xml) array of all "parameterValue" element
     */

    void xsetParameterValueArray( org.apache.xmlbeans.XmlString[] parameterValueArray );

    /**
     * Sets (as xml) ith "parameterValue" element
     */

    void xsetParameterValueArray( int i, org.apache.xmlbeans.XmlString parameterValue );

    /**
     * Inserts the value as the ith "parameterValue" element
     */

    void insertParameterValue( int i, java.lang.String parameterValue );

    /**
     * Appends the value as the last "parameterValue" element
     */

    void addParameterValue( java.lang.String parameterValue );

    /**
     * Inserts and returns a new empty value (as xml) as the ith "parameterValue" element
     */

    org.apache.xmlbeans.XmlString insertNewParameterValue( int i );

    /**
     * Appends and returns a new empty value (as xml) as the last "parameterValue" element
     */

    org.apache.xmlbeans.XmlString addNewParameterValue();

    /**
     * Removes the ith "parameterValue" element
     */

    void removeParameterValue( int i );

    /**
     * Gets the "environmentSpec" element
     */

    com.eviware.soapui.config.RequestEnvironmentSpecConfig getEnvironmentSpec();

    /**
     * True if has "environmentSpec" element
     */

    boolean isSetEnvironmentSpec();

    /**
     * Sets the "environmentSpec" element
     */

    void setEnvironmentSpec( com.eviware.soapui.config.RequestEnvironmentSpecConfig environmentSpec );

    /**
     * Appends and returns a new empty "environmentSpec" element
     */

    com.eviware.soapui.config.RequestEnvironmentSpecConfig addNewEnvironmentSpec();

    /**
     * Unsets the "environmentSpec" element
     */

    void unsetEnvironmentSpec();
}
