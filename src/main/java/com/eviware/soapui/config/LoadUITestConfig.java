package com.eviware.soapui.config;

import com.eviware.loadui.config.ProjectItemConfig;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML loadUITestConfig.
 * 
 * This is a complex type.
 */
public interface LoadUITestConfig extends ModelItemConfig {
	/**
	 * Complex type for a whole test. It holds a loaduiProject element typed by ProjectItemConfig
	 * from the com.eviware.loadui.config package, so that type must be known to the same type
	 * system. It also holds repeated loadUITestScenario, loadUICloudAgents, loadUICredentials,
	 * loadUIPanelData and statistics elements, setupScript and teardownScript strings, and
	 * reportScript and reportParameters elements. Only reportScript and reportParameters have
	 * isSet and unset accessors, so only those two can be tested for presence or removed here.
	 * Each repeated group is indexed on its own, counting from 0 among elements of that name.
	 * Inserting or removing in one group leaves the indices of the others unchanged. The
	 * whole-array setters replace every element of their group. Factory resolves the type through
	 * this handle in the shared TypeSystemHolder system, so the handle must match that system.
	 */
	final DocumentFactory<LoadUITestConfig> Factory = new DocumentFactory<LoadUITestConfig>(
			TypeSystemHolder.typeSystem, "loaduitest46a4type");
	/**
	 * Read from Factory when the interface is initialised, so it has to stay declared after
	 * Factory. Changing either line's order would stop the interface compiling.
	 */
	final SchemaType type = Factory.getType();

	/**
	 * Gets the "loaduiProject" element
	 */
	ProjectItemConfig getLoaduiProject();

	/**
	 * Sets the "loaduiProject" element
	 */
	void setLoaduiProject(ProjectItemConfig loaduiProject);

	/**
	 * Appends and returns a new empty "loaduiProject" element
	 */
	ProjectItemConfig addNewLoaduiProject();

	/**
	 * Gets a List of "loadUITestScenario" elements
	 */
	List<LoadUITestScenarioConfig> getLoadUITestScenarioList();

	/**
	 * Gets array of all "loadUITestScenario" elements
	 */
	LoadUITestScenarioConfig[] getLoadUITestScenarioArray();

	/**
	 * Gets ith "loadUITestScenario" element
	 */
	LoadUITestScenarioConfig getLoadUITestScenarioArray(int i);

	/**
	 * Returns number of "loadUITestScenario" element
	 */
	int sizeOfLoadUITestScenarioArray();

	/**
	 * Sets array of all "loadUITestScenario" element WARNING: This method is not
	 * atomicaly synchronised.
	 */
	void setLoadUITestScenarioArray(
			LoadUITestScenarioConfig[] loadUITestScenarioArray);

