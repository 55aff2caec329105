package org.w3.x2006.x05.addressing.wsdl;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one InterfaceName element.
 *
 * This is a complex type.
 */
public interface InterfaceNameDocument extends org.apache.xmlbeans.XmlObject {
  /**
   * The name string selects this document type in TypeSystemHolder.typeSystem and must match an
   * entry there.
   */
  org.apache.xmlbeans.impl.schema.DocumentFactory<org.w3.x2006.x05.addressing.wsdl.InterfaceNameDocument> Factory =
    new org.apache.xmlbeans.impl.schema.DocumentFactory<>(TypeSystemHolder.typeSystem,
      "interfacename253ddoctype");
  /**
   * Reads Factory, so it must stay below that field.
   */
  org.apache.xmlbeans.SchemaType type = Factory.getType();

  /**
   * Gets the "InterfaceName" element
   */
  AttributedQNameType getInterfaceName();

  /**
   * Sets the "InterfaceName" element
   */
  void setInterfaceName(AttributedQNameType interfaceName);

  /**
   * Appends and returns a new empty "InterfaceName" element
   */
  AttributedQNameType addNewInterfaceName();
}
