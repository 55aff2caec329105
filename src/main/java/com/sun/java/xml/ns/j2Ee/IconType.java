package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;
import org.w3.xml.x1998.namespace.LangAttribute;

/**
 * An XML iconType.
 *
 * This is a complex type.
 */
public interface IconType extends XmlObject
{
    /**
     * Built once during interface initialization from a fixed key in TypeSystemHolder.typeSystem,
     * so the key must stay as written. Instances, whose small-icon, large-icon, lang and id may
     * each be absent, are created and parsed through it.
     */
    public static final DocumentFactory<IconType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "icontype0f4ctype");
    /**
     * Read from Factory, so this field must stay declared after it. Interface fields initialize in
     * textual order, and a forward reference would not compile.
     */
    public static final SchemaType type = Factory.getType();
    
    /**
     * Gets the "small-icon" element
     */
    PathType getSmallIcon();
    
    /**
     * True if has "small-icon" element
     */
    boolean isSetSmallIcon();
    
    /**
     * Sets the "small-icon" element
     */
    void setSmallIcon(PathType smallIcon);
    
    /**
     * Appends and returns a new empty "small-icon" element
     */
    PathType addNewSmallIcon();
    
    /**
     * Unsets the "small-icon" element
     */
    void unsetSmallIcon();
    
    /**
     * Gets the "large-icon" element
     */
    PathType getLargeIcon();
    
    /**
     * True if has "large-icon" element
     */
    boolean isSetLargeIcon();
    
    /**
     * Sets the "large-icon" element
     */
    void setLargeIcon(PathType largeIcon);
    
    /**
     * Appends and returns a new empty "large-icon" element
     */
    PathType addNewLargeIcon();
    
    /**
     * Unsets the "large-icon" element
     */
    void unsetLargeIcon();
    
    /**
     * Gets the "lang" attribute
     */
    java.lang.String getLang();
    
    /**
     * Gets (as xml) the "lang" attribute
     */
    LangAttribute.Lang xgetLang();
    
    /**
     * True if has "lang" attribute
     */
    boolean isSetLang();
    
    /**
     * Sets the "lang" attribute
     */
    void setLang(java.lang.String lang);
    
    /**
     * Sets (as xml) the "lang" attribute
     */
    void xsetLang(LangAttribute.Lang lang);
    
    /**
     * Unsets the "lang" attribute
     */
    void unsetLang();
    
    /**
     * Gets the "id" attribute
     */
    java.lang.String getId();
    
    /**
     * Gets (as xml) the "id" attribute
     */
    XmlID xgetId();
    
    /**
     * True if has "id" attribute
     */
    boolean isSetId();
    
    /**
     * Sets the "id" attribute
     */
    void setId(java.lang.String id);
    
    /**
     * Sets (as xml) the "id" attribute
     */
    void xsetId(XmlID id);
    
    /**
     * Unsets the "id" attribute
     */
    void unsetId();
}
