package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The factories of all assertion types, by type id. Assertions kept in a config are built by the
 * factory of the type named in it.
 */
public class TestAssertionRegistry
{
	private static final Logger log = LogManager.getLogger( TestAssertionRegistry.class );

	/**
	 * Which messages of an assertable can be asserted.
	 */
	public enum AssertableType
	{
		REQUEST, RESPONSE, BOTH
	}

	/**
	 * The built-in assertion factories. They are loaded by class name, so an assertion type whose
	 * classes are not part of this build is left out rather than keeping the others from loading.
	 */
	private static final String[] FACTORY_CLASSES = {
			"com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.AssertionGroup$Factory",
			"com.eviware.soapui.impl.wsdl.teststeps.assertions.GroupAssertion$Factory",
			"com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.GroovyScriptAssertion$Factory",
			"com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.ResponseSLAAssertion$Factory",
			"com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.HTTPHeaderContainsAssertion$Factory",
			"com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.HTTPHeadersEqualsAssertion$Factory",
			"com.eviware.soapui.impl.wsdl.teststeps.assertions.ProXPathContainsAssertion$Factory",
			"com.eviware.soapui.impl.wsdl.teststeps.assertions.MessageContentAssertion$Factory",
			"com.eviware.soapui.impl.wsdl.teststeps.assertions.DataAndMetadataAssertion$Factory",
			"com.eviware.soapui.security.assertion.ValidHttpStatusCodesAssertion$Factory",
			"com.welvitro.swagger.SwaggerComplianceAssertion$Factory",
			"com.eviware.soapui.security.assertion.WeakPasswordAssertion$Factory",
			"com.eviware.soapui.security.assertion.SensitiveFilesHttpStatusCodeAssertion$Factory" };

	private static TestAssertionRegistry instance;

	private final Map<String, TestAssertionFactory> factories = new LinkedHashMap<String, TestAssertionFactory>();

	private TestAssertionRegistry()
	{
		for( String className : FACTORY_CLASSES )
		{
			try
			{
				addAssertion( ( TestAssertionFactory )Class.forName( className ).getDeclaredConstructor().newInstance() );
			}
			catch( ClassNotFoundException | NoClassDefFoundError e )
			{
				log.debug( "Assertion factory [" + className + "] is not available" );
			}
			catch( Exception e )
			{
				log.error( "Failed to create assertion factory [" + className + "]", e );
			}
		}
	}

	public static synchronized TestAssertionRegistry getInstance()
	{
		if( instance == null )
			instance = new TestAssertionRegistry();
		return instance;
	}

	public synchronized void addAssertion( TestAssertionFactory factory )
	{
		factories.put( factory.getAssertionId(), factory );
	}

	/**
	 * Builds the assertion kept in the config; fails when its type is unknown.
	 */
	public synchronized WsdlMessageAssertion buildAssertion( TestAssertionConfig config, Assertable assertable )
	{
		TestAssertionFactory factory = factories.get( config.getType() );
		if( factory == null )
			throw new IllegalArgumentException( "Unknown assertion type [" + config.getType() + "]" );
		return factory.buildAssertion( config, assertable );
	}

	/**
	 * The factory that built the assertion, found by its config type or its class.
	 */
	public synchronized TestAssertionFactory getAssertionFactory( TestAssertion assertion )
	{
		if( assertion instanceof WsdlMessageAssertion wsdlAssertion
				&& factories.containsKey( wsdlAssertion.getConfig().getType() ) )
			return factories.get( wsdlAssertion.getConfig().getType() );

		for( TestAssertionFactory factory : factories.values() )
		{
			if( factory.getAssertionClassType() == assertion.getClass() )
				return factory;
		}
		return null;
	}

	/**
	 * Whether an assertion of the type can be added to the assertable: its factory accepts it, and
	 * the assertable has none of that type yet unless the type allows several.
	 */
	public synchronized boolean canAssert( String type, Assertable assertable )
	{
		TestAssertionFactory factory = factories.get( type );
		if( factory == null || !factory.canAssert( assertable ) )
			return false;

		for( TestAssertion assertion : assertable.getAssertionList() )
		{
			if( assertion instanceof WsdlMessageAssertion wsdlAssertion && type.equals( wsdlAssertion.getConfig().getType() )
					&& !wsdlAssertion.isAllowMultiple() )
				return false;
		}
		return true;
	}

	public synchronized boolean canAssert( String type, TestPropertyHolder source, String propertyName )
	{
		TestAssertionFactory factory = factories.get( type );
		return factory != null && factory.canAssert( source, propertyName );
	}

	/**
	 * The factories of every available assertion type, in the order they were registered.
	 */
	public synchronized List<TestAssertionFactory> getAvailableFactories()
	{
		return new ArrayList<TestAssertionFactory>( factories.values() );
	}

	/**
	 * The type id of the assertion shown under the label, or null when there is none.
	 */
	public synchronized String getAssertionTypeForName( String name )
	{
		for( TestAssertionFactory factory : factories.values() )
		{
			if( factory.getAssertionLabel().equals( name ) )
				return factory.getAssertionId();
		}
		return null;
	}
}
