package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML ConditionalMatchConfiguration.
 *
 * This is a complex type.
 */
public interface ConditionalMatchConfigurationConfig extends XmlObject {
	/**
	 * Factory builds and parses instances of this interface against the type system held by
	 * TypeSystemHolder. It finds the schema type by the name string given here, so that string has
	 * to stay in step with the type system. Going through Factory means callers get
	 * ConditionalMatchConfigurationConfig objects typed to this schema instead of a plain
	 * XmlObject.
	 */
	DocumentFactory<ConditionalMatchConfigurationConfig> Factory = new DocumentFactory<ConditionalMatchConfigurationConfig>(
			TypeSystemHolder.typeSystem, "conditionalmatchconfiguration884btype");
	/**
	 * This is declared after Factory because interface fields are initialised in textual order,
	 * and it is read from Factory. The three validateSignature flags have no isSet or unset
	 * methods, so this type treats them as always present. The configurationOptions list may hold
	 * zero entries, in which case sizeOfConfigurationOptionsArray returns 0.
	 */
	SchemaType type = Factory.getType();

	/**
	 * Gets the "validateSignature" element
	 */
	boolean getValidateSignature();

	/**
	 * Gets (as xml) the "validateSignature" element
	 */
	org.apache.xmlbeans.XmlBoolean xgetValidateSignature();

	/**
	 * Sets the "validateSignature" element
	 */
	void setValidateSignature(boolean validateSignature);

	/**
	 * Sets (as xml) the "validateSignature" element
	 */
	void xsetValidateSignature(org.apache.xmlbeans.XmlBoolean validateSignature);

	/**
	 * Gets the "validateSignatureHeaders" element
	 */
	boolean getValidateSignatureHeaders();

	/**
	 * Gets (as xml) the "validateSignatureHeaders" element
	 */
	org.apache.xmlbeans.XmlBoolean xgetValidateSignatureHeaders();

	/**
	 * Sets the "validateSignatureHeaders" element
	 */
	void setValidateSignatureHeaders(boolean validateSignatureHeaders);

	/**
	 * Sets (as xml) the "validateSignatureHeaders" element
	 */
	void xsetValidateSignatureHeaders(org.apache.xmlbeans.XmlBoolean validateSignatureHeaders);

	/**
	 * Gets the "validateSignatureQuery" element
	 */
	boolean getValidateSignatureQuery();

	/**
	 * Gets (as xml) the "validateSignatureQuery" element
	 */
	org.apache.xmlbeans.XmlBoolean xgetValidateSignatureQuery();

	/**
	 * Sets the "validateSignatureQuery" element
	 */
	void setValidateSignatureQuery(boolean validateSignatureQuery);

	/**
	 * Sets (as xml) the "validateSignatureQuery" element
	 */
	void xsetValidateSignatureQuery(org.apache.xmlbeans.XmlBoolean validateSignatureQuery);

	/**
	 * Gets a List of "configurationOptions" elements
	 */
	java.util.List<String> getConfigurationOptionsList();

	/**
	 * Gets array of all "configurationOptions" elements
	 */
	String[] getConfigurationOptionsArray();

	/**
	 * Gets ith "configurationOptions" element
	 */
	String getConfigurationOptionsArray(int i);

	/**
	 * Gets (as xml) a List of "configurationOptions" elements
	 */
	java.util.List<org.apache.xmlbeans.XmlString> xgetConfigurationOptionsList();

	/**
	 * Gets (as xml) array of all "configurationOptions" elements
	 */
	org.apache.xmlbeans.XmlString[] xgetConfigurationOptionsArray();

	/**
	 * Gets (as xml) ith "configurationOptions" element
	 */
	org.apache.xmlbeans.XmlString xgetConfigurationOptionsArray(int i);

	/**
	 * Returns number of "configurationOptions" element
	 */
	int sizeOfConfigurationOptionsArray();

	/**
	 * Sets array of all "configurationOptions" element
	 */
	void setConfigurationOptionsArray(String[] configurationOptionsArray);

	/**
	 * Sets ith "configurationOptions" element
	 */
	void setConfigurationOptionsArray(int i, String configurationOptions);

	/**
	 * Sets (as xml) array of all "configurationOptions" element
	 */
	void xsetConfigurationOptionsArray(org.apache.xmlbeans.XmlString[] configurationOptionsArray);

	/**
	 * Sets (as xml) ith "configurationOptions" element
	 */
	void xsetConfigurationOptionsArray(int i, org.apache.xmlbeans.XmlString configurationOptions);

	/**
	 * Inserts the value as the ith "configurationOptions" element
	 */
	void insertConfigurationOptions(int i, String configurationOptions);

	/**
	 * Appends the value as the last "configurationOptions" element
	 */
	void addConfigurationOptions(String configurationOptions);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith
	 * "configurationOptions" element
	 */
	org.apache.xmlbeans.XmlString insertNewConfigurationOptions(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last
	 * "configurationOptions" element
	 */
	org.apache.xmlbeans.XmlString addNewConfigurationOptions();

	/**
	 * Removes the ith "configurationOptions" element
	 */
	void removeConfigurationOptions(int i);

}
