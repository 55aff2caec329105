package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML chartGroup.
 * <p/>
 * This is a complex type.
 */
public interface ChartGroupConfig extends XmlObject {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<ChartGroupConfig> Factory = new DocumentFactory<ChartGroupConfig>(TypeSystemHolder.typeSystem, "chartgroupc2b4type");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "templateScript" element
     */
    java.lang.String getTemplateScript();

    /**
     * Gets (as xml) the "templateScript" element
     */
    org.apache.xmlbeans.XmlString xgetTemplateScript();

    /**
     * Sets the "templateScript" element
     */
    void setTemplateScript(java.lang.String templateScript);

    /**
     * Sets (as xml) the "templateScript" element
     */
    void xsetTemplateScript(org.apache.xmlbeans.XmlString templateScript);

    /**
     * Gets a List of "chart" elements
     */
    java.util.List<ChartConfig> getChartList();

    /**
     * Gets array of all "chart" elements
     */
    ChartConfig[] getChartArray();

    /**
     * Gets ith "chart" element
     */
    ChartConfig getChartArray(int i);

    /**
     * Returns number of "chart" element
     */
    int sizeOfChartArray();

    /**
     * Sets array of all "chart" element
     */
    void setChartArray(ChartConfig[] chartArray);

    /**
     * Sets ith "chart" element
     */
    void setChartArray(int i, ChartConfig chart);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "chart" element
     */
    ChartConfig insertNewChart(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "chart" element
     */
    ChartConfig addNewChart();

    /**
     * Removes the ith "chart" element
     */
    void removeChart(int i);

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
     * Gets the "title" attribute
     */
    java.lang.String getTitle();

    /**
     * Gets (as xml) the "title" attribute
     */
    org.apache.xmlbeans.XmlString xgetTitle();

    /**
     * True if has "title" attribute
     */
    boolean isSetTitle();

    /**
     * Sets the "title" attribute
     */
    void setTitle(java.lang.String title);

    /**
     * Sets (as xml) the "title" attribute
     */
    void xsetTitle(org.apache.xmlbeans.XmlString title);

    /**
     * Unsets the "title" attribute
     */
    void unsetTitle();

    /**
     * Gets the "type" attribute
     */
    java.lang.String getType();

    /**
     * Gets (as xml) the "type" attribute
     */
    org.apache.xmlbeans.XmlString xgetType();

    /**
     * True if has "type" attribute
     */
    boolean isSetType();

    /**
     * Sets the "type" attribute
     */
    void setType(java.lang.String type);

    /**
     * Sets (as xml) the "type" attribute
     */
    void xsetType(org.apache.xmlbeans.XmlString type);

    /**
     * Unsets the "type" attribute
     */
    void unsetType();

    /**
     * Gets the "groupType" attribute
     */
    java.lang.String getGroupType();

    /**
     * Gets (as xml) the "groupType" attribute
     */
    org.apache.xmlbeans.XmlString xgetGroupType();

    /**
     * True if has "groupType" attribute
     */
    boolean isSetGroupType();

    /**
     * Sets the "groupType" attribute
     */
    void setGroupType(java.lang.String groupType);

    /**
     * Sets (as xml) the "groupType" attribute
     */
    void xsetGroupType(org.apache.xmlbeans.XmlString groupType);

    /**
     * Unsets the "groupType" attribute
     */
    void unsetGroupType();
}
