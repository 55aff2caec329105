/*
 * Typed XmlBeans view of a port-component reference: a service endpoint interface child, an
 * optional link child and an optional id attribute.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface PortComponentRefType extends XmlObject {
   /**
    * Declared before type because interface fields initialize in textual order and type reads this
    * factory.
    */
   DocumentFactory<PortComponentRefType> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "portcomponentreftype978atype");
   SchemaType type = Factory.getType();

   FullyQualifiedClassType getServiceEndpointInterface();

   void setServiceEndpointInterface(FullyQualifiedClassType serviceEndpointInterface);

   FullyQualifiedClassType addNewServiceEndpointInterface();

   /**
    * Unqualified String here is this package's schema type, not the java.lang.String used by
    * getId.
    */
   String getPortComponentLink();

   boolean isSetPortComponentLink();

   void setPortComponentLink(String portComponentLink);

   String addNewPortComponentLink();

   void unsetPortComponentLink();

   java.lang.String getId();

   org.apache.xmlbeans.XmlID xgetId();

   boolean isSetId();

   void setId(java.lang.String id);

   void xsetId(XmlID id);

   void unsetId();
}
