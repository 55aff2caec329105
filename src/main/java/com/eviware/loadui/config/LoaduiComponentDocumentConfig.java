package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one loaduiComponent element.
 * <p/>
 * This is a complex type.
 */
public interface LoaduiComponentDocumentConfig extends XmlObject {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<LoaduiComponentDocumentConfig> Factory = new DocumentFactory<LoaduiComponentDocumentConfig>(TypeSystemHolder.typeSystem, "loaduicomponent6afbdoctype");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "loaduiComponent" element
     */
    ComponentItemConfig getLoaduiComponent();

    /**
     * Sets the "loaduiComponent" element
     */
    void setLoaduiComponent(ComponentItemConfig loaduiComponent);

    /**
     * Appends and returns a new empty "loaduiComponent" element
     */
    ComponentItemConfig addNewLoaduiComponent();
}
