/*
 * Schema type for a remote interface name; it adds no members to FullyQualifiedClassType, only its
 * own factory and schema type.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RemoteType extends FullyQualifiedClassType {
   DocumentFactory<RemoteType> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "remotetypef259type");
   SchemaType type = Factory.getType();
}
