/*
 * Header element type of the SOAP envelope schema, a complex type bean with no accessors of its
 * own, so its content is handled through inherited XmlObject methods.
 */
package org.miberel.schemas.soap.envelope;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML Header(@http://schemas.miberel.org/soap/envelope/).
 *
 * This is a complex type.
 */
public interface Header extends XmlObject
{
    public static final DocumentFactory<Header> Factory = new DocumentFactory<Header>(TypeSystemHolder.typeSystem, "headercd56type");
    /**
     * Read from Factory, so it must stay declared below that field.
     */
    public static final SchemaType type = Factory.getType();

}
