/*
 * Provides typed access to the root "loadui-workspace" element as a WorkspaceItemConfig within an
 * XMLBeans store. The getter finds the child at index 0, the setter overwrites or creates it, and
 * the append method adds a new empty child at the end. Each of these two store calls runs inside
 * synchronized (monitor()) after check_orphaned.
 */
package com.eviware.loadui.config.impl;

import com.eviware.loadui.config.LoaduiWorkspaceDocumentConfig;
import com.eviware.loadui.config.WorkspaceItemConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document holding a loadui-workspace(@http://eviware.com/loadui/config).
 *
 * This is a complex type.
 */
public class LoaduiWorkspaceDocumentConfigImpl extends XmlComplexContentImpl implements LoaduiWorkspaceDocumentConfig {
	private static final long serialVersionUID = 1L;

	public LoaduiWorkspaceDocumentConfigImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * Every lookup, set and append matches children by this name.
	 */
	private static final javax.xml.namespace.QName LOADUIWORKSPACE$0 = new javax.xml.namespace.QName(
			"http://eviware.com/loadui/config", "loadui-workspace");

	/**
	 * Gets the "loadui-workspace" element
	 */
	public WorkspaceItemConfig getLoaduiWorkspace()
	{
		synchronized (monitor()) {
			check_orphaned();
			WorkspaceItemConfig target = null;
			target = (WorkspaceItemConfig) get_store().find_element_user(LOADUIWORKSPACE$0, 0);
			// If the workspace element is absent, the getter returns null.
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "loadui-workspace" element
	 */
	public void setLoaduiWorkspace(WorkspaceItemConfig loaduiWorkspace)
	{
		// Copies the given value into the existing workspace element, or into a newly created one
		// if none exists.
		generatedSetterHelperImpl(loaduiWorkspace, LOADUIWORKSPACE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "loadui-workspace" element
	 */
	public WorkspaceItemConfig addNewLoaduiWorkspace()
	{
		synchronized (monitor()) {
			check_orphaned();
			WorkspaceItemConfig target = null;
			// A second append creates a duplicate workspace child, and the getter keeps returning
			// the first.
			target = (WorkspaceItemConfig) get_store().add_element_user(LOADUIWORKSPACE$0);
			return target;
		}
	}
}
