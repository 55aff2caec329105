package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one loaduiAddonItem element.
 * <p/>
 * This is a complex type.
 */
public interface LoaduiAddonItemDocumentConfig extends XmlObject {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<LoaduiAddonItemDocumentConfig> Factory = new DocumentFactory<LoaduiAddonItemDocumentConfig>(TypeSystemHolder.typeSystem, "loaduiaddonitem9864doctype");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "loaduiAddonItem" element
     */
    AddonItemConfig getLoaduiAddonItem();

    /**
     * Sets the "loaduiAddonItem" element
     */
    void setLoaduiAddonItem(AddonItemConfig loaduiAddonItem);

    /**
     * Appends and returns a new empty "loaduiAddonItem" element
     */
    AddonItemConfig addNewLoaduiAddonItem();
}
