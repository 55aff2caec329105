/*
 * Holds the assertions of one assertable in a list kept index-aligned with the TestAssertionConfig
 * entries of its AssertableConfig. The constructor builds one assertion per existing config
 * through the TestAssertionRegistry. Adding, cloning and inserting first create the config entry
 * and then build the assertion on it. Moving and removing change the config and the list at the
 * same index. After each change the listeners are called on a copy of the listener list.
 */
package com.eviware.soapui.impl.wsdl.support.assertions;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the assertions of an assertable, built from and saved to its assertable config, in the
 * same order as their configs, and tells the assertions listeners of each change.
 */
public class AssertionsSupport
{
	private final Assertable assertable;
	private final AssertableConfig assertableConfig;
	private final List<WsdlMessageAssertion> assertions = new ArrayList<WsdlMessageAssertion>();
	private final List<AssertionsListener> listeners = new ArrayList<AssertionsListener>();

	public AssertionsSupport( Assertable assertable, AssertableConfig assertableConfig )
	{
		this.assertable = assertable;
		this.assertableConfig = assertableConfig;
		for( TestAssertionConfig config : assertableConfig.getAssertionList() )
			assertions.add( TestAssertionRegistry.getInstance().buildAssertion( config, assertable ) );
	}

	public AssertableConfig getAssertableConfig()
	{
		return assertableConfig;
	}

	public void addAssertionsListener( AssertionsListener listener )
	{
		listeners.add( listener );
	}

	public void removeAssertionsListener( AssertionsListener listener )
	{
		listeners.remove( listener );
	}

	/**
	 * Adds an assertion of the type shown under the given label, named after that label.
	 */
	public WsdlMessageAssertion addWsdlAssertion( String name )
	{
		// The label is mapped back to its registered type. An unknown label throws before any
		// config entry is created, so nothing is left half-added.
		String type = TestAssertionRegistry.getInstance().getAssertionTypeForName( name );
		if( type == null )
			throw new IllegalArgumentException( "Unknown assertion [" + name + "]" );

		TestAssertionConfig config = assertableConfig.addNewAssertion();
		config.setType( type );
		config.setName( name );
		WsdlMessageAssertion assertion = TestAssertionRegistry.getInstance().buildAssertion( config, assertable );
		assertions.add( assertion );
		for( AssertionsListener listener : new ArrayList<AssertionsListener>( listeners ) )
			listener.assertionAdded( assertion );
		return assertion;
	}

	/**
	 * Adds a copy of the source assertion's config under the given name.
	 */
	public WsdlMessageAssertion cloneAssertion( TestAssertion source, String name )
	{
		TestAssertionConfig config = assertableConfig.addNewAssertion();
		// Copies the whole source config, including its name, which is then overwritten. The
		// source must be a WsdlMessageAssertion, or the cast throws.
		config.set( ( ( WsdlMessageAssertion )source ).getConfig() );
		config.setName( name );
		WsdlMessageAssertion assertion = TestAssertionRegistry.getInstance().buildAssertion( config, assertable );
		assertions.add( assertion );
		for( AssertionsListener listener : new ArrayList<AssertionsListener>( listeners ) )
			listener.assertionAdded( assertion );
		return assertion;
	}

	public WsdlMessageAssertion insertAssertion( TestAssertion source, int ix )
	{
		// The config is inserted at ix and the assertion goes to the same index, so the list and
		// the configs stay aligned. Listeners get assertionInserted with that index.
		TestAssertionConfig config = assertableConfig.insertAssertion( ( ( WsdlMessageAssertion )source ).getConfig(), ix );
		WsdlMessageAssertion assertion = TestAssertionRegistry.getInstance().buildAssertion( config, assertable );
		assertions.add( ix, assertion );
		for( AssertionsListener listener : new ArrayList<AssertionsListener>( listeners ) )
			listener.assertionInserted( assertion, ix );
		return assertion;
	}

