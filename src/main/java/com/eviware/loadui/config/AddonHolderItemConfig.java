package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.AbstractDocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML addonHolderItem.
 * <p/>
 * This is a complex type.
 */
public interface AddonHolderItemConfig extends XmlObject {
    /**
     * A factory for instances of this type.
     */
    public static final AbstractDocumentFactory<AddonHolderItemConfig> Factory = new AbstractDocumentFactory<AddonHolderItemConfig>(TypeSystemHolder.typeSystem, "addonholderitem1128type");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "properties" element
     */
    PropertyListConfig getProperties();

    /**
     * Sets the "properties" element
     */
    void setProperties(PropertyListConfig properties);

    /**
     * Appends and returns a new empty "properties" element
     */
    PropertyListConfig addNewProperties();

    /**
     * Gets the "attributes" element
     */
    PropertyListConfig getAttributes();

    /**
     * Sets the "attributes" element
     */
    void setAttributes(PropertyListConfig attributes);

    /**
     * Appends and returns a new empty "attributes" element
     */
    PropertyListConfig addNewAttributes();

    /**
     * Gets the "addons" element
     */
    AddonListConfig getAddons();

    /**
     * Sets the "addons" element
     */
    void setAddons(AddonListConfig addons);

    /**
     * Appends and returns a new empty "addons" element
     */
    AddonListConfig addNewAddons();

    /**
     * Gets the "id" attribute
     */
    java.lang.String getId();

    /**
     * Gets (as xml) the "id" attribute
     */
    org.apache.xmlbeans.XmlString xgetId();

    /**
     * True if has "id" attribute
     */
    boolean isSetId();

    /**
     * Sets the "id" attribute
     */
    void setId(java.lang.String id);

    /**
     * Sets (as xml) the "id" attribute
     */
    void xsetId(org.apache.xmlbeans.XmlString id);

    /**
     * Unsets the "id" attribute
     */
    void unsetId();
}
