/*
 * Exposes the root "loadui-project" element as a ProjectItemConfig held in the XMLBeans store.
 * Getting looks up the first matching child, setting overwrites or creates it, and adding appends
 * a new empty one. The getter and the append method run under the store's monitor() lock after
 * check_orphaned, which throws once this object no longer belongs to a document.
 */
package com.eviware.loadui.config.impl;

import com.eviware.loadui.config.LoaduiProjectDocumentConfig;
import com.eviware.loadui.config.ProjectItemConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document holding a loadui-project(@http://eviware.com/loadui/config).
 *
 * This is a complex type.
 */
public class LoaduiProjectDocumentConfigImpl extends XmlComplexContentImpl implements LoaduiProjectDocumentConfig {
	private static final long serialVersionUID = 1L;

	public LoaduiProjectDocumentConfigImpl(SchemaType sType) {
		super(sType);
	}

	private static final javax.xml.namespace.QName LOADUIPROJECT$0 = new javax.xml.namespace.QName(
			"http://eviware.com/loadui/config", "loadui-project");

	/**
	 * Gets the "loadui-project" element
	 */
	public ProjectItemConfig getLoaduiProject()
	{
		// Locking on the store monitor keeps the lookup consistent with concurrent edits to the
		// same document.
		synchronized (monitor()) {
			check_orphaned();
			ProjectItemConfig target = null;
			target = (ProjectItemConfig) get_store().find_element_user(LOADUIPROJECT$0, 0);
			// An absent element gives null, not an empty project.
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "loadui-project" element
	 */
	public void setLoaduiProject(ProjectItemConfig loaduiProject)
	{
		generatedSetterHelperImpl(loaduiProject, LOADUIPROJECT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "loadui-project" element
	 */
	public ProjectItemConfig addNewLoaduiProject()
	{
		synchronized (monitor()) {
			check_orphaned();
			ProjectItemConfig target = null;
			// Appending never replaces an existing project element; use setLoaduiProject to
			// overwrite the one at index 0.
			target = (ProjectItemConfig) get_store().add_element_user(LOADUIPROJECT$0);
			return target;
		}
	}
}
