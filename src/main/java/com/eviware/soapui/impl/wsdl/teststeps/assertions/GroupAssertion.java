package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.config.AssertionEntryConfig;
import com.eviware.soapui.config.GroupAssertionListConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionEntryListener;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntryMarker;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A group of entries in an assertion step, kept in a GroupAssertionListConfig. The entries are
 * asserted one by one with their own sources; the group passes when all its enabled entries pass.
 * Groups can hold groups.
 */
public class GroupAssertion extends WsdlMessageAssertion
{
	public static final String ID = "GroupAssertion";
	public static final String LABEL = "Assertion Group";

	private final AssertionTestStep testStep;
	private final List<AssertionEntry> entries = new ArrayList<>();
	private final Set<AssertionEntryListener> listeners = new CopyOnWriteArraySet<>();
	private GroupAssertionListConfig listConfig;

	public GroupAssertion( TestAssertionConfig assertionConfig, Assertable assertable )
	{
		super( assertionConfig, assertable, false, false, true, false );
		testStep = ( AssertionTestStep )( assertable instanceof AssertionTestStep ? assertable : assertable.getTestStep() );

		if( assertionConfig.getConfiguration() == null )
			assertionConfig.addNewConfiguration();
		listConfig = ( GroupAssertionListConfig )assertionConfig.getConfiguration().changeType( GroupAssertionListConfig.type );

		for( AssertionEntryConfig entryConfig : listConfig.getAssertionEntryList() )
		{
			prepareConfig( entryConfig );
			entries.add( new AssertionEntry( entryConfig, testStep ) );
		}
	}

	/**
	 * The configuration of a group entry is read as a group list.
	 */
	static void prepareConfig( AssertionEntryConfig entryConfig )
	{
		if( entryConfig.getIsGroup() && entryConfig.getAssertion() != null && entryConfig.getAssertion().getConfiguration() != null )
			entryConfig.getAssertion().getConfiguration().changeType( GroupAssertionListConfig.type );
	}

	public AssertionTestStep getAssertionTestStep()
	{
		return testStep;
	}

	/**
	 * The entries directly in this group, in their order.
	 */
	public List<AssertionEntry> getAssertionList()
	{
		return Collections.unmodifiableList( entries );
	}

	public void addAssertionEntryListener( AssertionEntryListener listener )
	{
		listeners.add( listener );
	}

	public void removeAssertionEntryListener( AssertionEntryListener listener )
	{
		listeners.remove( listener );
	}

	/**
	 * Puts the entry at the end of this group; the marker is the group's own entry, which the
	 * listeners are told the entry was added to.
	 */
	public void addAssertionEntry( AssertionEntry entry, AssertionEntryMarker marker )
	{
		AssertionEntryConfig entryConfig = listConfig.addNewAssertionEntry();
		entryConfig.set( entry.getConfig() );
		prepareConfig( entryConfig );
		entry.resetConfigOnMove( entryConfig );
		entries.add( entry );
		for( AssertionEntryListener listener : listeners )
			listener.assertionEntryAdded( entry, marker );
	}

	/**
	 * Takes the entry out of this group, without releasing it, so it can be put elsewhere.
	 */
	public void removeFromGroup( AssertionEntry entry )
	{
		int index = entries.indexOf( entry );
		if( index < 0 )
			return;

		entries.remove( index );
		listConfig.removeAssertionEntry( index );
		for( AssertionEntryListener listener : listeners )
			listener.assertionEntryRemoved( entry, null );
	}

	/**
	 * The group entry, within this group or any group below it, that directly holds the entry;
	 * null when it is not below this group.
	 */
	public AssertionEntry getParentForEntry( AssertionEntry entry )
	{
		for( AssertionEntry child : entries )
		{
			if( child.isGroup() )
			{
				if( child.getChildList().contains( entry ) )
					return child;
				AssertionEntry parent = ( ( GroupAssertion )child.getAssertion() ).getParentForEntry( entry );
				if( parent != null )
					return parent;
			}
		}
		return null;
	}

	/**
	 * Moves the entries of this group up to the parent group (or the step itself where there is
	 * none), in their order, and removes the emptied group entry.
	 */
	public void ungroupAssertions( AssertionTestStep step, AssertionEntry parent, AssertionEntry groupEntry )
	{
		for( AssertionEntry entry : new ArrayList<>( entries ) )
		{
			if( parent == null )
				step.addAssertionEntry( entry );
			else
				( ( GroupAssertion )parent.getAssertion() ).addAssertionEntry( entry, parent );
			removeFromGroup( entry );
		}

		if( parent == null )
			step.removeAssertionEntry( groupEntry );
		else
			( ( GroupAssertion )parent.getAssertion() ).removeFromGroup( groupEntry );
	}

	/**
	 * Disabling a group disables all its entries; enabling enables them again.
	 */
	@Override
	public void setDisabled( boolean disabled )
	{
		super.setDisabled( disabled );
		for( AssertionEntry entry : entries )
		{
			if( entry.isDisabled() != disabled )
				entry.setDisabled( disabled );
		}
	}

