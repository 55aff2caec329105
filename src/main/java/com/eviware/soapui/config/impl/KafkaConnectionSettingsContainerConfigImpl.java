package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.KafkaConnectionSettingsConfig;
import com.eviware.soapui.config.KafkaConnectionSettingsContainerConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML KafkaConnectionSettingsContainerConfig.
 *
 * This is a complex type.
 */
public class KafkaConnectionSettingsContainerConfigImpl extends XmlComplexContentImpl
		implements KafkaConnectionSettingsContainerConfig {
	private static final long serialVersionUID = 1L;

	public KafkaConnectionSettingsContainerConfigImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Qualified names of the child elements this type reads and writes; every accessor below uses
	 * index 0.
	 */
	private static final QName[] PROPERTY_QNAME = {
			new QName("http://eviware.com/soapui/config", "connectionSettings") };

	/**
	 * Gets a List of "connectionSettings" elements
	 */
	@Override
	public List<KafkaConnectionSettingsConfig> getConnectionSettingsList() {
		// The returned list is a live view: each list operation calls back into the accessors
		// below, so it reflects the current XML, not a snapshot.
		synchronized (monitor()) {
			check_orphaned();
			return new JavaListXmlObject<>(this::getConnectionSettingsArray, this::setConnectionSettingsArray,
					this::insertNewConnectionSettings, this::removeConnectionSettings, this::sizeOfConnectionSettingsArray);
		}
	}

	/**
	 * Gets array of all "connectionSettings" elements
	 */
	@Override
	public KafkaConnectionSettingsConfig[] getConnectionSettingsArray() {
		// The zero-length array only fixes the runtime element type of the returned array.
		return getXmlObjectArray(PROPERTY_QNAME[0], new KafkaConnectionSettingsConfig[0]);
	}

	/**
	 * Gets ith "connectionSettings" element
	 */
	@Override
	public KafkaConnectionSettingsConfig getConnectionSettingsArray(int i) {
		synchronized (monitor()) {
			check_orphaned();
			KafkaConnectionSettingsConfig target = null;
			target = (KafkaConnectionSettingsConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);
			// The store gives null when there is no element at i; that becomes an
			// IndexOutOfBoundsException, so this never returns null.
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	/**
	 * Returns number of "connectionSettings" element
	 */
	@Override
	public int sizeOfConnectionSettingsArray() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(PROPERTY_QNAME[0]);
		}
	}

	/**
	 * Sets array of all "connectionSettings" element WARNING: This method is not
	 * atomicaly synchronized.
	 */
	@Override
	public void setConnectionSettingsArray(KafkaConnectionSettingsConfig[] connectionSettingsArray) {
		// The orphan check runs before the helper so a detached object fails before any element is
		// replaced.
		check_orphaned();
		arraySetterHelper(connectionSettingsArray, PROPERTY_QNAME[0]);
	}

	/**
	 * Sets ith "connectionSettings" element
	 */
	@Override
	public void setConnectionSettingsArray(int i, KafkaConnectionSettingsConfig connectionSettings) {
		generatedSetterHelperImpl(connectionSettings, PROPERTY_QNAME[0], i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
	}

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "connectionSettings" element
	 */
	@Override
	public KafkaConnectionSettingsConfig insertNewConnectionSettings(int i) {
		synchronized (monitor()) {
			check_orphaned();
			KafkaConnectionSettingsConfig target = null;
			// Elements from i onward move up one place: with three elements, inserting at 1 turns
			// the old index 1 into index 2.
			target = (KafkaConnectionSettingsConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
			return target;
		}
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "connectionSettings" element
	 */
	@Override
	public KafkaConnectionSettingsConfig addNewConnectionSettings() {
		synchronized (monitor()) {
			check_orphaned();
			KafkaConnectionSettingsConfig target = null;
			target = (KafkaConnectionSettingsConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
			return target;
		}
	}

	/**
	 * Removes the ith "connectionSettings" element
	 */
	@Override
	public void removeConnectionSettings(int i) {
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_element(PROPERTY_QNAME[0], i);
		}
	}
}
