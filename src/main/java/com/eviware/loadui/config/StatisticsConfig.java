package com.eviware.loadui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;

/**
 * The statistics configuration, holding a list of pages.
 *
 * This is a complex type.
 */
public interface StatisticsConfig extends org.apache.xmlbeans.XmlObject {
	/**
	 * Gets a List of "page" elements
	 */
	java.util.List<StatisticsPageConfig> getPageList();

	/**
	 * Gets array of all "page" elements
	 */
	StatisticsPageConfig[] getPageArray();

	/**
	 * Gets ith "page" element
	 */
	StatisticsPageConfig getPageArray(int i);

	/**
	 * Returns number of "page" element
	 */
	int sizeOfPageArray();

	/**
	 * Sets array of all "page" element
	 */
	void setPageArray(StatisticsPageConfig[] page);

	/**
	 * Sets ith "page" element
	 */
	void setPageArray(int i, StatisticsPageConfig page);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "page" element
	 */
	StatisticsPageConfig insertNewPage(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last "page" element
	 */
	StatisticsPageConfig addNewPage();

	/**
	 * Removes the ith "page" element
	 */
	void removePage(int i);

	/**
	 * A factory class with static methods for creating instances of this type.
	 */
	public static final DocumentFactory<StatisticsConfig> Factory = new DocumentFactory<StatisticsConfig>(
			org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "statistics7f12type");

	/**
	 * This depends on Factory above. Interface fields initialise in textual order, so moving this
	 * line above Factory would find Factory null and fail class initialisation. Both fields are
	 * constants shared by every statistics configuration.
	 */
	public static final org.apache.xmlbeans.SchemaType type = Factory.getType();
}
