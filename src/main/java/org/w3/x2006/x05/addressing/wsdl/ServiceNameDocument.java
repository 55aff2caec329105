package org.w3.x2006.x05.addressing.wsdl;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one ServiceName element.
 *
 * This is a complex type.
 */
public interface ServiceNameDocument extends org.apache.xmlbeans.XmlObject {
  /**
   * The name string must match this document type's entry in TypeSystemHolder.typeSystem.
   */
  org.apache.xmlbeans.impl.schema.DocumentFactory<org.w3.x2006.x05.addressing.wsdl.ServiceNameDocument> Factory =
    new org.apache.xmlbeans.impl.schema.DocumentFactory<>(TypeSystemHolder.typeSystem,
      "servicename6b79doctype");
  /**
   * Reads Factory, so it must stay below that field.
   */
  org.apache.xmlbeans.SchemaType type = Factory.getType();

  /**
   * Gets the "ServiceName" element
   */
  ServiceNameType getServiceName();

  /**
   * Sets the "ServiceName" element
   */
  void setServiceName(ServiceNameType serviceName);

  /**
   * Appends and returns a new empty "ServiceName" element
   */
  ServiceNameType addNewServiceName();
}
