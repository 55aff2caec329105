/*
 * Declares an XML schema type whose values are xs:QName values, and gives it a factory tied to the
 * shared generated type system for creating and parsing instances.
 */
package org.w3.x2007.x05.addressing.metadata;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML {@code AttributedQNameType}, based on {@code xs:QName}.
 */
public interface AttributedQNameType extends XmlQName
{
    public static final DocumentFactory<AttributedQNameType> Factory = new DocumentFactory<AttributedQNameType>(TypeSystemHolder.typeSystem, "attributedqnametype0be1type");
    /**
     * Interface fields initialize in textual order, so Factory must be declared above this line
     * for getType to see it.
     */
    public static final SchemaType type = Factory.getType();
}
