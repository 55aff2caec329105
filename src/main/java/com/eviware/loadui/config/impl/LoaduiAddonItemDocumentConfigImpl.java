/*
 * Maps the root "loadui-addon-item" element to a typed AddonItemConfig that lives in the XMLBeans
 * store this object wraps. The getter and the append method lock the store's shared monitor() and
 * call check_orphaned first, so they fail once this object has been cut from its document.
 */
package com.eviware.loadui.config.impl;

import com.eviware.loadui.config.AddonItemConfig;
import com.eviware.loadui.config.LoaduiAddonItemDocumentConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document holding a loadui-addon-item(@http://eviware.com/loadui/config).
 *
 * This is a complex type.
 */
public class LoaduiAddonItemDocumentConfigImpl extends XmlComplexContentImpl implements LoaduiAddonItemDocumentConfig {
	private static final long serialVersionUID = 1L;

	public LoaduiAddonItemDocumentConfigImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Accessors find the child by this qualified name, so both the namespace and the local part
	 * must match.
	 */
	private static final javax.xml.namespace.QName LOADUIADDONITEM$0 = new javax.xml.namespace.QName(
			"http://eviware.com/loadui/config", "loadui-addon-item");

	/**
	 * Gets the "loadui-addon-item" element
	 */
	public AddonItemConfig getLoaduiAddonItem()
	{
		synchronized (monitor()) {
			check_orphaned();
			AddonItemConfig target = null;
			target = (AddonItemConfig) get_store().find_element_user(LOADUIADDONITEM$0, 0);
			// find_element_user yields null when no child exists, so a document without the
			// element returns null rather than throwing.
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "loadui-addon-item" element
	 */
	public void setLoaduiAddonItem(AddonItemConfig loaduiAddonItem)
	{
		generatedSetterHelperImpl(loaduiAddonItem, LOADUIADDONITEM$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "loadui-addon-item" element
	 */
	public AddonItemConfig addNewLoaduiAddonItem()
	{
		synchronized (monitor()) {
			check_orphaned();
			AddonItemConfig target = null;
			// add_element_user appends, so a second call leaves two children while
			// getLoaduiAddonItem still returns the first.
			target = (AddonItemConfig) get_store().add_element_user(LOADUIADDONITEM$0);
			return target;
		}
	}
}
