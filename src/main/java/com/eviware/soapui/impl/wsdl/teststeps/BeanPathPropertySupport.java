/*
 * Reads and writes the path through a named bean property of the model item's config object, using
 * Commons BeanUtils, in place of the field SimplePathPropertySupport keeps, so get, set and expand
 * all work on the config.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * A path setting held in a bean property of the model item's config, such as the docroot of a
 * virtual service.
 */
public class BeanPathPropertySupport extends SimplePathPropertySupport
{
	private final String propertyName;

	public BeanPathPropertySupport( AbstractWsdlModelItem<?> modelItem, String propertyName )
	{
		super( modelItem );
		this.propertyName = propertyName;
	}

	@Override
	public String getPropertyValue()
	{
		try
		{
			return ( String )PropertyUtils.getProperty( getModelItem().getConfig(), propertyName );
		}
		catch( ReflectiveOperationException e )
		{
			// Reflection failures, such as a missing getter, surface as an unchecked
			// IllegalStateException naming the property and the item; a value that is not a String
			// fails the cast instead.
			throw new IllegalStateException( "Failed to read [" + propertyName + "] of " + getModelItem().getName(), e );
		}
	}

	@Override
	public void setPropertyValue( String value )
	{
		try
		{
			PropertyUtils.setProperty( getModelItem().getConfig(), propertyName, value );
		}
		catch( ReflectiveOperationException e )
		{
			throw new IllegalStateException( "Failed to set [" + propertyName + "] of " + getModelItem().getName(), e );
		}
	}
}
