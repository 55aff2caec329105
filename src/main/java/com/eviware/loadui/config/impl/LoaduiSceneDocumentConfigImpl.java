/*
 * Wraps the root "loadui-scene" element as a SceneItemConfig backed by an XMLBeans store. Lookups
 * read the first child with the scene name, the setter replaces or creates that child, and the add
 * method appends another. Before the getter or the add method touches the store, it takes the
 * monitor() lock and checks that this object is still attached.
 */
package com.eviware.loadui.config.impl;

import com.eviware.loadui.config.LoaduiSceneDocumentConfig;
import com.eviware.loadui.config.SceneItemConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document holding a loadui-scene(@http://eviware.com/loadui/config).
 *
 * This is a complex type.
 */
public class LoaduiSceneDocumentConfigImpl extends XmlComplexContentImpl implements LoaduiSceneDocumentConfig {
	private static final long serialVersionUID = 1L;

	public LoaduiSceneDocumentConfigImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * The namespace and local name of the single child that every method here reads or writes.
	 */
	private static final javax.xml.namespace.QName LOADUISCENE$0 = new javax.xml.namespace.QName(
			"http://eviware.com/loadui/config", "loadui-scene");

	/**
	 * Gets the "loadui-scene" element
	 */
	public SceneItemConfig getLoaduiScene()
	{
		synchronized (monitor()) {
			check_orphaned();
			SceneItemConfig target = null;
			target = (SceneItemConfig) get_store().find_element_user(LOADUISCENE$0, 0);
			// Null means the document has no scene element yet.
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "loadui-scene" element
	 */
	public void setLoaduiScene(SceneItemConfig loaduiScene)
	{
		// KIND_SETTERHELPER_SINGLETON targets index 0, creating the element when missing instead
		// of appending.
		generatedSetterHelperImpl(loaduiScene, LOADUISCENE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "loadui-scene" element
	 */
	public SceneItemConfig addNewLoaduiScene()
	{
		synchronized (monitor()) {
			check_orphaned();
			SceneItemConfig target = null;
			// Returns an empty scene, so a caller must populate it before it carries data.
			target = (SceneItemConfig) get_store().add_element_user(LOADUISCENE$0);
			return target;
		}
	}
}
