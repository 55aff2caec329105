/*
 * Wraps a load test assertion's XML, adding a free-form "configuration" child element and a "type"
 * attribute to the model item members the superclass provides. The element is read and written as
 * an untyped XmlObject, while the attribute has both plain string and XmlString forms of its
 * getter and setter. Apart from setConfiguration, each method locks the shared document monitor
 * and checks that the object is still attached before touching the store.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.LoadTestAssertionConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;

/**
 * An XML LoadTestAssertionConfig.
 *
 * This is a complex type.
 */
public class LoadTestAssertionConfigImpl extends ModelItemConfigImpl implements LoadTestAssertionConfig {
	private static final long serialVersionUID = 1L;

	public LoadTestAssertionConfigImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * The element is qualified by the config namespace, but the attribute uses the empty
	 * namespace, so "type" appears unprefixed in the XML.
	 */
	private static final QName[] PROPERTY_QNAME = { new QName("http://eviware.com/soapui/config", "configuration"),
			new QName("", "type") };

	/**
	 * Gets the "configuration" element
	 */
	@Override
	public XmlObject getConfiguration() {
		synchronized (monitor()) {
			check_orphaned();
			XmlObject target = null;
			target = (XmlObject) get_store().find_element_user(PROPERTY_QNAME[0], 0);
			return (target == null) ? null : target;
		}
	}

	/**
	 * Sets the "configuration" element
	 */
	@Override
	public void setConfiguration(XmlObject configuration) {
		generatedSetterHelperImpl(configuration, PROPERTY_QNAME[0], 0,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "configuration" element
	 */
	@Override
	public XmlObject addNewConfiguration() {
		synchronized (monitor()) {
			check_orphaned();
			XmlObject target = null;
			target = (XmlObject) get_store().add_element_user(PROPERTY_QNAME[0]);
			return target;
		}
	}

	/**
	 * Gets the "type" attribute
	 */
	@Override
	public String getType() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[1]);
			// Returns null when the attribute is missing, rather than an empty string.
			return (target == null) ? null : target.getStringValue();
		}
	}

	/**
	 * Gets (as xml) the "type" attribute
	 */
	@Override
	public XmlString xgetType() {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_attribute_user(PROPERTY_QNAME[1]);
			return (XmlString) target;
		}
	}

	/**
	 * Sets the "type" attribute
	 */
	@Override
	public void setType(String type) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[1]);
			// Creates the attribute on first use; the find and the add run under one lock, so no
			// other caller on this monitor can add it between the check and the creation.
			if (target == null) {
				target = (SimpleValue) get_store().add_attribute_user(PROPERTY_QNAME[1]);
			}
			target.setStringValue(type);
		}
	}

	/**
	 * Sets (as xml) the "type" attribute
	 */
	@Override
	public void xsetType(XmlString type) {
		synchronized (monitor()) {
			check_orphaned();
			XmlString target = null;
			target = (XmlString) get_store().find_attribute_user(PROPERTY_QNAME[1]);
			if (target == null) {
				target = (XmlString) get_store().add_attribute_user(PROPERTY_QNAME[1]);
			}
			// Copies the value of the given XmlString into this attribute rather than attaching
			// the object that was passed in.
			target.set(type);
		}
	}
}
