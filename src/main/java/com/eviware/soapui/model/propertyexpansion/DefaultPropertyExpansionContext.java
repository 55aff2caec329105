/*
 * Holds run values in an insertion-ordered map and expands text through the default
 * PropertyExpander, passing itself as the context, so those values resolve by their bare names.
 */
package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A property expansion context of its own values, bound to a model item.
 */
public class DefaultPropertyExpansionContext implements PropertyExpansionContext
{
	/**
	 * Insertion order sets the order of getPropertyNames. Setting an existing name again keeps its
	 * place, and null names and values are accepted.
	 */
	private final Map<String, Object> properties = new LinkedHashMap<>();
	private final ModelItem modelItem;

	public DefaultPropertyExpansionContext( ModelItem modelItem )
	{
		this.modelItem = modelItem;
	}

	@Override
	public Object getProperty( String name )
	{
		return properties.get( name );
	}

	@Override
	public void setProperty( String name, Object value )
	{
		properties.put( name, value );
	}

	/**
	 * Takes over all values of another context.
	 */
	public void setProperties( PropertyExpansionContext context )
	{
		for( String name : context.getPropertyNames() )
			properties.put( name, context.getProperty( name ) );
	}

	@Override
	public boolean hasProperty( String name )
	{
		// True for a name set to null, although getProperty then gives null as for a missing name.
		return properties.containsKey( name );
	}

	@Override
	public Object removeProperty( String name )
	{
		return properties.remove( name );
	}

	@Override
	public String[] getPropertyNames()
	{
		// A fresh array, not changed by later sets or removals.
		return properties.keySet().toArray( new String[0] );
	}

	@Override
	public String expand( String content )
	{
		return PropertyExpander.expandProperties( this, content );
	}

	@Override
	public ModelItem getModelItem()
	{
		return modelItem;
	}
}