	/**
	 * Sets ith "loadUITestScenario" element
	 */
	void setLoadUITestScenarioArray(int i,
			LoadUITestScenarioConfig loadUITestScenario);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith
	 * "loadUITestScenario" element
	 */
	LoadUITestScenarioConfig insertNewLoadUITestScenario(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last
	 * "loadUITestScenario" element
	 */
	LoadUITestScenarioConfig addNewLoadUITestScenario();

	/**
	 * Removes the ith "loadUITestScenario" element
	 */
	void removeLoadUITestScenario(int i);

	/**
	 * Gets a List of "loadUICloudAgents" elements
	 */
	List<LoadUICloudAgentConfig> getLoadUICloudAgentsList();

	/**
	 * Gets array of all "loadUICloudAgents" elements
	 */
	LoadUICloudAgentConfig[] getLoadUICloudAgentsArray();

	/**
	 * Gets ith "loadUICloudAgents" element
	 */
	LoadUICloudAgentConfig getLoadUICloudAgentsArray(int i);

	/**
	 * Returns number of "loadUICloudAgents" element
	 */
	int sizeOfLoadUICloudAgentsArray();

	/**
	 * Sets array of all "loadUICloudAgents" element WARNING: This method is not
	 * atomicaly synchronised.
	 */
	void setLoadUICloudAgentsArray(LoadUICloudAgentConfig[] loadUICloudAgentsArray);

	/**
	 * Sets ith "loadUICloudAgents" element
	 */
	void setLoadUICloudAgentsArray(int i,
			LoadUICloudAgentConfig loadUICloudAgents);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith
	 * "loadUICloudAgents" element
	 */
	LoadUICloudAgentConfig insertNewLoadUICloudAgents(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last
	 * "loadUICloudAgents" element
	 */
	LoadUICloudAgentConfig addNewLoadUICloudAgents();

	/**
	 * Removes the ith "loadUICloudAgents" element
	 */
	void removeLoadUICloudAgents(int i);

	/**
	 * Gets a List of "loadUICredentials" elements
	 */
	List<LoadUICredentialConfig> getLoadUICredentialsList();

	/**
	 * Gets array of all "loadUICredentials" elements
	 */
	LoadUICredentialConfig[] getLoadUICredentialsArray();

	/**
	 * Gets ith "loadUICredentials" element
	 */
	LoadUICredentialConfig getLoadUICredentialsArray(int i);

	/**
	 * Returns number of "loadUICredentials" element
	 */
	int sizeOfLoadUICredentialsArray();

	/**
	 * Sets array of all "loadUICredentials" element WARNING: This method is not
	 * atomicaly synchronised.
	 */
	void setLoadUICredentialsArray(
			LoadUICredentialConfig[] loadUICredentialsArray);

	/**
	 * Sets ith "loadUICredentials" element
	 */
	void setLoadUICredentialsArray(int i,
			LoadUICredentialConfig loadUICredentials);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith
	 * "loadUICredentials" element
	 */
	LoadUICredentialConfig insertNewLoadUICredentials(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last
	 * "loadUICredentials" element
	 */
	LoadUICredentialConfig addNewLoadUICredentials();

	/**
	 * Removes the ith "loadUICredentials" element
	 */
	void removeLoadUICredentials(int i);

	/**
	 * Gets a List of "loadUIPanelData" elements
	 */
	List<LoadUIPanelDataConfig> getLoadUIPanelDataList();

	/**
	 * Gets array of all "loadUIPanelData" elements
	 */
	LoadUIPanelDataConfig[] getLoadUIPanelDataArray();

	/**
	 * Gets ith "loadUIPanelData" element
	 */
	LoadUIPanelDataConfig getLoadUIPanelDataArray(int i);

	/**
	 * Returns number of "loadUIPanelData" element
	 */
	int sizeOfLoadUIPanelDataArray();

	/**
	 * Sets array of all "loadUIPanelData" element WARNING: This method is not
	 * atomicaly synchronised.
	 */
	void setLoadUIPanelDataArray(LoadUIPanelDataConfig[] loadUIPanelDataArray);

	/**
	 * Sets ith "loadUIPanelData" element
	 */
	void setLoadUIPanelDataArray(int i, LoadUIPanelDataConfig loadUIPanelData);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith
	 * "loadUIPanelData" element
	 */
	LoadUIPanelDataConfig insertNewLoadUIPanelData(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last
	 * "loadUIPanelData" element
	 */
	LoadUIPanelDataConfig addNewLoadUIPanelData();

	/**
	 * Removes the ith "loadUIPanelData" element
	 */
	void removeLoadUIPanelData(int i);

	/**
	 * Gets the "setupScript" element
	 */
	String getSetupScript();

	/**
	 * Gets (as xml) the "setupScript" element
	 */
	XmlString xgetSetupScript();

	/**
	 * Sets the "setupScript" element
	 */
	void setSetupScript(String setupScript);

	/**
	 * Sets (as xml) the "setupScript" element
	 */
	void xsetSetupScript(XmlString setupScript);

	/**
	 * Gets the "teardownScript" element
	 */
	String getTeardownScript();

	/**
	 * Gets (as xml) the "teardownScript" element
	 */
	XmlString xgetTeardownScript();

	/**
	 * Sets the "teardownScript" element
	 */
	void setTeardownScript(String teardownScript);

	/**
	 * Sets (as xml) the "teardownScript" element
	 */
	void xsetTeardownScript(XmlString teardownScript);

	/**
	 * Gets a List of "statistics" elements
	 */
	List<LoadUIStatisticConfig> getStatisticsList();

	/**
	 * Gets array of all "statistics" elements
	 */
	LoadUIStatisticConfig[] getStatisticsArray();

	/**
	 * Gets ith "statistics" element
	 */
	LoadUIStatisticConfig getStatisticsArray(int i);

	/**
	 * Returns number of "statistics" element
	 */
	int sizeOfStatisticsArray();

	/**
	 * Sets array of all "statistics" element WARNING: This method is not
	 * atomicaly synchronised.
	 */
	void setStatisticsArray(LoadUIStatisticConfig[] statisticsArray);

	/**
	 * Sets ith "statistics" element
	 */
	void setStatisticsArray(int i, LoadUIStatisticConfig statistics);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "statistics"
	 * element
	 */
	LoadUIStatisticConfig insertNewStatistics(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last "statistics"
	 * element
	 */
	LoadUIStatisticConfig addNewStatistics();

	/**
	 * Removes the ith "statistics" element
	 */
	void removeStatistics(int i);

	/**
	 * Gets the "reportScript" element
	 */
	ScriptConfig getReportScript();

	/**
	 * True if has "reportScript" element
	 */
	boolean isSetReportScript();

	/**
	 * Sets the "reportScript" element
	 */
	void setReportScript(ScriptConfig reportScript);

	/**
	 * Appends and returns a new empty "reportScript" element
	 */
	ScriptConfig addNewReportScript();

	/**
	 * Unsets the "reportScript" element
	 */
	void unsetReportScript();

	/**
	 * Gets the "reportParameters" element
	 */
	PropertiesTypeConfig getReportParameters();

	/**
	 * True if has "reportParameters" element
	 */
	boolean isSetReportParameters();

	/**
	 * Sets the "reportParameters" element
	 */
	void setReportParameters(PropertiesTypeConfig reportParameters);

	/**
	 * Appends and returns a new empty "reportParameters" element
	 */
	PropertiesTypeConfig addNewReportParameters();

	/**
	 * Unsets the "reportParameters" element
	 */
	void unsetReportParameters();
}
