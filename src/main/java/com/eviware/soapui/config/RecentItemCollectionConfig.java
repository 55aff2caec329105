package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Recent item ids grouped under one module id. Ids can be read and written either as Java strings
 * or as XmlString values, and both forms work on the same elements. The list keeps insertion
 * order. Indexed insert and remove shift the positions of every later id. Nothing in these
 * signatures rejects a repeated id.
 */
public interface RecentItemCollectionConfig extends XmlObject
{
    /**
     * Binds instances to the schema type registered under this name. Type below reads this field,
     * so it has to stay declared first.
     */
    public static final DocumentFactory<RecentItemCollectionConfig> Factory = new DocumentFactory<RecentItemCollectionConfig>(
            TypeSystemHolder.typeSystem, "recentitemcollection1244type");
    SchemaType type = Factory.getType();

    /**
     * Gets the "moduleId" element
     */
    java.lang.String getModuleId();

    /**
     * Gets (as xml) the "moduleId" element
     */
    org.apache.xmlbeans.XmlString xgetModuleId();

    /**
     * Sets the "moduleId" element
     */
    void setModuleId(java.lang.String moduleId);

    /**
     * Sets (as xml) the "moduleId" element
     */
    void xsetModuleId(org.apache.xmlbeans.XmlString moduleId);

    /**
     * Gets a List of "itemId" elements
     */
    java.util.List<String> getItemIdList();

    /**
     * Gets array of all "itemId" elements
     */
    java.lang.String[] getItemIdArray();

    /**
     * Gets ith "itemId" element
     */
    java.lang.String getItemIdArray(int i);

    /**
     * Gets a List of "itemId" elements
     */
    java.util.List<XmlString> xgetItemIdList();

    /**
     * Gets (as xml) array of all "itemId" elements
     */
    XmlString[] xgetItemIdArray();

    /**
     * Gets (as xml) ith "itemId" element
     */
    XmlString xgetItemIdArray(int i);

    /**
     * Returns number of "itemId" element
     */
    int sizeOfItemIdArray();

    /**
     * Sets array of all "itemId" element
     */
    void setItemIdArray(java.lang.String[] itemIdArray);

    /**
     * Sets ith "itemId" element
     */
    void setItemIdArray(int i, java.lang.String moduleItemId);

    /**
     * Sets (as xml) array of all "itemId" element
     */
    void xsetItemIdArray(XmlString[] itemIdArray);

    /**
     * Sets (as xml) ith "itemId" element
     */
    void xsetItemIdArray(int i, XmlString moduleItemId);

    /**
     * Inserts the value as the ith "itemId" element
     */
    void insertItemId(int i, java.lang.String itemId);

    /**
     * Appends the value as the last "itemId" element
     */
    void addItemId(java.lang.String itemId);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "itemId" element
     */
    XmlString insertNewItemId(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "itemId" element
     */
    XmlString addNewItemId();

    /**
     * Removes the ith "itemId" element
     */
    void removeItemId(int i);

}
