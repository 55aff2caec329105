package org.belroNor.testing.x2003.x03.monitorConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML redirect9dc3type.
 *
 * This is a complex type.
 */
public interface Redirect extends XmlObject {
    /**
     * The name must match a compiled entry. Comment reuses the Comment type, so the same XmlString
     * restriction applies here as in Configuration. It is the only optional element. ListenPort,
     * MaxConnections and ReadTimeoutSeconds are plain ints with no presence check, and
     * SchemeAndHostPort is typed as anyURI.
     */
    DocumentFactory<Redirect> Factory = new DocumentFactory<Redirect>(TypeSystemHolder.typeSystem, "redirect9dc3type");
    /**
     * Reads Factory, so it must stay below that declaration. Interface constants initialize in
     * textual order, and a swap would make this line see Factory unassigned.
     */
    SchemaType type = Factory.getType();

    /**
     * Gets the "Comment" element
     */
    String getComment();

    /**
     * Gets (as xml) the "Comment" element
     */
    Comment xgetComment();

    /**
     * True if has "Comment" element
     */
    boolean isSetComment();

    /**
     * Sets the "Comment" element
     */
    void setComment(String comment);

    /**
     * Sets (as xml) the "Comment" element
     */
    void xsetComment(Comment comment);

    /**
     * Unsets the "Comment" element
     */
    void unsetComment();

    /**
     * Gets the "ListenPort" element
     */
    int getListenPort();

    /**
     * Gets (as xml) the "ListenPort" element
     */
    XmlInt xgetListenPort();

    /**
     * Sets the "ListenPort" element
     */
    void setListenPort(int listenPort);

    /**
     * Sets (as xml) the "ListenPort" element
     */
    void xsetListenPort(org.apache.xmlbeans.XmlInt listenPort);

    /**
     * Gets the "SchemeAndHostPort" element
     */
    String getSchemeAndHostPort();

    /**
     * Gets (as xml) the "SchemeAndHostPort" element
     */
    XmlAnyURI xgetSchemeAndHostPort();

    /**
     * Sets the "SchemeAndHostPort" element
     */
    void setSchemeAndHostPort(String schemeAndHostPort);

    /**
     * Sets (as xml) the "SchemeAndHostPort" element
     */
    void xsetSchemeAndHostPort(org.apache.xmlbeans.XmlAnyURI schemeAndHostPort);

    /**
     * Gets the "MaxConnections" element
     */
    int getMaxConnections();

    /**
     * Gets (as xml) the "MaxConnections" element
     */
    XmlInt xgetMaxConnections();

    /**
     * Sets the "MaxConnections" element
     */
    void setMaxConnections(int maxConnections);

    /**
     * Sets (as xml) the "MaxConnections" element
     */
    void xsetMaxConnections(org.apache.xmlbeans.XmlInt maxConnections);

    /**
     * Gets the "ReadTimeoutSeconds" element
     */
    int getReadTimeoutSeconds();

    /**
     * Gets (as xml) the "ReadTimeoutSeconds" element
     */
    XmlInt xgetReadTimeoutSeconds();

    /**
     * Sets the "ReadTimeoutSeconds" element
     */
    void setReadTimeoutSeconds(int readTimeoutSeconds);

    /**
     * Sets (as xml) the "ReadTimeoutSeconds" element
     */
    void xsetReadTimeoutSeconds(org.apache.xmlbeans.XmlInt readTimeoutSeconds);
}
