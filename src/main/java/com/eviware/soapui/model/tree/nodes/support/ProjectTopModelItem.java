/*
 * Base of the fixed groups shown under a project, such as APIs, functional tests and security
 * tests. Each subclass supplies a name, an icon path and its children. This class derives the id,
 * description, settings and parent from the project, so the groups behave as direct children of
 * it.
 */
package com.eviware.soapui.model.tree.nodes.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.event.ReadyApiMessage;

import javax.swing.Icon;

/**
 * A group of a project shown at the top of its tree, such as its APIs or its functional tests.
 */
public abstract class ProjectTopModelItem extends AbstractModelItem
{
	private final WsdlProject project;
	private final String name;
	private final String iconPath;

	protected ProjectTopModelItem( WsdlProject project, String name, String iconPath )
	{
		this.project = project;
		this.name = name;
		this.iconPath = iconPath;
	}

	public WsdlProject getProject()
	{
		return project;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getId()
	{
		// The name keeps the ids of one project's groups apart; for example, project id "p1" gives
		// "p1#APIs" and "p1#Functional Tests".
		return project.getId() + "#" + name;
	}

	@Override
	public Icon getIcon()
	{
		// The icon is loaded through its themed path on every call and is not cached here.
		return ImageLoaderSingleton.INSTANCE.load( ImagePath.themed( iconPath ) );
	}

	@Override
	public String getDescription()
	{
		// For example, "Functional Tests of Sample Project".
		return name + " of " + project.getName();
	}

	@Override
	public Settings getSettings()
	{
		return project.getSettings();
	}

	@Override
	public ModelItem getParent()
	{
		return project;
	}

	@Override
	protected ReadyApiMessage createEventBusMessage( String propertyName, Object oldValue, Object newValue )
	{
		return null;
	}
}
