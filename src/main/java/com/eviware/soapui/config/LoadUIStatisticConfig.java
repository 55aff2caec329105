package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML loadUIStatisticConfig.
 * <p/>
 * This is a complex type.
 */
public interface LoadUIStatisticConfig extends ModelItemConfig {
    /**
     * Complex type for one statistic: repeated description elements, id, title and singleAxis
     * attributes, and repeated data elements. The overridden single-description methods act only
     * on the first description element. isSetDescription is true when there is at least one, and
     * unsetDescription drops only the first while the rest stay reachable by index. The id
     * attribute is reached through the Id2 accessors. Factory resolves the type through this
     * handle in the shared TypeSystemHolder system, so the handle must match that system.
     */
    final DocumentFactory<LoadUIStatisticConfig> Factory = new DocumentFactory<LoadUIStatisticConfig>(
            TypeSystemHolder.typeSystem, "loaduistatisticffcctype");
    /**
     * Read from Factory, so it has to stay declared after it.
     */
    final SchemaType type = Factory.getType();

    /**
     * Gets the first "description" element
     */
    @Override
    String getDescription();

    /**
     * Gets (as xml) the first "description" element
     */
    @Override
    XmlString xgetDescription();

    /**
     * True if has at least one "description" element
     */
    @Override
    boolean isSetDescription();

    /**
     * Gets a List of "description" elements
     */
    List<String> getDescriptionList();

    /**
     * Gets array of all "description" elements
     */
    String[] getDescriptionArray();

    /**
     * Gets ith "description" element
     */
    String getDescriptionArray(int i);

    /**
     * Gets a List of (as xml) "description" elements
     */
    List<XmlString> xgetDescriptionList();

    /**
     * Gets (as xml) array of all "description" elements
     */
    XmlString[] xgetDescriptionArray();

    /**
     * Gets (as xml) ith "description" element
     */
    XmlString xgetDescriptionArray(int i);

    /**
     * Returns number of "description" element
     */
    int sizeOfDescriptionArray();

    /**
     * Sets the first "description" element
     */
    @Override
    void setDescription(String description);

    /**
     * Sets (as xml) the first "description" element
     */
    @Override
    void xsetDescription(XmlString description);

    /**
     * Unsets the first "description" element
     */
    @Override
    void unsetDescription();

    /**
     * Sets array of all "description" element WARNING: This method is not
     * atomicaly synchronised.
     */
    void setDescriptionArray(String[] descriptionArray);

    /**
     * Sets ith "description" element
     */
    void setDescriptionArray(int i, String description);

    /**
     * Sets (as xml) array of all "description" element WARNING: This method is
     * not atomicaly synchronised.
     */
    void xsetDescriptionArray(XmlString[] descriptionArray);

    /**
     * Sets (as xml) ith "description" element
     */
    void xsetDescriptionArray(int i, XmlString description);

    /**
     * Inserts the value as the ith "description" element
     */
    void insertDescription(int i, String description);

    /**
     * Appends the value as the last "description" element
     */
    void addDescription(String description);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "description"
     * element
     */
    XmlString insertNewDescription(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "description"
     * element
     */
    XmlString addNewDescription();

    /**
     * Removes the ith "description" element
     */
    void removeDescription(int i);

    /**
     * Gets the "id" attribute
     */
    String getId2();

    /**
     * Gets (as xml) the "id" attribute
     */
    XmlString xgetId2();

    /**
     * Sets the "id" attribute
     */
    void setId2(String id2);

    /**
     * Sets (as xml) the "id" attribute
     */
    void xsetId2(XmlString id2);

    /**
     * Gets the "title" attribute
     */
    String getTitle();

    /**
     * Gets (as xml) the "title" attribute
     */
    XmlString xgetTitle();

    /**
     * Sets the "title" attribute
     */
    void setTitle(String title);

    /**
     * Sets (as xml) the "title" attribute
     */
    void xsetTitle(XmlString title);

    /**
     * Gets the "singleAxis" attribute
     */
    boolean getSingleAxis();

    /**
     * Gets (as xml) the "singleAxis" attribute
     */
    XmlBoolean xgetSingleAxis();

    /**
     * Sets the "singleAxis" attribute
     */
    void setSingleAxis(boolean singleAxis);

    /**
     * Sets (as xml) the "singleAxis" attribute
     */
    void xsetSingleAxis(XmlBoolean singleAxis);

    /**
     * Gets a List of "data" elements
     */
    List<NameValueConfig> getDataList();

    /**
     * Gets array of all "data" elements
     */
    NameValueConfig[] getDataArray();

    /**
     * Gets ith "data" element
     */
    NameValueConfig getDataArray(int i);

    /**
     * Returns number of "data" element
     */
    int sizeOfDataArray();

    /**
     * Sets array of all "data" element WARNING: This method is not atomicaly
     * synchronised.
     */
    void setDataArray(NameValueConfig[] dataArray);

    /**
     * Sets ith "data" element
     */
    void setDataArray(int i, NameValueConfig data);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "data" element
     */
    NameValueConfig insertNewData(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "data" element
     */
    NameValueConfig addNewData();

    /**
     * Removes the ith "data" element
     */
    void removeData(int i);
}
