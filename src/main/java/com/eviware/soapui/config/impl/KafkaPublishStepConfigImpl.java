/*
 * Wraps a Kafka publish step's XML configuration, adding a "message" element and a "parameters"
 * element to what the Kafka step superclass provides. Getters read the first matching child from
 * the backing store, setters replace that child or create it, and the addNew methods append a
 * fresh empty one. Reads and appends lock the shared document monitor and first check that the
 * object is still attached to its document.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.CompressedStringConfig;
import com.eviware.soapui.config.KafkaMessageParametersConfig;
import com.eviware.soapui.config.KafkaPublishStepConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML KafkaPublishStepConfig.
 *
 * This is a complex type.
 */
public class KafkaPublishStepConfigImpl extends KafkaStepConfigImpl implements KafkaPublishStepConfig {
	private static final long serialVersionUID = 1L;

	public KafkaPublishStepConfigImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Index 0 names the message element and index 1 the parameters element, both in the config
	 * namespace; each accessor picks its QName by this position.
	 */
	private static final QName[] PROPERTY_QNAME = { new QName("http://eviware.com/soapui/config", "message"),
			new QName("http://eviware.com/soapui/config", "parameters") };

	/**
	 * Gets the "message" element
	 */
	@Override
	public CompressedStringConfig getMessage() {
		synchronized (monitor()) {
			check_orphaned();
			CompressedStringConfig target = null;
			// Returns null when no message element exists; only the first one, at index 0, is ever
			// read.
			target = (CompressedStringConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
			return (target == null) ? null : target;
		}
	}

	/**
	 * Sets the "message" element
	 */
	@Override
	public void setMessage(CompressedStringConfig message) {
		generatedSetterHelperImpl(message, PROPERTY_QNAME[0], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "message" element
	 */
	@Override
	public CompressedStringConfig addNewMessage() {
		synchronized (monitor()) {
			check_orphaned();
			CompressedStringConfig target = null;
			// Appends without checking for an existing message, so if one is already present the
			// new element is not the one getMessage returns.
			target = (CompressedStringConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
			return target;
		}
	}

	/**
	 * Gets the "parameters" element
	 */
	@Override
	public KafkaMessageParametersConfig getParameters() {
		synchronized (monitor()) {
			check_orphaned();
			KafkaMessageParametersConfig target = null;
			target = (KafkaMessageParametersConfig) get_store().find_element_user(PROPERTY_QNAME[1], 0);
			return (target == null) ? null : target;
		}
	}

	/**
	 * Sets the "parameters" element
	 */
	@Override
	public void setParameters(KafkaMessageParametersConfig parameters) {
		generatedSetterHelperImpl(parameters, PROPERTY_QNAME[1], 0,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "parameters" element
	 */
	@Override
	public KafkaMessageParametersConfig addNewParameters() {
		synchronized (monitor()) {
			check_orphaned();
			KafkaMessageParametersConfig target = null;
			target = (KafkaMessageParametersConfig) get_store().add_element_user(PROPERTY_QNAME[1]);
			return target;
		}
	}
}
