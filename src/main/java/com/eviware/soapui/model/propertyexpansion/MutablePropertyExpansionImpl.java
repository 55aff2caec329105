package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * A property expression read from a bean property of some object; {@link #update()} writes it
 * back there, so that a renamed property or changed path reaches the place where it is used.
 */
public class MutablePropertyExpansionImpl extends PropertyExpansionImpl implements MutablePropertyExpansion
{
	private final Object container;
	private final String propertyName;
	private final boolean xpathOnly;
	private String expansion;

	/**
	 * @param xpathOnly true when the bean property holds only the path, not a whole expression
	 */
	public MutablePropertyExpansionImpl( TestProperty property, String xpath, Object container, String propertyName,
			boolean xpathOnly )
	{
		super( property, xpath );
		this.container = container;
		this.propertyName = propertyName;
		this.xpathOnly = xpathOnly;
		this.expansion = toString();
	}

	public MutablePropertyExpansionImpl( TestProperty property, String xpath, Object container, String propertyName )
	{
		this( property, xpath, container, propertyName, false );
	}

	@Override
	public String getContainerInfo()
	{
		String name = container instanceof ModelItem modelItem ? modelItem.getName() : container.getClass().getSimpleName();
		return name + " / " + propertyName;
	}

	/**
	 * Replaces the expression as it was first read with the one it stands for now.
	 */
	@Override
	public void update() throws Exception
	{
		String newExpansion = toString();
		if( xpathOnly )
		{
			PropertyUtils.setProperty( container, propertyName, getXPath() );
		}
		else
		{
			Object value = PropertyUtils.getProperty( container, propertyName );
			if( value != null )
				PropertyUtils.setProperty( container, propertyName, value.toString().replace( expansion, newExpansion ) );
		}
		expansion = newExpansion;
	}
}
