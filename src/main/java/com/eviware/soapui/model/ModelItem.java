/*
 * The common view of every project tree item: name, id, icon, settings, parent and children, plus
 * bean-style listeners for property changes.
 */
package com.eviware.soapui.model;

import com.eviware.soapui.model.settings.Settings;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Icon;

/**
 * An item of the project tree: a project, an interface, a test suite, a step and so on.
 */
public interface ModelItem
{
	/**
	 * Change events use the class name as prefix, so a listener for the name gets the property
	 * "com.eviware.soapui.model.ModelItem@name" rather than plain "name".
	 */
	String NAME_PROPERTY = ModelItem.class.getName() + "@name";
	String DESCRIPTION_PROPERTY = ModelItem.class.getName() + "@description";
	String ICON_PROPERTY = ModelItem.class.getName() + "@icon";

	String getName();

	String getId();

	Icon getIcon();

	String getDescription();

	Settings getSettings();

	List<? extends ModelItem> getChildren();

	ModelItem getParent();

	void addPropertyChangeListener( String propertyName, PropertyChangeListener listener );

	void addPropertyChangeListener( PropertyChangeListener listener );

	void removePropertyChangeListener( PropertyChangeListener listener );

	void removePropertyChangeListener( String propertyName, PropertyChangeListener listener );
}
