/*
 * Common XmlBeans base type that the custom, empty and reference type configs extend, so particles
 * can hold any of them through one "type" element.
 */
package com.eviware.soapui.inferredSchema;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML typeF5E1type(@metadata).
 */
public interface TypeConfig extends XmlObject
{
    /**
     * The handle string must match an entry in the holder's type system.
     */
    public static final DocumentFactory<TypeConfig> Factory = new DocumentFactory<TypeConfig>( TypeSystemHolder.typeSystem, "typef5e1type" );
    /**
     * Declared after Factory, since interface fields initialize in textual order.
     */
    public static final SchemaType type = Factory.getType();

}
