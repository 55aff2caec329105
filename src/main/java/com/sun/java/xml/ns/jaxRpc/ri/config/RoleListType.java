/*
 * Declares an XMLBeans simple type whose value is a list, which is read and replaced as a
 * java.util.List.
 */
package com.sun.java.xml.ns.jaxRpc.ri.config;

import java.util.List;

import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RoleListType extends XmlAnySimpleType {
    /**
     * Resolves this type by its lookup name in the shared generated type system. The type field
     * then holds the result.
     */
    SimpleTypeFactory<RoleListType> Factory = new SimpleTypeFactory(TypeSystemHolder.typeSystem, "rolelisttype56c5type");
    org.apache.xmlbeans.SchemaType type = Factory.getType();

    List getListValue();

    List xgetListValue();

    void setListValue(List<?> listValue);
}
