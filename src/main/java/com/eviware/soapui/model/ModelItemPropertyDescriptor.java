package com.eviware.soapui.model;

/**
 * The bean properties of a model item shown in its properties table, with their captions.
 */
public enum ModelItemPropertyDescriptor
{
	NAME( "name", "Name" ), TYPE( "type", "Type" ), DESCRIPTION( "description", "Description" );

	private final String name;
	private final String caption;

	ModelItemPropertyDescriptor( String name, String caption )
	{
		this.name = name;
		this.caption = caption;
	}

	public String getName()
	{
		return name;
	}

	public String getCaption()
	{
		return caption;
	}
}