	/**
	 * Asserts every enabled entry of the group with its own source.
	 */
	public void assertGroup( TestCaseRunner runner, TestCaseRunContext context )
	{
		AssertionStatus old = getStatus();
		for( AssertionEntry entry : entries )
		{
			if( !entry.isDisabled() )
				entry.doAssert( runner, context );
		}
		notifyPropertyChanged( STATUS_PROPERTY, old, getStatus() );
	}

	/**
	 * Recomputes the status from the entries as they were last asserted.
	 */
	public void reevalute()
	{
		notifyPropertyChanged( STATUS_PROPERTY, null, getStatus() );
	}

	/**
	 * FAILED when an enabled entry failed, WARNINGS when one has warnings, VALID when the others
	 * passed, UNKNOWN when none was asserted.
	 */
	@Override
	public AssertionStatus getStatus()
	{
		if( isDisabled() )
			return AssertionStatus.UNKNOWN;

		AssertionStatus status = AssertionStatus.UNKNOWN;
		for( AssertionEntry entry : entries )
		{
			if( entry.isDisabled() )
				continue;
			AssertionStatus entryStatus = entry.getStatus();
			if( entryStatus == AssertionStatus.FAILED )
				return AssertionStatus.FAILED;
			if( entryStatus == AssertionStatus.WARNINGS )
				status = AssertionStatus.WARNINGS;
			else if( entryStatus == AssertionStatus.VALID && status == AssertionStatus.UNKNOWN )
				status = AssertionStatus.VALID;
		}
		return status;
	}

	/**
	 * The errors of the failed entries, each named after its assertion.
	 */
	@Override
	public AssertionError[] getErrors()
	{
		List<AssertionError> errors = new ArrayList<>();
		for( AssertionEntry entry : entries )
		{
			if( entry.isDisabled() || entry.getStatus() != AssertionStatus.FAILED )
				continue;
			AssertionError[] entryErrors = entry.getAssertion().getErrors();
			if( entryErrors == null )
				continue;
			for( AssertionError error : entryErrors )
				errors.add( new AssertionError( "[" + entry.getAssertionName() + "] " + error.getMessage(), error.getLevel() ) );
		}
		return errors.isEmpty() ? null : errors.toArray( new AssertionError[errors.size()] );
	}

	/**
	 * The number of assertions in the group, counting those in groups below it.
	 */
	public int getAssertionCount()
	{
		int count = 0;
		for( AssertionEntry entry : entries )
			count += entry.getAssertionCount();
		return count;
	}

	public int getNumberOfFailedAssertions()
	{
		return countWithStatus( AssertionStatus.FAILED );
	}

	public int getNumberOfPassedAssertions()
	{
		return countWithStatus( AssertionStatus.VALID );
	}

	private int countWithStatus( AssertionStatus status )
	{
		int count = 0;
		for( AssertionEntry entry : entries )
		{
			if( entry.isGroup() )
				count += ( ( GroupAssertion )entry.getAssertion() ).countWithStatus( status );
			else if( !entry.isDisabled() && entry.getStatus() == status )
				count++ ;
		}
		return count;
	}

	/**
	 * Removes the entries that assert the given source, here and in the groups below.
	 */
	public void removeAssertionEntriesBySourceId( String sourceId, AssertionEntry groupEntry )
	{
		for( AssertionEntry entry : new ArrayList<>( entries ) )
		{
			if( entry.isGroup() )
			{
				entry.removeAssertionEntriesBySourceId( sourceId );
			}
			else if( sourceId.equals( entry.getSourceId() ) )
			{
				groupEntry.fireAssertionEntryRemoved( entry, groupEntry );
				removeFromGroup( entry );
				entry.release();
			}
		}
	}

	/**
	 * Writes the assertions of the entries into their configs before the group config is stored.
	 */
	public void updateConfig()
	{
		for( AssertionEntry entry : entries )
		{
			entry.getAssertion();
			entry.updateConfig();
		}
	}

	/**
	 * Points the group and its entries at a moved copy of the group config.
	 */
	public void resetConfigOnMove( GroupAssertionListConfig config )
	{
		listConfig = config;
		for( int i = 0; i < entries.size() && i < config.sizeOfAssertionEntryArray(); i++ )
		{
			AssertionEntryConfig entryConfig = config.getAssertionEntryArray( i );
			prepareConfig( entryConfig );
			entries.get( i ).resetConfigOnMove( entryConfig );
		}
	}

	@Override
	public void release()
	{
		for( AssertionEntry entry : entries )
			entry.release();
		super.release();
	}

	/**
	 * A group is not asserted on a message of its own; its entries are asserted through
	 * assertGroup, each on its own source.
	 */
	@Override
	protected String internalAssertResponse( MessageExchange messageExchange, SubmitContext context )
			throws AssertionException
	{
		if( getStatus() == AssertionStatus.FAILED )
		{
			AssertionError[] errors = getErrors();
			throw new AssertionException( errors != null ? errors
					: new AssertionError[] { new AssertionError( "[" + getName() + "] failed" ) } );
		}
		return getNumberOfPassedAssertions() + " of " + getAssertionCount() + " assertions passed";
	}

	public static class Factory extends AbstractTestAssertionFactory
	{
		public Factory()
		{
			super( ID, LABEL, GroupAssertion.class, AssertionTestStep.class );
		}
	}
}
