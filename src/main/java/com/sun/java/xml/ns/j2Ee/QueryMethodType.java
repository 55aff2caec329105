/*
 * Typed XmlBeans view of a query method, pairing a method name child with a method params child,
 * plus an optional id attribute.
 */
package com.sun.java.xml.ns.j2Ee;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlID;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface QueryMethodType extends XmlObject {
   DocumentFactory<QueryMethodType> Factory = new DocumentFactory(TypeSystemHolder.typeSystem, "querymethodtypec8d9type");
   SchemaType type = Factory.getType();

   MethodNameType getMethodName();

   void setMethodName(MethodNameType methodName);

   MethodNameType addNewMethodName();

   MethodParamsType getMethodParams();

   void setMethodParams(MethodParamsType methodParams);

   MethodParamsType addNewMethodParams();

   /**
    * getId yields the plain text while xgetId yields the schema-typed XmlID; setId and xsetId
    * mirror that split.
    */
   java.lang.String getId();

   org.apache.xmlbeans.XmlID xgetId();

   boolean isSetId();

   void setId(java.lang.String id);

   void xsetId(XmlID id);

   void unsetId();
}
