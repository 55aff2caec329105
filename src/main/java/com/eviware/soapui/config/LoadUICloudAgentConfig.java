package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML loadUICloudAgentConfig.
 * 
 * This is a complex type.
 */
public interface LoadUICloudAgentConfig extends ModelItemConfig {
	/**
	 * Complex type with a loadUICredential element, a cloudType attribute, and repeated scenarios
	 * and data elements. Indexed accessors count from 0 among elements of that one name. Factory
	 * resolves the type through this handle in the shared TypeSystemHolder system, so the handle
	 * must match the name that system holds for it.
	 */
	final DocumentFactory<LoadUICloudAgentConfig> Factory = new DocumentFactory<LoadUICloudAgentConfig>(
			TypeSystemHolder.typeSystem, "loaduicloudagent6b66type");
	/**
	 * Read from Factory when the interface is initialised, so it has to stay declared after
	 * Factory.
	 */
	final SchemaType type = Factory.getType();

	/**
	 * Gets the "loadUICredential" element
	 */
	String getLoadUICredential();

	/**
	 * Gets (as xml) the "loadUICredential" element
	 */
	XmlString xgetLoadUICredential();

	/**
	 * Sets the "loadUICredential" element
	 */
	void setLoadUICredential(String loadUICredential);

	/**
	 * Sets (as xml) the "loadUICredential" element
	 */
	void xsetLoadUICredential(XmlString loadUICredential);

	/**
	 * Gets the "cloudType" attribute
	 */
	String getCloudType();

	/**
	 * Gets (as xml) the "cloudType" attribute
	 */
	XmlString xgetCloudType();

	/**
	 * Sets the "cloudType" attribute
	 */
	void setCloudType(String cloudType);

	/**
	 * Sets (as xml) the "cloudType" attribute
	 */
	void xsetCloudType(XmlString cloudType);

	/**
	 * Gets a List of "scenarios" elements
	 */
	List<LoadScenarioRefConfig> getScenariosList();

	/**
	 * Gets array of all "scenarios" elements
	 */
	LoadScenarioRefConfig[] getScenariosArray();

	/**
	 * Gets ith "scenarios" element
	 */
	LoadScenarioRefConfig getScenariosArray(int i);

	/**
	 * Returns number of "scenarios" element
	 */
	int sizeOfScenariosArray();

	/**
	 * Sets array of all "scenarios" element WARNING: This method is not atomicaly
	 * synchronised.
	 */
	void setScenariosArray(LoadScenarioRefConfig[] scenariosArray);

	/**
	 * Sets ith "scenarios" element
	 */
	void setScenariosArray(int i, LoadScenarioRefConfig scenarios);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "scenarios"
	 * element
	 */
	LoadScenarioRefConfig insertNewScenarios(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last "scenarios"
	 * element
	 */
	LoadScenarioRefConfig addNewScenarios();

	/**
	 * Removes the ith "scenarios" element
	 */
	void removeScenarios(int i);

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
