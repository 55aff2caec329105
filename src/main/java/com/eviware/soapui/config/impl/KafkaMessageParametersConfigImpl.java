package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.KafkaMessageParameterConfig;
import com.eviware.soapui.config.KafkaMessageParametersConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML KafkaMessageParametersConfig.
 *
 * This is a complex type.
 */
public class KafkaMessageParametersConfigImpl extends XmlComplexContentImpl implements KafkaMessageParametersConfig {
	private static final long serialVersionUID = 1L;

	public KafkaMessageParametersConfigImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Name of the repeated parameter element; all accessors below use index 0.
	 */
	private static final QName[] PROPERTY_QNAME = { new QName("http://eviware.com/soapui/config", "parameter") };

	/**
	 * Gets a List of "parameter" elements
	 */
	@Override
	public List<KafkaMessageParameterConfig> getParameterList() {
		// Live list backed by the accessors below; reads and writes through it go straight to the
		// XML.
		synchronized (monitor()) {
			check_orphaned();
			return new JavaListXmlObject<>(this::getParameterArray, this::setParameterArray, this::insertNewParameter,
					this::removeParameter, this::sizeOfParameterArray);
		}
	}

	/**
	 * Gets array of all "parameter" elements
	 */
	@Override
	public KafkaMessageParameterConfig[] getParameterArray() {
		// The empty array only supplies the element type of the result; the cast matches that
		// type.
		return (KafkaMessageParameterConfig[]) getXmlObjectArray(PROPERTY_QNAME[0], new KafkaMessageParameterConfig[0]);
	}

	/**
	 * Gets ith "parameter" element
	 */
	@Override
	public KafkaMessageParameterConfig getParameterArray(int i) {
		synchronized (monitor()) {
			check_orphaned();
			KafkaMessageParameterConfig target = null;
			target = (KafkaMessageParameterConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);
			// No element at i comes back as null and is reported as IndexOutOfBoundsException
			// instead.
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	/**
	 * Returns number of "parameter" element
	 */
	@Override
	public int sizeOfParameterArray() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(PROPERTY_QNAME[0]);
		}
	}

	/**
	 * Sets array of all "parameter" element WARNING: This method is not atomicaly
	 * synchronized.
	 */
	@Override
	public void setParameterArray(KafkaMessageParameterConfig[] parameterArray) {
		// Replaces all parameter elements; the orphan check comes first so a detached object fails
		// before anything changes.
		check_orphaned();
		arraySetterHelper(parameterArray, PROPERTY_QNAME[0]);
	}

	/**
	 * Sets ith "parameter" element
	 */
	@Override
	public void setParameterArray(int i, KafkaMessageParameterConfig parameter) {
		generatedSetterHelperImpl(parameter, PROPERTY_QNAME[0], i,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
	}

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "parameter" element
	 */
	@Override
	public KafkaMessageParameterConfig insertNewParameter(int i) {
		synchronized (monitor()) {
			check_orphaned();
			KafkaMessageParameterConfig target = null;
			// Existing elements at i and after shift up by one, e.g. inserting at 0 makes the old
			// first element index 1.
			target = (KafkaMessageParameterConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
			return target;
		}
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "parameter" element
	 */
	@Override
	public KafkaMessageParameterConfig addNewParameter() {
		synchronized (monitor()) {
			check_orphaned();
			KafkaMessageParameterConfig target = null;
			target = (KafkaMessageParameterConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
			return target;
		}
	}

	/**
	 * Removes the ith "parameter" element
	 */
	@Override
	public void removeParameter(int i) {
		synchronized (monitor()) {
			check_orphaned();
			// Later elements shift down by one, so indexes held across a removal move.
			get_store().remove_element(PROPERTY_QNAME[0], i);
		}
	}
}
