/*
 * Describes a point in an XML document by line and column, optionally with the XmlObject found
 * there, its schema type and its documentation text. All three extra values are fixed at
 * construction and may be null.
 */
package com.eviware.soapui.support.editor.xml;

import com.eviware.soapui.support.editor.EditorLocation;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

/**
 * A location in an XML document, with the XML object there, its schema type and documentation
 * when known.
 */
public class XmlLocation extends EditorLocation<XmlDocument> {
    private final XmlObject xmlObject;
    private final SchemaType schemaType;
    private final String documentation;

    /**
     * Only a position is known here, so the object, type and documentation all stay null.
     */
    public XmlLocation(int line, int column) {
        this(line, column, null, null, null);
    }

    public XmlLocation(int line, int column, XmlObject xmlObject, SchemaType schemaType, String documentation) {
        super(line, column);
        this.xmlObject = xmlObject;
        this.schemaType = schemaType;
        this.documentation = documentation;
    }

    public XmlObject getXmlObject() {
        return xmlObject;
    }

    public SchemaType getSchemaType() {
        return schemaType;
    }

    public String getDocumentation() {
        return documentation;
    }
}
