package com.eviware.soapui.config;

import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML complex type.
 * Java type: com.eviware.soapui.config.VirtDataSourceConfig
 */
public interface VirtDataSourceConfig extends DataSourceContainerConfig {

	/**
	 * A factory class with static methods for creating instances
	 * of this type.
	 */
	public static final DocumentFactory<VirtDataSourceConfig> Factory =
			new DocumentFactory<VirtDataSourceConfig>(
					TypeSystemHolder.typeSystem,
					"virtdatasourceb816type");

	/**
	 * The schema-type object corresponding to this java type.
	 */
	public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

	/**
	 * Gets the "name" element
	 */
	java.lang.String getName();

	/**
	 * Gets (as xml) the "name" element
	 */
	org.apache.xmlbeans.XmlString xgetName();

	/**
	 * Sets the "name" element
	 */
	void setName(java.lang.String name);

	/**
	 * Sets (as xml) the "name" element
	 */
	void xsetName(org.apache.xmlbeans.XmlString name);

	/**
	 * Gets a List of "property" elements
	 */
	java.util.List<String> getPropertyList();

	/**
	 * Gets array of all "property" elements
	 */
	java.lang.String[] getPropertyArray();

	/**
	 * Gets ith "property" element
	 */
	java.lang.String getPropertyArray(int i);

	/**
	 * Gets (as xml) a List of "property" elements
	 */
	java.util.List<org.apache.xmlbeans.XmlString> xgetPropertyList();

	/**
	 * Gets (as xml) array of all "property" elements
	 */
	org.apache.xmlbeans.XmlString[] xgetPropertyArray();

	/**
	 * Gets (as xml) ith "property" element
	 */
	org.apache.xmlbeans.XmlString xgetPropertyArray(int i);

	/**
	 * Returns number of "property" element
	 */
	int sizeOfPropertyArray();

	/**
	 * Sets array of all "property" element
	 */
	void setPropertyArray(java.lang.String[] propertyArray);

	/**
	 * Sets ith "property" element
	 */
	void setPropertyArray(int i, java.lang.String property);

	/**
	 * Sets (as xml) array of all "property" element
	 */
	void xsetPropertyArray(org.apache.xmlbeans.XmlString[] propertyArray);

	/**
	 * Sets (as xml) ith "property" element
	 */
	void xsetPropertyArray(int i, org.apache.xmlbeans.XmlString property);

	/**
	 * Inserts the value as the ith "property" element
	 */
	void insertProperty(int i, java.lang.String property);

	/**
	 * Appends the value as the last "property" element
	 */
	void addProperty(java.lang.String property);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "property" element
	 */
	org.apache.xmlbeans.XmlString insertNewProperty(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last "property" element
	 */
	org.apache.xmlbeans.XmlString addNewProperty();

	/**
	 * Removes the ith "property" element
	 */
	void removeProperty(int i);

	/**
	 * Gets the "trimValues" attribute
	 */
	boolean getTrimValues();

	/**
	 * Gets (as xml) the "trimValues" attribute
	 */
	org.apache.xmlbeans.XmlBoolean xgetTrimValues();

	/**
	 * Sets the "trimValues" attribute
	 */
	void setTrimValues(boolean trimValues);

	/**
	 * Sets (as xml) the "trimValues" attribute
	 */
	void xsetTrimValues(org.apache.xmlbeans.XmlBoolean trimValues);

	/**
	 * Gets the "entitizeValues" attribute
	 */
	boolean getEntitizeValues();

	/**
	 * Gets (as xml) the "entitizeValues" attribute
	 */
	org.apache.xmlbeans.XmlBoolean xgetEntitizeValues();

	/**
	 * Sets the "entitizeValues" attribute
	 */
	void setEntitizeValues(boolean entitizeValues);

	/**
	 * Sets (as xml) the "entitizeValues" attribute
	 */
	void xsetEntitizeValues(org.apache.xmlbeans.XmlBoolean entitizeValues);

	/**
	 * Gets the "preparedProperties" attribute
	 */
	java.lang.String getPreparedProperties();

	/**
	 * Gets (as xml) the "preparedProperties" attribute
	 */
	org.apache.xmlbeans.XmlString xgetPreparedProperties();

	/**
	 * True if has "preparedProperties" attribute
	 */
	boolean isSetPreparedProperties();

	/**
	 * Sets the "preparedProperties" attribute
	 */
	void setPreparedProperties(java.lang.String preparedProperties);

	/**
	 * Sets (as xml) the "preparedProperties" attribute
	 */
	void xsetPreparedProperties(org.apache.xmlbeans.XmlString preparedProperties);

	/**
	 * Unsets the "preparedProperties" attribute
	 */
	void unsetPreparedProperties();
}
