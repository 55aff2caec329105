package org.belroNor.testing.x2003.x03.monitorConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;
import org.belroNor.testing.x2003.x03.common.AddStyleSheet;

/**
 * An XML logfileb971type.
 *
 * This is a complex type.
 */
public interface LogFile extends XmlObject {
    /**
     * The name must match a compiled entry. Here replace is an XML attribute, not an element, and
     * is optional like AddStyleSheet. location has no isSet accessor, and its value is typed as
     * anyURI, not free text.
     */
    DocumentFactory<LogFile> Factory = new DocumentFactory<LogFile>(TypeSystemHolder.typeSystem, "logfileb971type");
    /**
     * Reads Factory, so this declaration must stay below it, because interface constants
     * initialize in order.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets the "AddStyleSheet" element
     */
    AddStyleSheet getAddStyleSheet();

    /**
     * True if has "AddStyleSheet" element
     */
    boolean isSetAddStyleSheet();

    /**
     * Sets the "AddStyleSheet" element
     */
    void setAddStyleSheet(AddStyleSheet addStyleSheet);

    /**
     * Appends and returns a new empty "AddStyleSheet" element
     */
    AddStyleSheet addNewAddStyleSheet();

    /**
     * Unsets the "AddStyleSheet" element
     */
    void unsetAddStyleSheet();

    /**
     * Gets the "location" element
     */
    String getLocation();

    /**
     * Gets (as xml) the "location" element
     */
    XmlAnyURI xgetLocation();

    /**
     * Sets the "location" element
     */
    void setLocation(String location);

    /**
     * Sets (as xml) the "location" element
     */
    void xsetLocation(org.apache.xmlbeans.XmlAnyURI location);

    /**
     * Gets the "replace" attribute
     */
    boolean getReplace();

    /**
     * Gets (as xml) the "replace" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetReplace();

    /**
     * True if has "replace" attribute
     */
    boolean isSetReplace();

    /**
     * Sets the "replace" attribute
     */
    void setReplace(boolean replace);

    /**
     * Sets (as xml) the "replace" attribute
     */
    void xsetReplace(org.apache.xmlbeans.XmlBoolean replace);

    /**
     * Unsets the "replace" attribute
     */
    void unsetReplace();
}
