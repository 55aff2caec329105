package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML loadUITestScenarioConfig.
 * 
 * This is a complex type.
 */
public interface LoadUITestScenarioConfig extends ModelItemConfig {
	/**
	 * Both elements are optional. Use isSetProjectId and isSetScenarioId to tell an absent element
	 * from a present one. Factory resolves the type through this handle in the shared
	 * TypeSystemHolder system.
	 */
	final DocumentFactory<LoadUITestScenarioConfig> Factory = new DocumentFactory<LoadUITestScenarioConfig>(
			TypeSystemHolder.typeSystem, "loaduitestscenario49f4type");
	/**
	 * Read from Factory, so it has to stay declared after it.
	 */
	final SchemaType type = Factory.getType();

	/**
	 * Gets the "projectId" element
	 */
	String getProjectId();

	/**
	 * Gets (as xml) the "projectId" element
	 */
	XmlString xgetProjectId();

	/**
	 * True if has "projectId" element
	 */
	boolean isSetProjectId();

	/**
	 * Sets the "projectId" element
	 */
	void setProjectId(String projectId);

	/**
	 * Sets (as xml) the "projectId" element
	 */
	void xsetProjectId(XmlString projectId);

	/**
	 * Unsets the "projectId" element
	 */
	void unsetProjectId();

	/**
	 * Gets the "scenarioId" element
	 */
	String getScenarioId();

	/**
	 * Gets (as xml) the "scenarioId" element
	 */
	XmlString xgetScenarioId();

	/**
	 * True if has "scenarioId" element
	 */
	boolean isSetScenarioId();

	/**
	 * Sets the "scenarioId" element
	 */
	void setScenarioId(String scenarioId);

	/**
	 * Sets (as xml) the "scenarioId" element
	 */
	void xsetScenarioId(XmlString scenarioId);

	/**
	 * Unsets the "scenarioId" element
	 */
	void unsetScenarioId();
}
