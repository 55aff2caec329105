package org.w3.x2004.x11.xmlmime;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML hexBinary(@http://www.w3.org/2004/11/xmlmime) with an optional "contentType" attribute.
 *
 * This is a complex type.
 */
public interface HexBinary extends org.apache.xmlbeans.XmlHexBinary
{
    /**
     * Looks up this type in the shared TypeSystemHolder.typeSystem by its internal key, which must
     * match an entry in the compiled type system.
     */
    public static final DocumentFactory<org.w3.x2004.x11.xmlmime.HexBinary> Factory = new DocumentFactory<org.w3.x2004.x11.xmlmime.HexBinary>(TypeSystemHolder.typeSystem, "hexbinary2f48type");
    /**
     * Declared after Factory because interface fields initialize in textual order; placed earlier,
     * Factory would still be null here.
     */
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
    
    /**
     * Gets the "contentType" attribute
     */
    java.lang.String getContentType();
    
    /**
     * Gets (as xml) the "contentType" attribute
     */
    org.apache.xmlbeans.XmlString xgetContentType();
    
    /**
     * True if has "contentType" attribute
     */
    boolean isSetContentType();
    
    /**
     * Sets the "contentType" attribute
     */
    void setContentType(java.lang.String contentType);
    
    /**
     * Sets (as xml) the "contentType" attribute
     */
    void xsetContentType(org.apache.xmlbeans.XmlString contentType);
    
    /**
     * Unsets the "contentType" attribute
     */
    void unsetContentType();
}
