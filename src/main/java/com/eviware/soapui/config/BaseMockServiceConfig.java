package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML type.
 * Java type: com.eviware.soapui.config.BaseMockServiceConfig
 */
public interface BaseMockServiceConfig extends GenericMockServiceConfig
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final DocumentFactory<BaseMockServiceConfig> Factory = new DocumentFactory<BaseMockServiceConfig>( TypeSystemHolder.typeSystem, "basemockservice3288type" );
    
    /**
     * Java type representing the base type of this element
     */
    public static final SchemaType type = Factory.getType();
            
    /**
     * Gets the "headerValidator" element
     */
    com.eviware.soapui.config.HeaderValidatorConfig getHeaderValidator();
    
    /**
     * True if has "headerValidator" element
     */
    boolean isSetHeaderValidator();
    
    /**
     * Sets the "headerValidator" element
     */
    void setHeaderValidator(com.eviware.soapui.config.HeaderValidatorConfig headerValidator);
    
    /**
     * Appends and returns a new empty "headerValidator" element
     */
    com.eviware.soapui.config.HeaderValidatorConfig addNewHeaderValidator();
    
    /**
     * Unsets the "headerValidator" element
     */
    void unsetHeaderValidator();
    
    /**
     * Gets the "port" element
     */
    int getPort();
    
    /**
     * Gets (as xml) the "port" element
     */
    org.apache.xmlbeans.XmlInt xgetPort();
    
    /**
     * True if has "port" element
     */
    boolean isSetPort();
    
    /**
     * Sets the "port" element
     */
    void setPort(int port);
    
    /**
     * Sets (as xml) the "port" element
     */
    void xsetPort(org.apache.xmlbeans.XmlInt port);
    
    /**
     * Unsets the "port" element
     */
    void unsetPort();
    
    /**
     * Gets the "host" element
     */
    java.lang.String getHost();
    
    /**
     * Gets (as xml) the "host" element
     */
    org.apache.xmlbeans.XmlString xgetHost();
    
    /**
     * True if has "host" element
     */
    boolean isSetHost();
    
    /**
     * Sets the "host" element
     */
    void setHost(java.lang.String host);
    
    /**
     * Sets (as xml) the "host" element
     */
    void xsetHost(org.apache.xmlbeans.XmlString host);
    
    /**
     * Unsets the "host" element
     */
    void unsetHost();
    
    /**
     * Gets the "path" element
     */
    java.lang.String getPath();
    
    /**
     * Gets (as xml) the "path" element
     */
    org.apache.xmlbeans.XmlString xgetPath();
    
    /**
     * True if has "path" element
     */
    boolean isSetPath();
    
    /**
     * Sets the "path" element
     */
    void setPath(java.lang.String path);
    
    /**
     * Sets (as xml) the "path" element
     */
    void xsetPath(org.apache.xmlbeans.XmlString path);
    
    /**
     * Unsets the "path" element
     */
    void unsetPath();
    
    /**
     * Gets the "httpSecure" element
     */
    boolean getHttpSecure();
    
    /**
     * Gets (as xml) the "httpSecure" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHttpSecure();
    
    /**
     * True if has "httpSecure" element
     */
    boolean isSetHttpSecure();
    
    /**
     * Sets the "httpSecure" element
     */
    void setHttpSecure(boolean httpSecure);
    
    /**
     * Sets (as xml) the "httpSecure" element
     */
    void xsetHttpSecure(org.apache.xmlbeans.XmlBoolean httpSecure);
    
    /**
     * Unsets the "httpSecure" element
     */
    void unsetHttpSecure();
    
    /**
     * Gets the "docroot" element
     */
    java.lang.String getDocroot();
    
    /**
     * Gets (as xml) the "docroot" element
     */
    org.apache.xmlbeans.XmlString xgetDocroot();
    
    /**
     * True if has "docroot" element
     */
    boolean isSetDocroot();
    
    /**
     * Sets the "docroot" element
     */
    void setDocroot(java.lang.String docroot);
    
    /**
     * Sets (as xml) the "docroot" element
     */
    void xsetDocroot(org.apache.xmlbeans.XmlString docroot);
    
    /**
     * Unsets the "docroot" element
     */
    void unsetDocroot();
    
    /**
     * Gets the "bindToHostOnly" element
     */
    boolean getBindToHostOnly();
    
    /**
     * Gets (as xml) the "bindToHostOnly" element
     */
    org.apache.xmlbeans.XmlBoolean xgetBindToHostOnly();
    
    /**
     * True if has "bindToHostOnly" element
     */
    boolean isSetBindToHostOnly();
    
    /**
     * Sets the "bindToHostOnly" element
     */
    void setBindToHostOnly(boolean bindToHostOnly);
    
    /**
     * Sets (as xml) the "bindToHostOnly" element
     */
    void xsetBindToHostOnly(org.apache.xmlbeans.XmlBoolean bindToHostOnly);
    
    /**
     * Unsets the "bindToHostOnly" element
     */
    void unsetBindToHostOnly();
    
    /**
     * Gets the "routeModeEnabled" element
     */
    boolean getRouteModeEnabled();
    
    /**
     * Gets (as xml) the "routeModeEnabled" element
     */
    org.apache.xmlbeans.XmlBoolean xgetRouteModeEnabled();
    
    /**
     * True if has "routeModeEnabled" element
     */
    boolean isSetRouteModeEnabled();
    
    /**
     * Sets the "routeModeEnabled" element
     */
    void setRouteModeEnabled(boolean routeModeEnabled);
    
    /**
     * Sets (as xml) the "routeModeEnabled" element
     */
    void xsetRouteModeEnabled(org.apache.xmlbeans.XmlBoolean routeModeEnabled);
    
    /**
     * Unsets the "routeModeEnabled" element
     */
    void unsetRouteModeEnabled();
    
    /**
     * Gets the "routeUnmatchedOperation" element
     */
    boolean getRouteUnmatchedOperation();
    
    /**
     * Gets (as xml) the "routeUnmatchedOperation" element
     */
    org.apache.xmlbeans.XmlBoolean xgetRouteUnmatchedOperation();
    
    /**
     * True if has "routeUnmatchedOperation" element
     */
    boolean isSetRouteUnmatchedOperation();
    
    /**
     * Sets the "routeUnmatchedOperation" element
     */
    void setRouteUnmatchedOperation(boolean routeUnmatchedOperation);
    
    /**
     * Sets (as xml) the "routeUnmatchedOperation" element
     */
    void xsetRouteUnmatchedOperation(org.apache.xmlbeans.XmlBoolean routeUnmatchedOperation);
    
    /**
     * Unsets the "routeUnmatchedOperation" element
     */
    void unsetRouteUnmatchedOperation();
    
    /**
     * Gets the "addUnmatchedOperation" element
     */
    boolean getAddUnmatchedOperation();
    
    /**
     * Gets (as xml) the "addUnmatchedOperation" element
     */
    org.apache.xmlbeans.XmlBoolean xgetAddUnmatchedOperation();
    
    /**
     * True if has "addUnmatchedOperation" element
     */
    boolean isSetAddUnmatchedOperation();
    
    /**
     * Sets the "addUnmatchedOperation" element
     */
    void setAddUnmatchedOperation(boolean addUnmatchedOperation);
    
    /**
     * Sets (as xml) the "addUnmatchedOperation" element
     */
    void xsetAddUnmatchedOperation(org.apache.xmlbeans.XmlBoolean addUnmatchedOperation);
    
    /**
     * Unsets the "addUnmatchedOperation" element
     */
    void unsetAddUnmatchedOperation();
    
    /**
     * Gets the "routeToLive" element
     */
    boolean getRouteToLive();
    
    /**
     * Gets (as xml) the "routeToLive" element
     */
    org.apache.xmlbeans.XmlBoolean xgetRouteToLive();
    
    /**
     * True if has "routeToLive" element
     */
    boolean isSetRouteToLive();
    
    /**
     * Sets the "routeToLive" element
     */
    void setRouteToLive(boolean routeToLive);
    
    /**
     * Sets (as xml) the "routeToLive" element
     */
    void xsetRouteToLive(org.apache.xmlbeans.XmlBoolean routeToLive);
    
    /**
     * Unsets the "routeToLive" element
     */
    void unsetRouteToLive();
    
    /**
     * Gets the "routeEndpoint" element
     */
    java.lang.String getRouteEndpoint();
    
    /**
     * Gets (as xml) the "routeEndpoint" element
     */
    org.apache.xmlbeans.XmlString xgetRouteEndpoint();
    
    /**
     * True if has "routeEndpoint" element
     */
    boolean isSetRouteEndpoint();
    
    /**
     * Sets the "routeEndpoint" element
     */
    void setRouteEndpoint(java.lang.String routeEndpoint);
    
    /**
     * Sets (as xml) the "routeEndpoint" element
     */
    void xsetRouteEndpoint(org.apache.xmlbeans.XmlString routeEndpoint);
    
    /**
     * Unsets the "routeEndpoint" element
     */
    void unsetRouteEndpoint();
    
    /**
     * Gets the "recordedForConditionalMatch" element
     */
    boolean getRecordedForConditionalMatch();
    
    /**
     * Gets (as xml) the "recordedForConditionalMatch" element
     */
    org.apache.xmlbeans.XmlBoolean xgetRecordedForConditionalMatch();
    
    /**
     * True if has "recordedForConditionalMatch" element
     */
    boolean isSetRecordedForConditionalMatch();
    
    /**
     * Sets the "recordedForConditionalMatch" element
     */
    void setRecordedForConditionalMatch(boolean recordedForConditionalMatch);
    
    /**
     * Sets (as xml) the "recordedForConditionalMatch" element
     */
    void xsetRecordedForConditionalMatch(org.apache.xmlbeans.XmlBoolean recordedForConditionalMatch);
    
    /**
     * Unsets the "recordedForConditionalMatch" element
     */
    void unsetRecordedForConditionalMatch();
    
    /**
     * Gets the "maxNumberOfRoutedResponse" element
     */
    int getMaxNumberOfRoutedResponse();
    
    /**
     * Gets (as xml) the "maxNumberOfRoutedResponse" element
     */
    org.apache.xmlbeans.XmlInt xgetMaxNumberOfRoutedResponse();
    
    /**
     * True if has "maxNumberOfRoutedResponse" element
     */
    boolean isSetMaxNumberOfRoutedResponse();
    
    /**
     * Sets the "maxNumberOfRoutedResponse" element
     */
    void setMaxNumberOfRoutedResponse(int maxNumberOfRoutedResponse);
    
    /**
     * Sets (as xml) the "maxNumberOfRoutedResponse" element
     */
    void xsetMaxNumberOfRoutedResponse(org.apache.xmlbeans.XmlInt maxNumberOfRoutedResponse);
    
    /**
     * Unsets the "maxNumberOfRoutedResponse" element
     */
    void unsetMaxNumberOfRoutedResponse();
}
