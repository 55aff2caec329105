/*
 * Describes an XML object whose optional arrayType attribute can be read or written as a Java
 * String or as a schema-typed XmlString, with its schema type resolved from the shared type
 * system.
 */
package org.miberel.schemas.wsdl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public abstract interface ArrayTypeAttribute extends XmlObject
{
    public static final DocumentFactory<ArrayTypeAttribute> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "arraytype8e9eattrtypetype");
    public static final SchemaType type = ArrayTypeAttribute.Factory.getType();

    public abstract String getArrayType();

    public abstract XmlString xgetArrayType();

    /**
     * The attribute is optional, so check for it here before relying on its value; unsetArrayType
     * removes it.
     */
    public abstract boolean isSetArrayType();

    public abstract void setArrayType(String arrayType);

    public abstract void xsetArrayType(XmlString arrayType);

    public abstract void unsetArrayType();
}
