package org.belroNor.testing.x2003.x03.analyzerConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML org.belroNor.testing.x2003.x03.analyzerConfig.reportFile(@http://www.ws-i.org/testing/2003/03/analyzer-config).
 *
 * This is a complex type.
 */
public interface ReportFile extends XmlObject
{
    /**
     * Lookup key into TypeSystemHolder.typeSystem for the reportFile type. addStyleSheet, location
     * and replace can all be unset. getReplace returns a primitive boolean, so call isSetReplace
     * to tell a missing attribute from false. getLocation returns the URI as a plain string;
     * xgetLocation keeps the XmlAnyURI form.
     */
    public static final DocumentFactory<ReportFile> Factory = new DocumentFactory<ReportFile>( TypeSystemHolder.typeSystem, "reportfile210btype" );
    /**
     * Reads Factory, so keep it declared after Factory.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "addStyleSheet" element.
     */
    org.belroNor.testing.x2003.x03.common.AddStyleSheet getAddStyleSheet();

    /**
     * True if has "addStyleSheet" element.
     */
    boolean isSetAddStyleSheet();

    /**
     * Sets the "addStyleSheet" element.
     */
    void setAddStyleSheet( org.belroNor.testing.x2003.x03.common.AddStyleSheet addStyleSheet );

    /**
     * Appends and returns a new empty "addStyleSheet" element.
     */
    org.belroNor.testing.x2003.x03.common.AddStyleSheet addNewAddStyleSheet();

    /**
     * Unsets the "addStyleSheet" element.
     */
    void unsetAddStyleSheet();

    /**
     * Gets the "location" attribute.
     */
    java.lang.String getLocation();

    /**
     * Gets (as xml) the "location" attribute.
     */
    org.apache.xmlbeans.XmlAnyURI xgetLocation();

    /**
     * True if has "location" attribute.
     */
    boolean isSetLocation();

    /**
     * Sets the "location" attribute.
     */
    void setLocation( java.lang.String location );

    /**
     * Sets (as xml) the "location" attribute.
     */
    void xsetLocation( org.apache.xmlbeans.XmlAnyURI location );

    /**
     * Unsets the "location" attribute.
     */
    void unsetLocation();

    /**
     * Gets the "replace" attribute.
     */
    boolean getReplace();

    /**
     * Gets (as xml) the "replace" attribute.
     */
    org.apache.xmlbeans.XmlBoolean xgetReplace();

    /**
     * True if has "replace" attribute.
     */
    boolean isSetReplace();

    /**
     * Sets the "replace" attribute.
     */
    void setReplace( boolean replace );

    /**
     * Sets (as xml) the "replace" attribute.
     */
    void xsetReplace( org.apache.xmlbeans.XmlBoolean replace );

    /**
     * Unsets the "replace" attribute.
     */
    void unsetReplace();

}
