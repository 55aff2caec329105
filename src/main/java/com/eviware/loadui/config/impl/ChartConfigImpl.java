/*
 * Implements a chart's XML config, holding one optional attributes child element and an optional
 * unqualified statisticHolder string attribute. Reads return null when the item is absent. Writes
 * create the item when it is missing and otherwise overwrite it. Each store access is guarded by
 * monitor() and check_orphaned(), apart from the setAttributes helper, which handles this
 * internally.
 */
package com.eviware.loadui.config.impl;

import com.eviware.loadui.config.ChartConfig;
import com.eviware.loadui.config.PropertyListConfig;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ChartConfigImpl extends XmlComplexContentImpl implements ChartConfig {
	private static final long serialVersionUID = 1L;

	public ChartConfigImpl(org.apache.xmlbeans.SchemaType sType) {
		super(sType);
	}

	/**
	 * Index 0 is the namespaced attributes element and index 1 is the statisticHolder attribute,
	 * which has no namespace.
	 */
	private static final javax.xml.namespace.QName[] PROPERTY_QNAME = {
			new javax.xml.namespace.QName("http://eviware.com/loadui/config", "attributes"),
			new javax.xml.namespace.QName("", "statisticHolder") };

	@Override
	public PropertyListConfig getAttributes() {
		synchronized (monitor()) {
			check_orphaned();
			PropertyListConfig target = null;
			target = (PropertyListConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	@Override
	public void setAttributes(PropertyListConfig attributes) {
		generatedSetterHelperImpl(attributes, PROPERTY_QNAME[0], 0,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	@Override
	public PropertyListConfig addNewAttributes() {
		synchronized (monitor()) {
			check_orphaned();
			PropertyListConfig target = null;
			target = (PropertyListConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
			return target;
		}
	}

	@Override
	public String getStatisticHolder() {
		synchronized (monitor()) {
			check_orphaned();
			org.apache.xmlbeans.SimpleValue target = null;
			target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[1]);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	@Override
	public org.apache.xmlbeans.XmlString xgetStatisticHolder() {
		synchronized (monitor()) {
			check_orphaned();
			org.apache.xmlbeans.XmlString target = null;
			target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(PROPERTY_QNAME[1]);
			return target;
		}
	}

	@Override
	public boolean isSetStatisticHolder() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().find_attribute_user(PROPERTY_QNAME[1]) != null;
		}
	}

	@Override
	public void setStatisticHolder(String statisticHolder) {
		synchronized (monitor()) {
			check_orphaned();
			org.apache.xmlbeans.SimpleValue target = null;
			target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(PROPERTY_QNAME[1]);
			if (target == null) {
				target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(PROPERTY_QNAME[1]);
			}
			target.setStringValue(statisticHolder);
		}
	}

	@Override
	public void xsetStatisticHolder(org.apache.xmlbeans.XmlString statisticHolder) {
		synchronized (monitor()) {
			check_orphaned();
			org.apache.xmlbeans.XmlString target = null;
			target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(PROPERTY_QNAME[1]);
			if (target == null) {
				target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(PROPERTY_QNAME[1]);
			}
			target.set(statisticHolder);
		}
	}

	@Override
	public void unsetStatisticHolder() {
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_attribute(PROPERTY_QNAME[1]);
		}
	}
}
