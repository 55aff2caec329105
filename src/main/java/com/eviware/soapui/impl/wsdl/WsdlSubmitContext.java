package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * The context of submitting a request, or asserting a result, outside a test run: properties
 * set during the submit, and expansion against the given model item.
 */
public class WsdlSubmitContext implements SubmitContext
{
	private final ModelItem modelItem;
	private final StringToObjectMap properties = new StringToObjectMap();

	public WsdlSubmitContext( ModelItem modelItem )
	{
		this.modelItem = modelItem;
	}

	public StringToObjectMap getProperties()
	{
		return properties;
	}

	public Object getProperty( String name )
	{
		return properties.get( name );
	}

	public void setProperty( String name, Object value )
	{
		properties.put( name, value );
	}

	public boolean hasProperty( String name )
	{
		return properties.containsKey( name );
	}

	public Object removeProperty( String name )
	{
		return properties.remove( name );
	}

	public String[] getPropertyNames()
	{
		return properties.keySet().toArray( new String[properties.size()] );
	}

	public String expand( String content )
	{
		return PropertyExpander.expandProperties( this, content );
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}
}
