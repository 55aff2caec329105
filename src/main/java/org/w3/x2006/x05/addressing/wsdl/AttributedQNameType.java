/*
 * Declares a QName-valued schema type; its Factory resolves the type by name in the shared
 * TypeSystemHolder type system, and type holds the result.
 */
package org.w3.x2006.x05.addressing.wsdl;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML schema type extending xs:QName.
 */
public interface AttributedQNameType extends org.apache.xmlbeans.XmlQName {
  org.apache.xmlbeans.impl.schema.DocumentFactory<org.w3.x2006.x05.addressing.wsdl.AttributedQNameType> Factory =
    new org.apache.xmlbeans.impl.schema.DocumentFactory<>(TypeSystemHolder.typeSystem,
      "attributedqnametypeb7b7type");
  org.apache.xmlbeans.SchemaType type = Factory.getType();
}
