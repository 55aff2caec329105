package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * The id accessors spell out java.lang.String because the simple name String in this package
 * resolves to the package's own schema type. servlet-name and url-pattern have plain setters,
 * while id alone can be tested and removed.
 */
public interface ServletMappingType extends XmlObject {
    /**
     * The key must name a type in TypeSystemHolder.typeSystem.
     */
    DocumentFactory<ServletMappingType> Factory = new DocumentFactory<ServletMappingType>(TypeSystemHolder.typeSystem, "servletmappingtype4327type");
    /**
     * Must stay below Factory, which it reads during initialization.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets the "servlet-name" element
     */
    com.sun.java.xml.ns.j2Ee.ServletNameType getServletName();

    /**
     * Sets the "servlet-name" element
     */
    void setServletName(com.sun.java.xml.ns.j2Ee.ServletNameType servletName);

    /**
     * Appends and returns a new empty "servlet-name" element
     */
    com.sun.java.xml.ns.j2Ee.ServletNameType addNewServletName();

    /**
     * Gets the "url-pattern" element
     */
    com.sun.java.xml.ns.j2Ee.UrlPatternType getUrlPattern();

    /**
     * Sets the "url-pattern" element
     */
    void setUrlPattern(com.sun.java.xml.ns.j2Ee.UrlPatternType urlPattern);

    /**
     * Appends and returns a new empty "url-pattern" element
     */
    com.sun.java.xml.ns.j2Ee.UrlPatternType addNewUrlPattern();

    /**
     * Gets the "id" attribute
     */
    java.lang.String getId();

    /**
     * Gets (as xml) the "id" attribute
     */
    org.apache.xmlbeans.XmlID xgetId();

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
    void xsetId(org.apache.xmlbeans.XmlID id);

    /**
     * Unsets the "id" attribute
     */
    void unsetId();

}
