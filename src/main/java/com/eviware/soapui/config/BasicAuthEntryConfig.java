package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML type.
 * Java type: com.eviware.soapui.config.BasicAuthEntryConfig
 */
public interface BasicAuthEntryConfig extends com.eviware.soapui.config.BaseAuthEntryConfig
{
    /**
     * A factory for creating instances of this type.
     */
    
    public static final DocumentFactory<BasicAuthEntryConfig> Factory = new DocumentFactory<BasicAuthEntryConfig>( TypeSystemHolder.typeSystem, "basicauthentry27b4type" );
    
    /**
     * Java type representing the base type of this element
     */
    public static final SchemaType type = Factory.getType();
            
    /**
     * Gets the "username" element
     */
    java.lang.String getUsername();
    
    /**
     * Gets (as xml) the "username" element
     */
    org.apache.xmlbeans.XmlString xgetUsername();
    
    /**
     * True if has "username" element
     */
    boolean isSetUsername();
    
    /**
     * Sets the "username" element
     */
    void setUsername(java.lang.String username);
    
    /**
     * Sets (as xml) the "username" element
     */
    void xsetUsername(org.apache.xmlbeans.XmlString username);
    
    /**
     * Unsets the "username" element
     */
    void unsetUsername();
    
    /**
     * Gets the "password" element
     */
    java.lang.String getPassword();
    
    /**
     * Gets (as xml) the "password" element
     */
    org.apache.xmlbeans.XmlString xgetPassword();
    
    /**
     * True if has "password" element
     */
    boolean isSetPassword();
    
    /**
     * Sets the "password" element
     */
    void setPassword(java.lang.String password);
    
    /**
     * Sets (as xml) the "password" element
     */
    void xsetPassword(org.apache.xmlbeans.XmlString password);
    
    /**
     * Unsets the "password" element
     */
    void unsetPassword();
    
    /**
     * Gets the "domain" element
     */
    java.lang.String getDomain();
    
    /**
     * Gets (as xml) the "domain" element
     */
    org.apache.xmlbeans.XmlString xgetDomain();
    
    /**
     * True if has "domain" element
     */
    boolean isSetDomain();
    
    /**
     * Sets the "domain" element
     */
    void setDomain(java.lang.String domain);
    
    /**
     * Sets (as xml) the "domain" element
     */
    void xsetDomain(org.apache.xmlbeans.XmlString domain);
    
    /**
     * Unsets the "domain" element
     */
    void unsetDomain();
    
    /**
     * Gets the "preemptive" element
     */
    boolean getPreemptive();
    
    /**
     * Gets (as xml) the "preemptive" element
     */
    org.apache.xmlbeans.XmlBoolean xgetPreemptive();
    
    /**
     * True if has "preemptive" element
     */
    boolean isSetPreemptive();
    
    /**
     * Sets the "preemptive" element
     */
    void setPreemptive(boolean preemptive);
    
    /**
     * Sets (as xml) the "preemptive" element
     */
    void xsetPreemptive(org.apache.xmlbeans.XmlBoolean preemptive);
    
    /**
     * Unsets the "preemptive" element
     */
    void unsetPreemptive();
}
