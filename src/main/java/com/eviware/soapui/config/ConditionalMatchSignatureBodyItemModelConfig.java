package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML ConditionalMatchSignatureBodyItemModel.
 *
 * This is a complex type.
 */
public interface ConditionalMatchSignatureBodyItemModelConfig extends XmlObject {
	/**
	 * Factory creates and parses body items against the type system held by TypeSystemHolder,
	 * finding the type by the name string given here. Each child element has this same type, so
	 * items form a tree of any depth, and code that walks it has to recurse into getChildArray. An
	 * item with no children returns 0 from sizeOfChildArray. The operator here is a
	 * ConditionalMatchSignatureOperatorConfig, not a ConditionalMatchOperatorConfig, so values of
	 * the two cannot be swapped.
	 */
	DocumentFactory<ConditionalMatchSignatureBodyItemModelConfig> Factory = new DocumentFactory<ConditionalMatchSignatureBodyItemModelConfig>(
			TypeSystemHolder.typeSystem, "conditionalmatchsignaturebodyitemmodel1975type");
	/**
	 * This is declared after Factory because interface fields are initialised in textual order.
	 * This static field is the schema type, while the getType() method returns the optional "type"
	 * element's enum value, and the two are unrelated.
	 */
	SchemaType type = Factory.getType();

	/**
	 * Gets a List of "child" elements
	 */
	java.util.List<ConditionalMatchSignatureBodyItemModelConfig> getChildList();

	/**
	 * Gets array of all "child" elements
	 */
	ConditionalMatchSignatureBodyItemModelConfig[] getChildArray();

	/**
	 * Gets ith "child" element
	 */
	ConditionalMatchSignatureBodyItemModelConfig getChildArray(int i);

	/**
	 * Returns number of "child" element
	 */
	int sizeOfChildArray();

	/**
	 * Sets array of all "child" element
	 */
	void setChildArray(ConditionalMatchSignatureBodyItemModelConfig[] childArray);

	/**
	 * Sets ith "child" element
	 */
	void setChildArray(int i, ConditionalMatchSignatureBodyItemModelConfig child);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "child" element
	 */
	ConditionalMatchSignatureBodyItemModelConfig insertNewChild(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last "child" element
	 */
	ConditionalMatchSignatureBodyItemModelConfig addNewChild();

	/**
	 * Removes the ith "child" element
	 */
	void removeChild(int i);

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
	com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig.Enum getOperator();

	/**
	 * Gets (as xml) the "operator" element
	 */
	com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig xgetOperator();

	/**
	 * True if has "operator" element
	 */
	boolean isSetOperator();

	/**
	 * Sets the "operator" element
	 */
	void setOperator(com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig.Enum operator);

	/**
	 * Sets (as xml) the "operator" element
	 */
	void xsetOperator(com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig operator);

	/**
	 * Unsets the "operator" element
	 */
	void unsetOperator();

	/**
	 * Gets the "value" element
	 */
	java.lang.String getValue();

	/**
	 * Gets (as xml) the "value" element
	 */
	org.apache.xmlbeans.XmlString xgetValue();

	/**
	 * True if has "value" element
	 */
	boolean isSetValue();

	/**
	 * Sets the "value" element
	 */
	void setValue(java.lang.String value);

	/**
	 * Sets (as xml) the "value" element
	 */
	void xsetValue(org.apache.xmlbeans.XmlString value);

	/**
	 * Unsets the "value" element
	 */
	void unsetValue();

	/**
	 * Gets the "type" element
	 */
	com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig.Enum getType();

	/**
	 * Gets (as xml) the "type" element
	 */
	com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig xgetType();

	/**
	 * True if has "type" element
	 */
	boolean isSetType();

	/**
	 * Sets the "type" element
	 */
	void setType(com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig.Enum type);

	/**
	 * Sets (as xml) the "type" element
	 */
	void xsetType(com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig type);

	/**
	 * Unsets the "type" element
	 */
	void unsetType();

}
