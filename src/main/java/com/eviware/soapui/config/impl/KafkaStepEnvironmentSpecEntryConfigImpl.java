/*
 * Wraps an environment-specific Kafka step entry, adding an optional "connectionSettings" child to
 * the members the auth-profile superclass provides. isSet and unset let callers test for the child
 * and drop it, while get, set and addNew read, replace or append it. Every method except the
 * setter locks the document monitor and first checks that the object is still attached.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.KafkaConnectionSettingsConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecEntryConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML KafkaStepEnvironmentSpecEntryConfig.
 *
 * This is a complex type.
 */
public class KafkaStepEnvironmentSpecEntryConfigImpl extends AuthProfileHolderEnvironmentSpecEntryConfigImpl
		implements KafkaStepEnvironmentSpecEntryConfig {
	private static final long serialVersionUID = 1L;

	public KafkaStepEnvironmentSpecEntryConfigImpl(SchemaType sType) {
		super(sType);
	}

	private static final QName[] PROPERTY_QNAME = { new QName("http://eviware.com/soapui/config", "connectionSettings") };

	/**
	 * Gets the "connectionSettings" element
	 */
	@Override
	public KafkaConnectionSettingsConfig getConnectionSettings() {
		synchronized (monitor()) {
			check_orphaned();
			KafkaConnectionSettingsConfig target = null;
			// Null means the element is absent; isSetConnectionSettings gives the same answer as a
			// boolean.
			target = (KafkaConnectionSettingsConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
			return (target == null) ? null : target;
		}
	}

	/**
	 * True if has "connectionSettings" element
	 */
	@Override
	public boolean isSetConnectionSettings() {
		synchronized (monitor()) {
			check_orphaned();
			// Counts the matching children instead of fetching one, so any count above zero
			// reports true.
			return get_store().count_elements(PROPERTY_QNAME[0]) != 0;
		}
	}

	/**
	 * Sets the "connectionSettings" element
	 */
	@Override
	public void setConnectionSettings(KafkaConnectionSettingsConfig connectionSettings) {
		generatedSetterHelperImpl(connectionSettings, PROPERTY_QNAME[0], 0,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "connectionSettings" element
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
	 * Unsets the "connectionSettings" element
	 */
	@Override
	public void unsetConnectionSettings() {
		synchronized (monitor()) {
			check_orphaned();
			// Removes the element at index 0, the same one getConnectionSettings returns.
			get_store().remove_element(PROPERTY_QNAME[0], 0);
		}
	}
}
