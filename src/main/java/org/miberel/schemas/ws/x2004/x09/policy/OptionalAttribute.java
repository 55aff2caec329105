package org.miberel.schemas.ws.x2004.x09.policy;

public interface OptionalAttribute extends org.apache.xmlbeans.XmlObject
{
    /**
     * The handle string must name an attribute type in the soapui type system.
     */
    static final org.apache.xmlbeans.impl.schema.DocumentFactory<org.miberel.schemas.ws.x2004.x09.policy.OptionalAttribute> Factory = new org.apache.xmlbeans.impl.schema.DocumentFactory<org.miberel.schemas.ws.x2004.x09.policy.OptionalAttribute>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "optional3deeattrtypetype");
    static final org.apache.xmlbeans.SchemaType type = Factory.getType();
    
    /**
     * Gets the "Optional" attribute
     */
    boolean getOptional();
    
    /**
     * Gets (as xml) the "Optional" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetOptional();
    
    /**
     * True if has "Optional" attribute
     */
    boolean isSetOptional();
    
    /**
     * Sets the "Optional" attribute
     */
    void setOptional(boolean optional);
    
    /**
     * Sets (as xml) the "Optional" attribute
     */
    void xsetOptional(org.apache.xmlbeans.XmlBoolean optional);
    
    /**
     * Unsets the "Optional" attribute
     */
    void unsetOptional();
}
