package com.eviware.soapui.model.tree.nodes.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.event.ReadyApiMessage;

import javax.swing.Icon;

/**
 * A model item that is only a name and an icon, for things that have no item of their own.
 */
public class EmptyModelItem extends AbstractModelItem
{
	private final String name;
	private final Icon icon;

	public EmptyModelItem( String name, Icon icon )
	{
		this.name = name;
		this.icon = icon;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getId()
	{
		return name;
	}

	@Override
	public Icon getIcon()
	{
		return icon;
	}

	@Override
	public String getDescription()
	{
		return name;
	}

	@Override
	public Settings getSettings()
	{
		return ApplicationEnvironment.getSettings();
	}

	/**
	 * It stands alone, outside the project tree.
	 */
	@Override
	public ModelItem getParent()
	{
		return null;
	}

	@Override
	protected ReadyApiMessage createEventBusMessage( String propertyName, Object oldValue, Object newValue )
	{
		return null;
	}
}
