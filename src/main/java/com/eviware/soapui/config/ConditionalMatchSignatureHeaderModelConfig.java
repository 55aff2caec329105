package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML ConditionalMatchSignatureHeaderModel.
 *
 * This is a complex type.
 */
public interface ConditionalMatchSignatureHeaderModelConfig extends XmlObject {
	/**
	 * Factory creates and parses signature header models against the type system held by
	 * TypeSystemHolder, finding the type by the name string given here. Both elements, name and
	 * type, are optional.
	 */
	DocumentFactory<ConditionalMatchSignatureHeaderModelConfig> Factory = new DocumentFactory<ConditionalMatchSignatureHeaderModelConfig>(
			TypeSystemHolder.typeSystem, "conditionalmatchsignatureheadermodelfe2dtype");
	/**
	 * This is declared after Factory because of textual initialisation order. getType() returns
	 * the "type" element's enum, not this static schema type.
	 */
	SchemaType type = Factory.getType();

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