	/**
	 * Moves the assertion at ix by offset places; its config moves the same way.
	 */
	public WsdlMessageAssertion moveAssertion( int ix, int offset )
	{
		WsdlMessageAssertion assertion = assertions.get( ix );
		// The config is copied before its entry is removed, then inserted at ix + offset and
		// handed to the same assertion object by updateConfig. Example: with A, B, C,
		// moveAssertion(0, 2) removes A and inserts it at 2, giving B, C, A; listeners get
		// assertionMoved(A, 0) with the old index.
		TestAssertionConfig copy = ( TestAssertionConfig )assertion.getConfig().copy();
		assertableConfig.removeAssertion( ix );
		assertions.remove( ix );
		TestAssertionConfig config = assertableConfig.insertAssertion( copy, ix + offset );
		assertion.updateConfig( config );
		assertions.add( ix + offset, assertion );
		for( AssertionsListener listener : new ArrayList<AssertionsListener>( listeners ) )
			listener.assertionMoved( assertion, ix );
		return assertion;
	}

	public void removeAssertion( WsdlMessageAssertion assertion )
	{
		// An unknown assertion is ignored. The list entry is removed and listeners are told before
		// the config entry at the same index is removed and the assertion released.
		int ix = assertions.indexOf( assertion );
		if( ix < 0 )
			return;

		assertions.remove( ix );
		for( AssertionsListener listener : new ArrayList<AssertionsListener>( listeners ) )
			listener.assertionRemoved( assertion );
		assertableConfig.removeAssertion( ix );
		assertion.release();
	}

	public int getAssertionCount()
	{
		return assertions.size();
	}

	public WsdlMessageAssertion getAssertionAt( int ix )
	{
		return assertions.get( ix );
	}

	public WsdlMessageAssertion getAssertionByName( String name )
	{
		for( WsdlMessageAssertion assertion : assertions )
		{
			// Matches the name with exact case and returns the first assertion that has it.
			if( assertion.getName().equals( name ) )
				return assertion;
		}
		return null;
	}

	public List<WsdlMessageAssertion> getAssertionList()
	{
		return assertions;
	}

	public Map<String, TestAssertion> getAssertions()
	{
		Map<String, TestAssertion> result = new LinkedHashMap<String, TestAssertion>();
		// When assertions share a name, the map keeps the last of them, at the first one's
		// position.
		for( WsdlMessageAssertion assertion : assertions )
			result.put( assertion.getName(), assertion );
		return result;
	}

	/**
	 * FAILED when an enabled assertion failed, UNKNOWN when one has not been run or there are
	 * none enabled, else VALID.
	 */
	public AssertionStatus getAssertionStatus()
	{
		// Stays UNKNOWN for an empty list or when all assertions are disabled. Example: VALID,
		// disabled, UNKNOWN gives UNKNOWN at the third; VALID, FAILED gives FAILED.
		AssertionStatus status = AssertionStatus.UNKNOWN;
		for( WsdlMessageAssertion assertion : assertions )
		{
			if( assertion.isDisabled() )
				continue;
			AssertionStatus assertionStatus = assertion.getStatus();
			if( assertionStatus == AssertionStatus.FAILED )
				return AssertionStatus.FAILED;
			if( assertionStatus == AssertionStatus.UNKNOWN )
				return AssertionStatus.UNKNOWN;
			status = AssertionStatus.VALID;
		}
		return status;
	}

	/**
	 * Rebuilds the assertions' hold on their configs, as after the configs were replaced.
	 */
	public void refresh()
	{
		List<TestAssertionConfig> configs = assertableConfig.getAssertionList();
		// Pairs configs and assertions by index and stops at the shorter list, so extra configs
		// get no assertion and extra assertions keep their old config.
		for( int c = 0; c < configs.size() && c < assertions.size(); c++ )
			assertions.get( c ).updateConfig( configs.get( c ) );
	}

	public void release()
	{
		for( WsdlMessageAssertion assertion : assertions )
			assertion.release();
	}
}
