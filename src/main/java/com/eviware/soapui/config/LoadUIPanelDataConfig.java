package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML loadUIPanelDataConfig.
 * 
 * This is a complex type.
 */
public interface LoadUIPanelDataConfig extends ModelItemConfig {
	/**
	 * Complex type with a panel attribute and repeated name-value data elements. Factory resolves
	 * it through this handle in the shared TypeSystemHolder system, so the handle must match the
	 * name that system holds.
	 */
	final DocumentFactory<LoadUIPanelDataConfig> Factory = new DocumentFactory<LoadUIPanelDataConfig>(
			TypeSystemHolder.typeSystem, "loaduipaneldata750etype");
	/**
	 * Read from Factory, so it has to stay declared after it.
	 */
	final SchemaType type = Factory.getType();

	/**
	 * Gets the "panel" attribute
	 */
	String getPanel();

	/**
	 * Gets (as xml) the "panel" attribute
	 */
	XmlString xgetPanel();

	/**
	 * Sets the "panel" attribute
	 */
	void setPanel(String panel);

	/**
	 * Sets (as xml) the "panel" attribute
	 */
	void xsetPanel(XmlString panel);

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
