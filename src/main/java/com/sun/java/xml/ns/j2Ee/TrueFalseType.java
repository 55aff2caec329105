/*
 * XMLBeans schema type derived from the boolean schema type, with no members of its own; Factory
 * parses and creates instances bound to it.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface TrueFalseType extends XsdBooleanType {
    public static final DocumentFactory<TrueFalseType> Factory =
        new DocumentFactory(TypeSystemHolder.typeSystem, "truefalsetypee6b7type");
    public static final SchemaType type = TrueFalseType.Factory.getType();
}
