package com.eviware.loadui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;

/**
 * A statistics page, holding chart groups and an optional title.
 *
 * This is a complex type.
 */
public interface StatisticsPageConfig extends org.apache.xmlbeans.XmlObject {
	/**
	 * Gets a List of chart group elements
	 */
	java.util.List<ChartGroupConfig> getChartGroupList();

	/**
	 * Gets array of all chart group elements
	 */
	ChartGroupConfig[] getChartGroupArray();

	/**
	 * Gets ith chart group element
	 */
	ChartGroupConfig getChartGroupArray(int i);

	/**
	 * Returns number of chart group elements
	 */
	int sizeOfChartGroupArray();

	/**
	 * Sets array of all chart group elements
	 */
	void setChartGroupArray(ChartGroupConfig[] chartGroup);

	/**
	 * Sets ith chart group element
	 */
	void setChartGroupArray(int i, ChartGroupConfig chartGroup);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith chart group
	 * element
	 */
	ChartGroupConfig insertNewChartGroup(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last chart group
	 * element
	 */
	ChartGroupConfig addNewChartGroup();

	/**
	 * Removes the ith chart group element
	 */
	void removeChartGroup(int i);

	/**
	 * Gets the title
	 */
	java.lang.String getTitle();

	/**
	 * Gets (as xml) the title
	 */
	org.apache.xmlbeans.XmlString xgetTitle();

	/**
	 * True if has a title
	 */
	boolean isSetTitle();

	/**
	 * Sets the title
	 */
	void setTitle(java.lang.String title);

	/**
	 * Sets (as xml) the title
	 */
	void xsetTitle(org.apache.xmlbeans.XmlString title);

	/**
	 * Unsets the title
	 */
	void unsetTitle();

	/**
	 * A factory class with static methods for creating instances of this type.
	 */
	public static final DocumentFactory<StatisticsPageConfig> Factory = new DocumentFactory<StatisticsPageConfig>(
			org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "statisticspaged043type");

	/**
	 * This is read from Factory, so it must stay below Factory's declaration. Interface fields
	 * initialise in textual order, and reading Factory earlier would find it null and fail class
	 * initialisation. The SchemaType describes a page with repeated chart groups and an optional
	 * title, and instances created or parsed through Factory are of this type.
	 */
	public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
}
