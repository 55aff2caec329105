package org.w3.x2006.x05.addressing.wsdl;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML schema type extending xs:QName with an optional "EndpointName" attribute.
 */
public interface ServiceNameType extends org.apache.xmlbeans.XmlQName {
  /**
   * Instances are parsed and created through this factory, and the name string must match this
   * type's entry in TypeSystemHolder.typeSystem.
   */
  org.apache.xmlbeans.impl.schema.DocumentFactory<org.w3.x2006.x05.addressing.wsdl.ServiceNameType> Factory =
    new org.apache.xmlbeans.impl.schema.DocumentFactory<>(TypeSystemHolder.typeSystem,
      "servicenametype1ee3type");
  /**
   * Placed after Factory because interface fields initialize top to bottom.
   */
  org.apache.xmlbeans.SchemaType type = Factory.getType();

  /**
   * Gets the "EndpointName" attribute
   */
  java.lang.String getEndpointName();

  /**
   * Gets (as xml) the "EndpointName" attribute
   */
  org.apache.xmlbeans.XmlNCName xgetEndpointName();

  /**
   * True if has "EndpointName" attribute
   */
  boolean isSetEndpointName();

  /**
   * Sets the "EndpointName" attribute
   */
  void setEndpointName(java.lang.String endpointName);

  /**
   * Sets (as xml) the "EndpointName" attribute
   */
  void xsetEndpointName(org.apache.xmlbeans.XmlNCName endpointName);

  /**
   * Unsets the "EndpointName" attribute
   */
  void unsetEndpointName();
}
