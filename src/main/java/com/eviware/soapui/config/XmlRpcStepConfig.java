package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlObject;

/**
 * Java type: com.eviware.soapui.config.XmlRpcStepConfig
 *
 * Automatically generated - do not modify.
 */
public interface XmlRpcStepConfig extends XmlObject
{
    /**
     * Factory for creating instances of this type.
     */

    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<XmlRpcStepConfig> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<XmlRpcStepConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "xmlrpcstepdfd6type" );

    /**
     * The schema type of this interface, see {@link org.apache.xmlbeans.XmlObject#type}
     */

    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets the "name" element
     */

    java.lang.String getName();

    /**
     * Gets (as xml) the "name" element
     */

    org.apache.xmlbeans.XmlString xgetName();

    /**
     * Sets the "name" element
     */

    void setName( java.lang.String name );

    /**
     * Sets (as xml) the "name" element
     */

    void xsetName( org.apache.xmlbeans.XmlString name );

    /**
     * Gets the "service" element
     */

    java.lang.String getService();

    /**
     * Gets (as xml) the "service" element
     */

    org.apache.xmlbeans.XmlString xgetService();

    /**
     * Sets the "service" element
     */

    void setService( java.lang.String service );

    /**
     * Sets (as xml) the "service" element
     */

    void xsetService( org.apache.xmlbeans.XmlString service );

    /**
     * Gets the "operation" element
     */

    java.lang.String getOperation();

    /**
     * Gets (as xml) the "operation" element
     */

    org.apache.xmlbeans.XmlString xgetOperation();

    /**
     * Sets the "operation" element
     */

    void setOperation( java.lang.String operation );

    /**
     * Sets (as xml) the "operation" element
     */

    void xsetOperation( org.apache.xmlbeans.XmlString operation );

    /**
     * Gets the "requestContent" element
     */

    java.lang.String getRequestContent();

    /**
     * Gets (as xml) the "requestContent" element
     */

    org.apache.xmlbeans.XmlString xgetRequestContent();

    /**
     * Sets the "requestContent" element
     */

    void setRequestContent( java.lang.String requestContent );

    /**
     * Sets (as xml) the "requestContent" element
     */

    void xsetRequestContent( org.apache.xmlbeans.XmlString requestContent );

    /**
     * Gets the "request" element
     */

    com.eviware.soapui.config.XmlRpcRequestConfig getRequest();

    /**
     * Sets the "request" element
     */

    void setRequest( com.eviware.soapui.config.XmlRpcRequestConfig request );

    /**
     * Appends and returns a new empty "request" element
     */

    com.eviware.soapui.config.XmlRpcRequestConfig addNewRequest();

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
}
