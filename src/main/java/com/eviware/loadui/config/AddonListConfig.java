package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML addonList.
 * <p/>
 * This is a complex type.
 */
public interface AddonListConfig extends XmlObject {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<AddonListConfig> Factory = new DocumentFactory<AddonListConfig>(TypeSystemHolder.typeSystem, "addonlistee09type");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets a List of "addon" elements
     */
    java.util.List<AddonItemConfig> getAddonList();

    /**
     * Gets array of all "addon" elements
     */
    AddonItemConfig[] getAddonArray();

    /**
     * Gets ith "addon" element
     */
    AddonItemConfig getAddonArray(int i);

    /**
     * Returns number of "addon" element
     */
    int sizeOfAddonArray();

    /**
     * Sets array of all "addon" element
     */
    void setAddonArray(AddonItemConfig[] addonArray);

    /**
     * Sets ith "addon" element
     */
    void setAddonArray(int i, AddonItemConfig addon);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "addon" element
     */
    AddonItemConfig insertNewAddon(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "addon" element
     */
    AddonItemConfig addNewAddon();

    /**
     * Removes the ith "addon" element
     */
    void removeAddon(int i);
}
