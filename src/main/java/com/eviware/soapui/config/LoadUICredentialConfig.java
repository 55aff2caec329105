package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML loadUICredentialConfig.
 * 
 * This is a complex type.
 */
public interface LoadUICredentialConfig extends ModelItemConfig {
	/**
	 * Complex type with a type attribute and repeated name-value data elements. Factory resolves
	 * it through this handle in the shared TypeSystemHolder system, so the handle must match the
	 * name that system holds.
	 */
	final DocumentFactory<LoadUICredentialConfig> Factory = new DocumentFactory<LoadUICredentialConfig>(
			TypeSystemHolder.typeSystem, "loaduicredential3dbftype");
	/**
	 * Read from Factory, so it has to stay declared after it.
	 */
	final SchemaType type = Factory.getType();

	/**
	 * Gets the "type" attribute
	 */
	String getType();

	/**
	 * Gets (as xml) the "type" attribute
	 */
	XmlString xgetType();

	/**
	 * Sets the "type" attribute
	 */
	void setType(String type);

	/**
	 * Sets (as xml) the "type" attribute
	 */
	void xsetType(XmlString type);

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
