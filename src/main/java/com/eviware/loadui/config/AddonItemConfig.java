package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML addonItem.
 * <p/>
 * This is a complex type.
 */
public interface AddonItemConfig extends AddonHolderItemConfig {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<AddonItemConfig> Factory = new DocumentFactory<AddonItemConfig>(TypeSystemHolder.typeSystem, "addonitem0634type");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "type" attribute
     */
    java.lang.String getType();

    /**
     * Gets (as xml) the "type" attribute
     */
    org.apache.xmlbeans.XmlString xgetType();

    /**
     * Sets the "type" attribute
     */
    void setType(java.lang.String type);

    /**
     * Sets (as xml) the "type" attribute
     */
    void xsetType(org.apache.xmlbeans.XmlString type);
}
