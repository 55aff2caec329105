package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.KafkaStepEnvironmentSpecConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecEntryConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;

/**
 * An XML KafkaStepEnvironmentSpecConfig.
 *
 * This is a complex type.
 */
public class KafkaStepEnvironmentSpecConfigImpl extends BaseEnvironmentSpecConfigImpl
		implements KafkaStepEnvironmentSpecConfig {
	private static final long serialVersionUID = 1L;

	public KafkaStepEnvironmentSpecConfigImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Name of the repeated entry element; all accessors below use index 0.
	 */
	private static final QName[] PROPERTY_QNAME = { new QName("http://eviware.com/soapui/config", "entry") };

	/**
	 * Gets a List of "entry" elements
	 */
	@Override
	public List<KafkaStepEnvironmentSpecEntryConfig> getEntryList() {
		// Live list view: every list operation goes through the accessors below, so it always sees
		// the current entries.
		synchronized (monitor()) {
			check_orphaned();
			return new JavaListXmlObject<>(this::getEntryArray, this::setEntryArray, this::insertNewEntry, this::removeEntry,
					this::sizeOfEntryArray);
		}
	}

	/**
	 * Gets array of all "entry" elements
	 */
	@Override
	public KafkaStepEnvironmentSpecEntryConfig[] getEntryArray() {
		// The zero-length array only fixes the runtime element type of the returned array.
		return (KafkaStepEnvironmentSpecEntryConfig[]) getXmlObjectArray(PROPERTY_QNAME[0],
				new KafkaStepEnvironmentSpecEntryConfig[0]);
	}

	/**
	 * Gets ith "entry" element
	 */
	@Override
	public KafkaStepEnvironmentSpecEntryConfig getEntryArray(int i) {
		synchronized (monitor()) {
			check_orphaned();
			KafkaStepEnvironmentSpecEntryConfig target = null;
			target = (KafkaStepEnvironmentSpecEntryConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);
			// A missing entry at i, including past the end, is reported as
			// IndexOutOfBoundsException rather than null.
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	/**
	 * Returns number of "entry" element
	 */
	@Override
	public int sizeOfEntryArray() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(PROPERTY_QNAME[0]);
		}
	}

	/**
	 * Sets array of all "entry" element WARNING: This method is not atomicaly
	 * synchronized.
	 */
	@Override
	public void setEntryArray(KafkaStepEnvironmentSpecEntryConfig[] entryArray) {
		// Replaces all entry elements; the orphan check runs first so a detached object fails
		// before anything is written.
		check_orphaned();
		arraySetterHelper(entryArray, PROPERTY_QNAME[0]);
	}

	/**
	 * Sets ith "entry" element
	 */
	@Override
	public void setEntryArray(int i, KafkaStepEnvironmentSpecEntryConfig entry) {
		generatedSetterHelperImpl(entry, PROPERTY_QNAME[0], i,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
	}

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "entry" element
	 */
	@Override
	public KafkaStepEnvironmentSpecEntryConfig insertNewEntry(int i) {
		synchronized (monitor()) {
			check_orphaned();
			KafkaStepEnvironmentSpecEntryConfig target = null;
			// Entries from i onward move up one place: with two entries, inserting at 1 makes the
			// old second entry index 2.
			target = (KafkaStepEnvironmentSpecEntryConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
			return target;
		}
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "entry" element
	 */
	@Override
	public KafkaStepEnvironmentSpecEntryConfig addNewEntry() {
		synchronized (monitor()) {
			check_orphaned();
			KafkaStepEnvironmentSpecEntryConfig target = null;
			target = (KafkaStepEnvironmentSpecEntryConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
			return target;
		}
	}

	/**
	 * Removes the ith "entry" element
	 */
	@Override
	public void removeEntry(int i) {
		synchronized (monitor()) {
			check_orphaned();
			// Later entries move down one place, so indexes held across a removal shift.
			get_store().remove_element(PROPERTY_QNAME[0], i);
		}
	}
}
