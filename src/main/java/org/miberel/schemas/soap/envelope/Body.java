/*
 * Body element type of the SOAP envelope schema; it declares no typed children, so its content is
 * reached through the generic XmlObject API.
 */
package org.miberel.schemas.soap.envelope;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML Body(@http://schemas.miberel.org/soap/envelope/).
 *
 * This is a complex type.
 */
public interface Body extends XmlObject
{
    public static final DocumentFactory<Body> Factory = new DocumentFactory<Body>(TypeSystemHolder.typeSystem, "body086btype");
    /**
     * Declared after Factory because interface fields initialise in textual order and this one
     * reads Factory.
     */
    public static final SchemaType type = Factory.getType();

}
