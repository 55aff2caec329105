package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML ConditionalMatchPathVariableModel.
 *
 * This is a complex type.
 */
public interface ConditionalMatchPathVariableModelConfig extends XmlObject {
	/**
	 * Factory creates and parses path variable models against the type system held by
	 * TypeSystemHolder, finding the type by the name string given here. The value list is repeated
	 * and may be empty. Indexes count from 0. Removing an entry moves the later ones down by one,
	 * so to remove several, go from the highest index down.
	 */
	DocumentFactory<ConditionalMatchPathVariableModelConfig> Factory = new DocumentFactory<ConditionalMatchPathVariableModelConfig>(
			TypeSystemHolder.typeSystem, "conditionalmatchpathvariablemodel8999type");
	/**
	 * This is declared after Factory because interface fields are initialised in textual order.
	 * The name, operator, isCaseSensitive and valueType elements are optional, each with isSet and
	 * unset methods. A primitive boolean getter cannot report absence, so only
	 * isSetIsCaseSensitive tells an element that was never written from one written as false. The
	 * same check applies before reading the other optional elements when absence matters.
	 */
	SchemaType type = Factory.getType();

	/**
	 * Gets a List of "value" elements
	 */
	java.util.List<String> getValueList();

	/**
	 * Gets array of all "value" elements
	 */
	String[] getValueArray();

	/**
	 * Gets ith "value" element
	 */
	String getValueArray(int i);

	/**
	 * Gets (as xml) a List of "value" elements
	 */
	java.util.List<org.apache.xmlbeans.XmlString> xgetValueList();

	/**
	 * Gets (as xml) array of all "value" elements
	 */
	org.apache.xmlbeans.XmlString[] xgetValueArray();

	/**
	 * Gets (as xml) ith "value" element
	 */
	org.apache.xmlbeans.XmlString xgetValueArray(int i);

	/**
	 * Returns number of "value" element
	 */
	int sizeOfValueArray();

	/**
	 * Sets array of all "value" element
	 */
	void setValueArray(String[] valueArray);

	/**
	 * Sets ith "value" element
	 */
	void setValueArray(int i, String value);

	/**
	 * Sets (as xml) array of all "value" element
	 */
	void xsetValueArray(org.apache.xmlbeans.XmlString[] valueArray);

	/**
	 * Sets (as xml) ith "value" element
	 */
	void xsetValueArray(int i, org.apache.xmlbeans.XmlString value);

	/**
	 * Inserts the value as the ith "value" element
	 */
	void insertValue(int i, String value);

	/**
	 * Appends the value as the last "value" element
	 */
	void addValue(String value);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "value" element
	 */
	org.apache.xmlbeans.XmlString insertNewValue(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last "value" element
	 */
	org.apache.xmlbeans.XmlString addNewValue();

	/**
	 * Removes the ith "value" element
	 */
	void removeValue(int i);

	/**
	 * Gets the "name" element
	 */
	java.lang.String getName();

	/**
	 * Gets (as xml) the "name" element
	 */
	org.apache.xmlbeans.XmlString xgetName();

	/**
	 * True if has "name" element
	 */
	boolean isSetName();

	/**
	 * Sets the "name" element
	 */
	void setName(java.lang.String name);

	/**
	 * Sets (as xml) the "name" element
	 */
	void xsetName(org.apache.xmlbeans.XmlString name);

	/**
	 * Unsets the "name" element
	 */
	void unsetName();

	/**
	 * Gets the "operator" element
	 */
	com.eviware.soapui.config.ConditionalMatchOperatorConfig.Enum getOperator();

	/**
	 * Gets (as xml) the "operator" element
	 */
	com.eviware.soapui.config.ConditionalMatchOperatorConfig xgetOperator();

	/**
	 * True if has "operator" element
	 */
	boolean isSetOperator();

	/**
	 * Sets the "operator" element
	 */
	void setOperator(com.eviware.soapui.config.ConditionalMatchOperatorConfig.Enum operator);

	/**
	 * Sets (as xml) the "operator" element
	 */
	void xsetOperator(com.eviware.soapui.config.ConditionalMatchOperatorConfig operator);

	/**
	 * Unsets the "operator" element
	 */
	void unsetOperator();

	/**
	 * Gets the "isCaseSensitive" element
	 */
	boolean getIsCaseSensitive();

	/**
	 * Gets (as xml) the "isCaseSensitive" element
	 */
	org.apache.xmlbeans.XmlBoolean xgetIsCaseSensitive();

	/**
	 * True if has "isCaseSensitive" element
	 */
	boolean isSetIsCaseSensitive();

	/**
	 * Sets the "isCaseSensitive" element
	 */
	void setIsCaseSensitive(boolean isCaseSensitive);

	/**
	 * Sets (as xml) the "isCaseSensitive" element
	 */
	void xsetIsCaseSensitive(org.apache.xmlbeans.XmlBoolean isCaseSensitive);

	/**
	 * Unsets the "isCaseSensitive" element
	 */
	void unsetIsCaseSensitive();

	/**
	 * Gets the "valueType" element
	 */
	com.eviware.soapui.config.ConditionalMatchValueTypeConfig.Enum getValueType();

	/**
	 * Gets (as xml) the "valueType" element
	 */
	com.eviware.soapui.config.ConditionalMatchValueTypeConfig xgetValueType();

	/**
	 * True if has "valueType" element
	 */
	boolean isSetValueType();

	/**
	 * Sets the "valueType" element
	 */
	void setValueType(com.eviware.soapui.config.ConditionalMatchValueTypeConfig.Enum valueType);

	/**
	 * Sets (as xml) the "valueType" element
	 */
	void xsetValueType(com.eviware.soapui.config.ConditionalMatchValueTypeConfig valueType);

	/**
	 * Unsets the "valueType" element
	 */
	void unsetValueType();

}
