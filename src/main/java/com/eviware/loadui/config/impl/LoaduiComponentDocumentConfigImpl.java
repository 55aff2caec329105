/*
 * Gives typed access to the single "loadui-component" root element as a ComponentItemConfig stored
 * in the XMLBeans backing store. Reads find the child at index 0, the setter writes into that
 * slot, and appending adds a fresh empty child. The getter and the append method hold the store
 * monitor and check for orphaning before touching the store.
 */
package com.eviware.loadui.config.impl;

import com.eviware.loadui.config.ComponentItemConfig;
import com.eviware.loadui.config.LoaduiComponentDocumentConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document holding a loadui-component(@http://eviware.com/loadui/config).
 *
 * This is a complex type.
 */
public class LoaduiComponentDocumentConfigImpl extends XmlComplexContentImpl implements LoaduiComponentDocumentConfig {
	private static final long serialVersionUID = 1L;

	public LoaduiComponentDocumentConfigImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * This is the only key used to find, set or add the child element.
	 */
	private static final javax.xml.namespace.QName LOADUICOMPONENT$0 = new javax.xml.namespace.QName(
			"http://eviware.com/loadui/config", "loadui-component");

	/**
	 * Gets the "loadui-component" element
	 */
	public ComponentItemConfig getLoaduiComponent()
	{
		synchronized (monitor()) {
			check_orphaned();
			ComponentItemConfig target = null;
			target = (ComponentItemConfig) get_store().find_element_user(LOADUICOMPONENT$0, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "loadui-component" element
	 */
	public void setLoaduiComponent(ComponentItemConfig loaduiComponent)
	{
		// Singleton mode writes the value into the element at index 0 and creates it only if it is
		// absent, so repeated sets never add duplicates.
		generatedSetterHelperImpl(loaduiComponent, LOADUICOMPONENT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "loadui-component" element
	 */
	public ComponentItemConfig addNewLoaduiComponent()
	{
		synchronized (monitor()) {
			check_orphaned();
			ComponentItemConfig target = null;
			// Returns the new empty child; callers fill it in afterwards.
			target = (ComponentItemConfig) get_store().add_element_user(LOADUICOMPONENT$0);
			return target;
		}
	}
}
