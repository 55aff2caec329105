/*
 * Gives assertion factories a shared base: id, label and class are fixed at construction,
 * canAssert filters by the target classes, and buildAssertion creates the assertion by reflection,
 * so each assertion class needs a public constructor taking a TestAssertionConfig and an
 * Assertable.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.Assertable;

/**
 * A factory that builds its assertions through their (TestAssertionConfig, Assertable)
 * constructor. When target classes are given, only assertables (or their model items) of one of
 * those classes can take the assertion.
 */
public abstract class AbstractTestAssertionFactory implements TestAssertionFactory
{
	private final String id;
	private final String label;
	private final Class<? extends WsdlMessageAssertion> assertionClass;
	/**
	 * Empty when no classes are passed, which lets any assertable take the assertion.
	 */
	private final Class<?>[] targetClasses;

	public AbstractTestAssertionFactory( String id, String label, Class<? extends WsdlMessageAssertion> assertionClass,
			Class<?>... targetClasses )
	{
		this.id = id;
		this.label = label;
		this.assertionClass = assertionClass;
		this.targetClasses = targetClasses;
	}

	public String getAssertionId()
	{
		return id;
	}

	public String getAssertionLabel()
	{
		return label;
	}

	public String getCategory()
	{
		return "Miscellaneous";
	}

	public boolean canAssert( Assertable assertable )
	{
		if( targetClasses.length == 0 )
			return true;

		for( Class<?> targetClass : targetClasses )
		{
			// An assertable matches when it or its model item is an instance of any target class;
			// the first match ends the search.
			if( targetClass.isInstance( assertable ) || targetClass.isInstance( assertable.getModelItem() ) )
				return true;
		}
		return false;
	}

	/**
	 * Properties can be asserted by the assertions whose factories say so.
	 */
	public boolean canAssert( TestPropertyHolder source, String propertyName )
	{
		// Always false here; a factory whose assertions check properties overrides this.
		return false;
	}

	public WsdlMessageAssertion buildAssertion( TestAssertionConfig config, Assertable assertable )
	{
		try
		{
			return assertionClass.getConstructor( TestAssertionConfig.class, Assertable.class ).newInstance( config,
					assertable );
		}
		catch( ReflectiveOperationException e )
		{
			// Any reflective failure, including an exception thrown by the constructor, becomes an
			// IllegalStateException naming the assertion id.
			throw new IllegalStateException( "Failed to build assertion [" + id + "]", e );
		}
	}

	public Class<? extends WsdlMessageAssertion> getAssertionClassType()
	{
		return assertionClass;
	}

	public AssertionListEntry getAssertionListEntry()
	{
		return new AssertionListEntry( id, label, label );
	}
}
