package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.SchemaConfig;
import com.eviware.soapui.config.SchemasCacheConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SchemasCacheConfigImpl extends XmlComplexContentImpl
		implements SchemasCacheConfig {
	private static final long serialVersionUID = 1L;

	public SchemasCacheConfigImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Elements are matched on namespace and local name together, so a "schema" element in any
	 * other namespace is invisible to every accessor here.
	 */
	private static final QName[] PROPERTY_QNAME = { new QName(
			"http://eviware.com/soapui/config", "schema") };

	/**
	 * Gets a List of "schema" elements
	 */
	@Override
	public List<SchemaConfig> getSchemaList() {
		synchronized (monitor()) {
			// Fails if this object has been detached from its document, before the store is
			// touched.
			check_orphaned();
			// The list is a live view: reads and writes go back through the methods below, so it
			// follows later changes to the XML.
			return new JavaListXmlObject<SchemaConfig>(this::getSchemaArray,
					this::setSchemaArray, this::insertNewSchema,
					this::removeSchema, this::sizeOfSchemaArray);
		}
	}

	/**
	 * Gets array of all "schema" elements
	 */
	@Override
	public SchemaConfig[] getSchemaArray() {
		// The empty array only fixes the runtime element type; the result is a new array holding
		// the current "schema" elements.
		return (SchemaConfig[]) getXmlObjectArray(PROPERTY_QNAME[0],
				new SchemaConfig[0]);
	}

	/**
	 * Gets ith "schema" element
	 */
	@Override
	public SchemaConfig getSchemaArray(int i) {
		synchronized (monitor()) {
			check_orphaned();
			SchemaConfig target = null;
			// The store gives null for an index with no element.
			target = (SchemaConfig) get_store().find_element_user(
					PROPERTY_QNAME[0], i);
			// That null becomes an IndexOutOfBoundsException rather than being handed to the
			// caller.
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	/**
	 * Returns number of "schema" element
	 */
	@Override
	public int sizeOfSchemaArray() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(PROPERTY_QNAME[0]);
		}
	}

	/**
	 * Sets array of all "schema" element
	 */
	@Override
	public void setSchemaArray(SchemaConfig[] schemaArray) {
		check_orphaned();
		arraySetterHelper(schemaArray, PROPERTY_QNAME[0]);
	}

	/**
	 * Sets ith "schema" element
	 */
	@Override
	public void setSchemaArray(int i, SchemaConfig schema) {
		generatedSetterHelperImpl(schema, PROPERTY_QNAME[0], i,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
	}

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "schema" element
	 */
	@Override
	public SchemaConfig insertNewSchema(int i) {
		synchronized (monitor()) {
			check_orphaned();
			SchemaConfig target = null;
			target = (SchemaConfig) get_store().insert_element_user(
					PROPERTY_QNAME[0], i);
			return target;
		}
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "schema"
	 * element
	 */
	@Override
	public SchemaConfig addNewSchema() {
		synchronized (monitor()) {
			check_orphaned();
			SchemaConfig target = null;
			target = (SchemaConfig) get_store().add_element_user(
					PROPERTY_QNAME[0]);
			return target;
		}
	}

	/**
	 * Removes the ith "schema" element
	 */
	@Override
	public void removeSchema(int i) {
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_element(PROPERTY_QNAME[0], i);
		}
	}
}
