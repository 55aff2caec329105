package org.w3.x2007.x05.addressing.metadata;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML document holding the global element "ServiceName".
 */
public interface ServiceNameDocument extends XmlObject
{
    /**
     * Gets the {@code ServiceName} element, a {@link ServiceNameType}.
     */
    ServiceNameType getServiceName();
    
    /**
     * Sets the {@code ServiceName} element.
     *
     * @param serviceName the new value
     */
    void setServiceName(ServiceNameType serviceName);
    
    /**
     * Adds and returns a new {@code ServiceName} element.
     *
     * @return the inserted element
     */
    ServiceNameType addNewServiceName();
    
    /**
     * Factory for creating instances of this type.
     */
    public static final DocumentFactory<ServiceNameDocument> Factory = new DocumentFactory<ServiceNameDocument>(TypeSystemHolder.typeSystem, "servicename0ea3doctype");
    /**
     * Resolved from Factory when the interface initializes, so it must stay after it. This is the
     * document wrapper's type; the element content is typed as ServiceNameType.
     */
    public static final SchemaType type = Factory.getType();
}
