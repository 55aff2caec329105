package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML jsp-fileType.
 *
 * This is an atomic type that is a restriction of com.sun.java.xml.ns.j2Ee.PathType.
 */
public interface JspFileType extends PathType
{
    /**
     * Hides PathType.Factory, so JspFileType.Factory yields this restriction.
     */
    public static final DocumentFactory<JspFileType> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem, "jspfiletype1515type");
    /**
     * Must stay below Factory, which it reads.
     */
    public static final SchemaType type = Factory.getType();
}
