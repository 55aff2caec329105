/*
 * Implements a repeating list of addon elements on top of an XMLBeans store. Index-based methods
 * lock monitor() and check for an orphaned node before calling the store. getAddonList exposes the
 * same elements as a java.util.List, whose operations call back into the array methods here, so
 * both views stay in step with the XML.
 */
package com.eviware.loadui.config.impl;

import com.eviware.loadui.config.AddonItemConfig;
import com.eviware.loadui.config.AddonListConfig;

import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AddonListConfigImpl extends XmlComplexContentImpl implements AddonListConfig {
	private static final long serialVersionUID = 1L;

	public AddonListConfigImpl(org.apache.xmlbeans.SchemaType sType) {
		super(sType);
	}

	private static final javax.xml.namespace.QName[] PROPERTY_QNAME = {
			new javax.xml.namespace.QName("http://eviware.com/loadui/config", "addon") };

	@Override
	public java.util.List<AddonItemConfig> getAddonList() {
		synchronized (monitor()) {
			check_orphaned();
			return new JavaListXmlObject<AddonItemConfig>(this::getAddonArray, this::setAddonArray, this::insertNewAddon,
					this::removeAddon, this::sizeOfAddonArray);
		}
	}

	@Override
	public AddonItemConfig[] getAddonArray() {
		return (AddonItemConfig[]) getXmlObjectArray(PROPERTY_QNAME[0], new AddonItemConfig[0]);
	}

	@Override
	public AddonItemConfig getAddonArray(int i) {
		synchronized (monitor()) {
			check_orphaned();
			AddonItemConfig target = null;
			target = (AddonItemConfig) get_store().find_element_user(PROPERTY_QNAME[0], i);
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	@Override
	public int sizeOfAddonArray() {
		synchronized (monitor()) {
			check_orphaned();
			return get_store().count_elements(PROPERTY_QNAME[0]);
		}
	}

	@Override
	public void setAddonArray(AddonItemConfig[] array) {
		check_orphaned();
		arraySetterHelper(array, PROPERTY_QNAME[0]);
	}

	@Override
	public void setAddonArray(int i, AddonItemConfig addon) {
		generatedSetterHelperImpl(addon, PROPERTY_QNAME[0], i,
				org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
	}

	@Override
	public AddonItemConfig insertNewAddon(int i) {
		synchronized (monitor()) {
			check_orphaned();
			AddonItemConfig target = null;
			target = (AddonItemConfig) get_store().insert_element_user(PROPERTY_QNAME[0], i);
			return target;
		}
	}

	@Override
	public AddonItemConfig addNewAddon() {
		synchronized (monitor()) {
			check_orphaned();
			AddonItemConfig target = null;
			target = (AddonItemConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
			return target;
		}
	}

	@Override
	public void removeAddon(int i) {
		synchronized (monitor()) {
			check_orphaned();
			get_store().remove_element(PROPERTY_QNAME[0], i);
		}
	}
}
