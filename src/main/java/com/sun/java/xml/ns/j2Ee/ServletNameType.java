/*
 * XMLBeans binding for a servlet name: a NonEmptyStringType subtype, resolved by name from the
 * shared soapui type system.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface ServletNameType extends NonEmptyStringType {
    /**
     * The string key picks this type's entry in the type system, and getType below returns the
     * SchemaType found for it.
     */
    DocumentFactory<ServletNameType> Factory = new DocumentFactory<ServletNameType>(TypeSystemHolder.typeSystem, "servletnametype01e6type");
    SchemaType type = Factory.getType();
}
