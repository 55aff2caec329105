/*
 * Binds the "type" child, in the InferredSchema namespace, of an element particle to a TypeConfig
 * in the XMLBeans store. It can be read, replaced or appended, and the store is only touched under
 * the object's monitor after the orphan check.
 */
package com.eviware.soapui.inferredSchema.impl;

import com.eviware.soapui.inferredSchema.ElementParticleConfig;
import com.eviware.soapui.inferredSchema.TypeConfig;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML ElementParticleConfig.
 *
 * This is a complex type.
 */
public class ElementParticleConfigImpl extends ParticleConfigImpl implements ElementParticleConfig {
	private static final long serialVersionUID = 1L;

	public ElementParticleConfigImpl(SchemaType sType) {
		super(sType);
	}

	private static final javax.xml.namespace.QName[] PROPERTY_QNAME = { new javax.xml.namespace.QName("http://www.eviware.com/soapui/InferredSchema", "type"), };

	/**
	 * Gets the "type" element
	 */
	public TypeConfig getType() {
		synchronized (monitor()) {
			check_orphaned();
			TypeConfig target = null;
			target = (TypeConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
			return (target == null) ? null : target;
		}
	}

	/**
	 * Sets the "type" element
	 */
	public void setType(TypeConfig type) {
		// In singleton mode the helper replaces the "type" child at index 0 and creates it if
		// absent, so repeated calls never add a second one.
		generatedSetterHelperImpl(type, PROPERTY_QNAME[0], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "type" element
	 */
	public TypeConfig addNewType() {
		synchronized (monitor()) {
			check_orphaned();
			TypeConfig target = null;
			// The new child starts empty, and callers fill it through the returned TypeConfig.
			target = (TypeConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
			return target;
		}
	}
}
