/*
 * Exposes a named bean property of any target object as a test step property. The constructor
 * hands a BeanPropertyHandler to the DefaultTestStepProperty superclass, which reads and writes
 * the value through it. Reads go through PropertyUtils and come back as strings. Writes go through
 * BeanUtils, which converts the string to the bean property's type. Failures in either direction
 * are logged and never thrown.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestStep;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A property of a test step that reads and writes a bean property of some object.
 */
public class TestStepBeanProperty extends DefaultTestStepProperty
{
	public TestStepBeanProperty( String name, boolean readOnly, Object targetObject, String targetName, TestStep testStep )
	{
		super( name, readOnly, new BeanPropertyHandler( targetObject, targetName ), testStep );
	}

	private static class BeanPropertyHandler implements PropertyHandler
	{
		/**
		 * Named after the outer class, so its messages are logged under TestStepBeanProperty.
		 */
		private static final Logger log = LogManager.getLogger( TestStepBeanProperty.class );
		private final Object target;
		private final String targetName;

		BeanPropertyHandler( Object target, String targetName )
		{
			this.target = target;
			this.targetName = targetName;
		}

		@Override
		public String getValue( DefaultTestStepProperty property )
		{
			try
			{
				Object value = PropertyUtils.getProperty( target, targetName );
				// A null bean value stays null rather than turning into the text "null".
				return value == null ? null : value.toString();
			}
			catch( Exception e )
			{
				log.error( "Failed to read [" + targetName + "] of " + target, e );
				// Any reflection failure, such as a missing getter, gives the caller null after it
				// is logged.
				return null;
			}
		}

		@Override
		public void setValue( DefaultTestStepProperty property, String value )
		{
			try
			{
				BeanUtils.setProperty( target, targetName, value );
			}
			catch( Exception e )
			{
				// The caller gets no sign that the write failed.
				log.error( "Failed to set [" + targetName + "] of " + target, e );
			}
		}
	}
}
