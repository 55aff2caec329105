package org.w3.x2007.x05.addressing.metadata;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML document holding the global element "InterfaceName".
 */
public interface InterfaceNameDocument extends XmlObject
{
    /**
     * Gets the {@code InterfaceName} element, an {@link AttributedQNameType}.
     */
    AttributedQNameType getInterfaceName();
    
    /**
     * Sets the {@code InterfaceName} element.
     *
     * @param interfaceName the new value
     */
    void setInterfaceName(AttributedQNameType interfaceName);
    
    /**
     * Adds and returns a new {@code InterfaceName} element.
     *
     * @return the inserted element
     */
    AttributedQNameType addNewInterfaceName();
    
    /**
     * Factory for creating instances of this type.
     */
    public static final DocumentFactory<InterfaceNameDocument> Factory = new DocumentFactory<InterfaceNameDocument>(TypeSystemHolder.typeSystem, "interfacename4667doctype");
    /**
     * Read from Factory while the interface initializes, so it must stay below it. This is the
     * document wrapper's type; the element content is typed as AttributedQNameType.
     */
    public static final SchemaType type = Factory.getType();
}
