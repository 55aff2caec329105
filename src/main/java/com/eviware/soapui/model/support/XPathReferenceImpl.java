/*
 * Holds a path that lives in a named bean property of a target object. The constructor reads the
 * current value once into a field. setXPath changes only that field, and update writes it back
 * with PropertyUtils. An edit therefore does not reach the target until update is called.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestProperty;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A path kept in a bean property of some object.
 */
public class XPathReferenceImpl implements XPathReference
{
	private static final Logger log = LogManager.getLogger( XPathReferenceImpl.class );
	private final String label;
	private final TestProperty property;
	private final Object target;
	private final String xpathPropertyName;
	/**
	 * Null when the constructor's read fails or the bean value is null.
	 */
	private String xpath;

	public XPathReferenceImpl( String label, TestProperty property, Object target, String xpathPropertyName )
	{
		this.label = label;
		this.property = property;
		this.target = target;
		this.xpathPropertyName = xpathPropertyName;
		try
		{
			Object value = PropertyUtils.getProperty( target, xpathPropertyName );
			xpath = value == null ? null : value.toString();
		}
		catch( Exception e )
		{
			// The reference is still built, and getXPath then returns null.
			log.error( "Failed to read [" + xpathPropertyName + "] of " + target, e );
		}
	}

	@Override
	public String getLabel()
	{
		return label;
	}

	@Override
	public TestProperty getProperty()
	{
		return property;
	}

	@Override
	public String getXPath()
	{
		return xpath;
	}

	@Override
	public void setXPath( String xpath )
	{
		this.xpath = xpath;
	}

	@Override
	public void update()
	{
		try
		{
			// PropertyUtils does no type conversion, so the target property must accept a String.
			PropertyUtils.setProperty( target, xpathPropertyName, xpath );
		}
		catch( Exception e )
		{
			// The failure is only logged, and the field keeps the edited path.
			log.error( "Failed to set [" + xpathPropertyName + "] of " + target, e );
		}
	}
}
