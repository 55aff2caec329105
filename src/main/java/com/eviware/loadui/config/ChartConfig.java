package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML chart.
 * <p/>
 * This is a complex type.
 */
public interface ChartConfig extends XmlObject {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<ChartConfig> Factory = new DocumentFactory<ChartConfig>(TypeSystemHolder.typeSystem, "charta5a9type");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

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
     * Gets the "statisticHolder" attribute
     */
    java.lang.String getStatisticHolder();

    /**
     * Gets (as xml) the "statisticHolder" attribute
     */
    org.apache.xmlbeans.XmlString xgetStatisticHolder();

    /**
     * True if has "statisticHolder" attribute
     */
    boolean isSetStatisticHolder();

    /**
     * Sets the "statisticHolder" attribute
     */
    void setStatisticHolder(java.lang.String statisticHolder);

    /**
     * Sets (as xml) the "statisticHolder" attribute
     */
    void xsetStatisticHolder(org.apache.xmlbeans.XmlString statisticHolder);

    /**
     * Unsets the "statisticHolder" attribute
     */
    void unsetStatisticHolder();
}
