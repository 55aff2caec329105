package org.w3.x2006.x05.addressing.wsdl;

import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one UsingAddressing element.
 *
 * This is a complex type.
 */
public interface UsingAddressingDocument extends org.apache.xmlbeans.XmlObject {
  /**
   * This Factory and type describe the document wrapper. The nested UsingAddressing declares its
   * own pair for the element.
   */
  org.apache.xmlbeans.impl.schema.DocumentFactory<org.w3.x2006.x05.addressing.wsdl.UsingAddressingDocument> Factory =
    new org.apache.xmlbeans.impl.schema.DocumentFactory<>(TypeSystemHolder.typeSystem,
      "usingaddressing89abdoctype");
  org.apache.xmlbeans.SchemaType type = Factory.getType();

  /**
   * Gets the "UsingAddressing" element
   */
  UsingAddressing getUsingAddressing();

  /**
   * Sets the "UsingAddressing" element
   */
  void setUsingAddressing(UsingAddressing usingAddressing);

  /**
   * Appends and returns a new empty "UsingAddressing" element
   */
  UsingAddressing addNewUsingAddressing();

  /**
   * An XML UsingAddressing element.
   *
   * This is a complex type.
   */
  public interface UsingAddressing extends org.apache.xmlbeans.XmlObject {
    /**
     * This hides the outer Factory inside UsingAddressing, so unqualified uses there refer to the
     * element type.
     */
    org.apache.xmlbeans.impl.schema.ElementFactory<org.w3.x2006.x05.addressing.wsdl.UsingAddressingDocument.UsingAddressing> Factory =
      new org.apache.xmlbeans.impl.schema.ElementFactory<>(TypeSystemHolder.typeSystem,
        "usingaddressing1009elemtype");
    /**
     * Resolved from the nested Factory just above.
     */
    org.apache.xmlbeans.SchemaType type = Factory.getType();
  }
}
