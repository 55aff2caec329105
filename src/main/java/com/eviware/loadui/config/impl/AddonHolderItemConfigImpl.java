/*
 * Implements an XMLBeans-backed config that holds three optional child elements (properties,
 * attributes and addons) and an optional id attribute. Every read and write goes through
 * get_store() on the underlying XML store. Most methods lock monitor() and call check_orphaned()
 * first, so a node detached from its document fails before the store is touched. The getters
 * return the first matching child or null. The setHelpers replace or create that first child,
 * while the addNew methods append a further element.
 */
package com.eviware.loadui.config.impl;

import com.eviware.loadui.config.AddonHolderItemConfig;
import com.eviware.loadui.config.AddonListConfig;
import com.eviware.loadui.config.PropertyListConfig;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AddonHolderItemConfigImpl extends XmlComplexContentImpl implements AddonHolderItemConfig {
	private static final long serialVersionUID = 1L;

	public AddonHolderItemConfigImpl(org.apache.xmlbeans.SchemaType sType) {
		super(sType);
	}

	/**
	 * Indexes 0 to 2 are child element names in the loadUI config namespace. Index 3 is the
	 * unqualified id attribute, which is why only the id accessors use attribute store calls.
	 */
	private static final javax.xml.namespace.QName[] PROPERTY_QNAME = {
			new javax.xml.namespace.QName("http://eviware.com/loadui/config", "properties"),
			new javax.xml.namespace.QName("http://eviware.com/loadui/config", "attributes"),
			new javax.xml.namespace.QName("http://eviware.com/loadui/config", "addons"),
			new javax.xml.namespace.QName("", "id") };

	@Override
	public PropertyListConfig getProperties() {
		synchronized (monitor()) {
			check_orphaned();
			com.eviware.loadui.config.PropertyListConfig target = null;
			target = (com.eviware.loadui.config.PropertyListConfig) get_store()
					.find_element_user(PROPERTY_QNAME[0], 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	@Override
	public void setProperties(PropertyListConfig properties) {
		generatedSetterHelperImpl(properties, PROPERTY_QNAME[0], 0,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	@Override
	public PropertyListConfig addNewProperties() {
		synchronized (monitor()) {
			check_orphaned();
			PropertyListConfig target = null;
			target = (PropertyListConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
			return target;
		}
	}

	@Override
	public PropertyListConfig getAttributes() {
		synchronized (monitor()) {
			check_orphaned();
			PropertyListConfig target = null;
			target = (PropertyListConfig) get_store().find_element_user(PROPERTY_QNAME[1], 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	@Override
	public void setAttributes(PropertyListConfig attributes) {
		generatedSetterHelperImpl(attributes, PROPERTY_QNAME[1], 0,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	@Override
	public PropertyListConfig addNewAttributes() {
		synchronized (monitor()) {
			check_orphaned();
			PropertyListConfig target = null;
			target = (PropertyListConfig) get_store().add_element_user(PROPERTY_QNAME[1]);
			return target;
		}
	}

	@Override
	public AddonListConfig getAddons() {
		synchronized (monitor()) {
			check_orphaned();
			AddonListConfig target = null;
			target = (AddonListConfig) get_store().find_element_user(PROPERTY_QNAME[2], 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	@Override
	public void setAddons(AddonListConfig addons) {
		generatedSetterHelperImpl(addons, PROPERTY_QNAME[2], 0,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	@Override
	public AddonListConfig addNewAddons() {
		synchronized (monitor()) {
			check_orphaned();
			AddonListConfig target = null;
			target = (AddonListConfig) get_store().add_element_user(PROPERTY_QNAME[2]);
			return target;
		}
	}

	@Override
	public String getId() {
		synchronized (monitor()) {
			check_orphaned();
			org.apache.xmlbeans.SimpleValue target = null;
			target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[3]);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	@Override
	public org.apache.xmlbeans.XmlString xgetId() {
		synchronized (monitor()) {
			check_orphaned();
			org.apache.xmlbeans.XmlString target = null;
			target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(PROPERTY_QNAME[3]);
			return target;
		}
	}

	@Override
	public boolean isSetId() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().find_attribute_user(PROPERTY_QNAME[3]) != null;
		}
	}

	@Override
	public void setId(String id) {
		synchronized (monitor()) {
			check_orphaned();
			org.apache.xmlbeans.SimpleValue target = null;
			target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[3]);
			if (target == null) {
				target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(PROPERTY_QNAME[3]);
			}
			target.setStringValue(id);
		}
	}

	@Override
	public void xsetId(org.apache.xmlbeans.XmlString id) {
		synchronized (monitor()) {
			check_orphaned();
			org.apache.xmlbeans.XmlString target = null;
			target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(PROPERTY_QNAME[3]);
			if (target == null) {
				target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(PROPERTY_QNAME[3]);
			}
			target.set(id);
		}
	}

	@Override
	public void unsetId() {
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_attribute(PROPERTY_QNAME[3]);
		}
	}
}
