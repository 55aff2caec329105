/*
 * Schema type for a role name, built on this package's String type rather than java.lang.String,
 * with no added members.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RoleNameType extends String {
   DocumentFactory<RoleNameType> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "rolenametype56a3type");
   SchemaType type = Factory.getType();
}
