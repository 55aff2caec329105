package org.w3.x2005.x05.xmlmime;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.impl.schema.ElementFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one contentType attribute.
 *
 * This is a complex type.
 */
public interface ContentTypeAttribute extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looks up the attribute document type in TypeSystemHolder.typeSystem by its internal key,
     * which must match an entry in the compiled type system.
     */
    public static final DocumentFactory<org.w3.x2005.x05.xmlmime.ContentTypeAttribute> Factory = new DocumentFactory<org.w3.x2005.x05.xmlmime.ContentTypeAttribute>(TypeSystemHolder.typeSystem, "contenttype23e1attrtypetype");
    /**
     * Must stay below Factory, since interface fields initialize in textual order.
     */
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
    
    /**
     * Gets the "contentType" attribute
     */
    java.lang.String getContentType();
    
    /**
     * Gets (as xml) the "contentType" attribute
     */
    org.w3.x2005.x05.xmlmime.ContentTypeAttribute.ContentType xgetContentType();
    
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
    void xsetContentType(org.w3.x2005.x05.xmlmime.ContentTypeAttribute.ContentType contentType);
    
    /**
     * Unsets the "contentType" attribute
     */
    void unsetContentType();
    
    /**
     * An XML contentType(@http://www.w3.org/2005/05/xmlmime), a string value.
     */
    public interface ContentType extends org.apache.xmlbeans.XmlString
    {
        /**
         * The value type uses an ElementFactory rather than the DocumentFactory of the enclosing
         * document. Its key must also match the compiled type system.
         */
        public static final ElementFactory<org.w3.x2005.x05.xmlmime.ContentTypeAttribute.ContentType> Factory = new ElementFactory<org.w3.x2005.x05.xmlmime.ContentTypeAttribute.ContentType>(TypeSystemHolder.typeSystem, "contenttype0bacattrtype");
        /**
         * The same ordering rule applies: Factory has to be assigned before getType() runs.
         */
        public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
        
    }
}
