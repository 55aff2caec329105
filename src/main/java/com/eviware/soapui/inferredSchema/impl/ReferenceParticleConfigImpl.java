/*
 * Holds the "reference" child of a reference particle as an xs:QName in the InferredSchema
 * namespace. The plain accessors convert between a javax QName and the stored SimpleValue, while
 * the x-prefixed pair works on the XmlQName object itself. All four lock the monitor and check
 * that the object is not orphaned first.
 */
package com.eviware.soapui.inferredSchema.impl;

import com.eviware.soapui.inferredSchema.ReferenceParticleConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlQName;

/**
 * An XML ReferenceParticleConfig.
 *
 * This is a complex type.
 */
public class ReferenceParticleConfigImpl extends ParticleConfigImpl implements ReferenceParticleConfig {
	private static final long serialVersionUID = 1L;

	public ReferenceParticleConfigImpl(SchemaType sType) {
		super(sType);
	}

	private static final javax.xml.namespace.QName[] PROPERTY_QNAME = { new javax.xml.namespace.QName("http://www.eviware.com/soapui/InferredSchema", "reference"), };

	/**
	 * Gets the "reference" element
	 */
	public javax.xml.namespace.QName getReference() {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(PROPERTY_QNAME[0], 0);
			// A missing element gives null rather than an exception.
			return (target == null) ? null : target.getQNameValue();
		}
	}

	/**
	 * Gets (as xml) the "reference" element
	 */
	public XmlQName xgetReference() {
		synchronized (monitor()) {
			check_orphaned();
			XmlQName target = null;
			target = (XmlQName) get_store().find_element_user(PROPERTY_QNAME[0], 0);
			return target;
		}
	}

	/**
	 * Sets the "reference" element
	 */
	public void setReference(javax.xml.namespace.QName reference) {
		synchronized (monitor()) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_element_user(PROPERTY_QNAME[0], 0);
			// Creates the element on the first set, so later sets overwrite the one at index 0
			// instead of appending.
			if (target == null) {
				target = (SimpleValue) get_store().add_element_user(PROPERTY_QNAME[0]);
			}
			target.setQNameValue(reference);
		}
	}

	/**
	 * Sets (as xml) the "reference" element
	 */
	public void xsetReference(XmlQName reference) {
		synchronized (monitor()) {
			check_orphaned();
			XmlQName target = null;
			target = (XmlQName) get_store().find_element_user(PROPERTY_QNAME[0], 0);
			if (target == null) {
				target = (XmlQName) get_store().add_element_user(PROPERTY_QNAME[0]);
			}
			// Copies the given XmlQName's value into the stored element, and the argument itself
			// is not inserted into the tree.
			target.set(reference);
		}
	}
}
