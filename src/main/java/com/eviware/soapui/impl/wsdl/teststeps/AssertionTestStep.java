package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.AssertionEntryConfig;
import com.eviware.soapui.config.AssertionTestStepConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.GroupAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntryMarker;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestStepResult.TestStepStatus;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A test step that asserts properties of other items of the test case: each assertion entry
 * checks one property of a test step (or of the test case, suite or project) when the step runs,
 * and entries can be grouped. The entries are kept in the step's AssertionTestStepConfig.
 * Assertions whose source is this step itself make up its own assertion list.
 */
public class AssertionTestStep extends WsdlTestStepWithProperties implements Assertable, AssertionEntryMarker
{
	public static final String ICON = "/unknown_assertions_step.svg";
	public static final String STATUS_PROPERTY = AssertionTestStep.class.getName() + "@status";
	private static final String SELECT_SOURCE = "<Select Source>";

	private AssertionTestStepConfig stepConfig;
	private final List<AssertionEntry> entries = new ArrayList<>();
	private final Set<AssertionEntryListener> entryListeners = new CopyOnWriteArraySet<>();
	private final Set<AssertionsListener> assertionsListeners = new CopyOnWriteArraySet<>();
	private AssertionStatus assertionStatus = AssertionStatus.UNKNOWN;

	public AssertionTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, true, forLoadTest );
		if( !forLoadTest )
		{
			setIcon( ImageLoaderSingleton.INSTANCE.load( ICON ) );
		}
		readConfig( config );
	}

	private void readConfig( TestStepConfig config )
	{
		if( config.getConfig() == null )
		{
			config.addNewConfig();
		}
		stepConfig = ( AssertionTestStepConfig )config.getConfig().changeType( AssertionTestStepConfig.type );
		for( AssertionEntryConfig entryConfig : stepConfig.getAssertionEntryList() )
		{
			prepareGroupConfig( entryConfig );
			entries.add( new AssertionEntry( entryConfig, this ) );
		}
	}

	private static void prepareGroupConfig( AssertionEntryConfig entryConfig )
	{
		if( entryConfig.getIsGroup() && entryConfig.getAssertion() != null && entryConfig.getAssertion().getConfiguration() != null )
		{
			entryConfig.getAssertion().getConfiguration().changeType( com.eviware.soapui.config.GroupAssertionListConfig.type );
		}
	}

	/**
	 * The entries directly in this step (groups hold their own), in their order.
	 */
	public List<AssertionEntry> getAssertionEntryList()
	{
		return new ArrayList<>( entries );
	}

	public void addAssertionTestStepListener( AssertionEntryListener listener )
	{
		entryListeners.add( listener );
	}

	public void removeAssertionTestStepListener( AssertionEntryListener listener )
	{
		entryListeners.remove( listener );
	}

	/**
	 * Puts the entry at the end of this step, its config copied into the step's config.
	 */
	public void addAssertionEntry( AssertionEntry entry )
	{
		AssertionEntryConfig entryConfig = stepConfig.addNewAssertionEntry();
		entryConfig.set( entry.getConfig() );
		prepareGroupConfig( entryConfig );
		entry.resetConfigOnMove( entryConfig );
		entries.add( entry );

		for( AssertionEntryListener listener : entryListeners )
		{
			listener.assertionEntryAdded( entry, this );
		}
		if( isOwnAssertion( entry ) )
		{
			for( AssertionsListener listener : assertionsListeners )
			{
				listener.assertionAdded( entry.getAssertion() );
			}
		}
	}

	/**
	 * Takes the entry out of this step and releases it.
	 */
	public void removeAssertionEntry( AssertionEntry entry )
	{
		int index = entries.indexOf( entry );
		if( index < 0 )
		{
			return;
		}

		boolean ownAssertion = isOwnAssertion( entry );
		TestAssertion assertion = ownAssertion ? entry.getAssertion() : null;
		detachAssertionEntry( index );
		for( AssertionEntryListener listener : entryListeners )
		{
			listener.assertionEntryRemoved( entry, this );
		}
		if( ownAssertion )
		{
			for( AssertionsListener listener : assertionsListeners )
			{
				listener.assertionRemoved( assertion );
			}
		}
		entry.release();
	}

	private void detachAssertionEntry( int index )
	{
		entries.remove( index );
		stepConfig.removeAssertionEntry( index );
	}

	/**
	 * Whether no entry, in this step or its groups, has an assertion of that name.
	 */
	public boolean checkForUniqueName( String name )
	{
		return !containsName( entries, name );
	}

	private static boolean containsName( List<AssertionEntry> list, String name )
	{
		for( AssertionEntry entry : list )
		{
			if( name.equals( entry.getAssertionName() ) || ( entry.isGroup() && containsName( entry.getChildList(), name ) ) )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The number to put after the name of a new assertion of the type so that it is unique, as
	 * " 2" for the second one.
	 */
	public String suggestNumberAfterName( String assertionType )
	{
		return " " + ( countOfType( entries, assertionType ) + 1 );
	}

	private static int countOfType( List<AssertionEntry> list, String type )
	{
		int count = 0;
		for( AssertionEntry entry : list )
		{
			if( entry.isGroup() )
			{
				count += countOfType( entry.getChildList(), type );
			}
			else if( type != null && type.equals( entry.getConfig().getAssertion().getType() ) )
			{
				count++ ;
			}
		}
		return count;
	}

	/**
	 * Puts the entries, which share the parent (a group entry, or this step where it is null),
	 * into a new group in that parent. Returns false when the user cancels the name prompt.
	 */
	public boolean groupAssertions( List<AssertionEntry> groupEntries, AssertionEntry parent )
	{
		if( groupEntries.isEmpty() )
		{
			return false;
		}

		String name = "Group " + ( countGroups( entries ) + 1 );
		do
		{
			name = UISupport.prompt( "Specify unique name of Assertion Group", "Group Assertions", name );
			if( name == null )
			{
				return false;
			}
		}
		while( !checkForUniqueName( name ) );

		AssertionEntryMarker marker = parent == null ? this : parent;
		AssertionEntry group = AssertionEntry.buildAssertionEntry( GroupAssertion.ID, name, true, this, this, "", marker );
		GroupAssertion groupAssertion = ( GroupAssertion )group.getAssertion();
		for( AssertionEntry entry : groupEntries )
		{
			groupAssertion.addAssertionEntry( entry, group );
			if( parent == null )
			{
				int index = entries.indexOf( entry );
				if( index >= 0 )
				{
					detachAssertionEntry( index );
					for( AssertionEntryListener listener : entryListeners )
					{
						listener.assertionEntryRemoved( entry, this );
					}
				}
			}
			else
			{
				( ( GroupAssertion )parent.getAssertion() ).removeFromGroup( entry );
			}
		}

		if( parent == null )
		{
			addAssertionEntry( group );
		}
		else
		{
			( ( GroupAssertion )parent.getAssertion() ).addAssertionEntry( group, parent );
		}
		return true;
	}

	private static int countGroups( List<AssertionEntry> list )
	{
		int count = 0;
		for( AssertionEntry entry : list )
		{
			if( entry.isGroup() )
			{
				count += 1 + countGroups( entry.getChildList() );
			}
		}
		return count;
	}

	/**
	 * Asserts every enabled entry on its source, using the results of the steps run before; the
	 * step fails when any entry fails, with the messages of the failed entries.
	 */
	@Override
	public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext testRunContext )
	{
		WsdlTestStepResult result = new WsdlTestStepResult( this );
		result.startTimer();

		AssertionStatus old = assertionStatus;
		boolean failed = false;
		boolean asserted = false;
		for( AssertionEntry entry : entries )
		{
			if( entry.isDisabled() || entry.getSource() == null || SELECT_SOURCE.equals( entry.getPropertyName() ) )
			{
				continue;
			}
			try
			{
				entry.doAssert( testRunner, testRunContext );
			}
			catch( RuntimeException e )
			{
				entry.setStatus( AssertionStatus.FAILED );
				result.addMessage( "[" + entry.getAssertionName() + "] " + e.getMessage() );
				failed = true;
				continue;
			}
			asserted = true;
			for( String message : entry.errorMessage() )
			{
				result.addMessage( message );
			}
			failed |= entry.getStatus() == AssertionStatus.FAILED;
			entry.fireAssertionEntryChanged( entry );
		}

		assertionStatus = failed ? AssertionStatus.FAILED : asserted ? AssertionStatus.VALID : AssertionStatus.UNKNOWN;
		result.setStatus( failed ? TestStepStatus.FAILED : TestStepStatus.OK );
		result.stopTimer();
		notifyPropertyChanged( STATUS_PROPERTY, old, assertionStatus );
		return result;
	}

	/**
	 * Drops the entries that assert a step that was removed from the test case.
	 */
	public void removeAssertionEntriesBySourceId( String sourceId )
	{
		for( AssertionEntry entry : new ArrayList<>( entries ) )
		{
			if( entry.isGroup() )
			{
				entry.removeAssertionEntriesBySourceId( sourceId );
			}
			else if( sourceId.equals( entry.getSourceId() ) )
			{
				removeAssertionEntry( entry );
			}
		}
	}

	@Override
	public void resetConfigOnMove( ModelItemConfig config )
	{
		super.resetConfigOnMove( config );
		TestStepConfig testStepConfig = ( TestStepConfig )config;
		stepConfig = ( AssertionTestStepConfig )testStepConfig.getConfig().changeType( AssertionTestStepConfig.type );
		for( int i = 0; i < entries.size() && i < stepConfig.sizeOfAssertionEntryArray(); i++ )
		{
			AssertionEntryConfig entryConfig = stepConfig.getAssertionEntryArray( i );
			prepareGroupConfig( entryConfig );
			entries.get( i ).resetConfigOnMove( entryConfig );
		}
	}

	@Override
	public void release()
	{
		for( AssertionEntry entry : entries )
		{
			entry.release();
		}
		super.release();
	}

	// Assertable: the assertions whose source is this step itself

	private boolean isOwnAssertion( AssertionEntry entry )
	{
		return !entry.isGroup() && getId().equals( entry.getSourceId() );
	}

	private List<AssertionEntry> getOwnEntries()
	{
		List<AssertionEntry> result = new ArrayList<>();
		for( AssertionEntry entry : entries )
		{
			if( isOwnAssertion( entry ) )
			{
				result.add( entry );
			}
		}
		return result;
	}

	/**
	 * Adds an assertion of the type (given by its label or id) on this step itself.
	 */
	public TestAssertion addAssertion( String selection )
	{
		String type = TestAssertionRegistry.getInstance().getAssertionTypeForName( selection );
		if( type == null )
		{
			type = selection;
		}
		String name = selection;
		if( !checkForUniqueName( name ) )
		{
			name = selection + suggestNumberAfterName( type );
		}
		AssertionEntry entry = AssertionEntry.buildAssertionEntry( type, name, false, this, this, "", this );
		addAssertionEntry( entry );
		return entry.getAssertion();
	}

	public void addAssertionsListener( AssertionsListener listener )
	{
		assertionsListeners.add( listener );
	}

	public void removeAssertionsListener( AssertionsListener listener )
	{
		assertionsListeners.remove( listener );
	}

	public int getAssertionCount()
	{
		return getOwnEntries().size();
	}

	public TestAssertion getAssertionAt( int c )
	{
		return getOwnEntries().get( c ).getAssertion();
	}

	/**
	 * The outcome of the last run: FAILED when an entry failed, VALID when all asserted entries
	 * passed, UNKNOWN before a run.
	 */
	public AssertionStatus getAssertionStatus()
	{
		return assertionStatus;
	}

	public void removeAssertion( TestAssertion assertion )
	{
		for( AssertionEntry entry : getOwnEntries() )
		{
			if( entry.getAssertion() == assertion )
			{
				removeAssertionEntry( entry );
				return;
			}
		}
	}

	/**
	 * Moves the assertion by the offset among the assertions of this step.
	 */
	public TestAssertion moveAssertion( int ix, int offset )
	{
		List<AssertionEntry> own = getOwnEntries();
		AssertionEntry entry = own.get( ix );
		int target = ix + offset;
		if( target < 0 || target >= own.size() || offset == 0 )
		{
			return entry.getAssertion();
		}

		int from = entries.indexOf( entry );
		int to = entries.indexOf( own.get( target ) );
		AssertionEntryConfig moved = ( AssertionEntryConfig )entry.getConfig().copy();
		detachAssertionEntry( from );
		AssertionEntryConfig entryConfig = stepConfig.insertNewAssertionEntry( to );
		entryConfig.set( moved );
		prepareGroupConfig( entryConfig );
		entry.resetConfigOnMove( entryConfig );
		entries.add( to, entry );

		for( AssertionsListener listener : assertionsListeners )
		{
			listener.assertionMoved( entry.getAssertion(), ix );
		}
		return entry.getAssertion();
	}

	public List<TestAssertion> getAssertionList()
	{
		List<TestAssertion> result = new ArrayList<>();
		for( AssertionEntry entry : getOwnEntries() )
		{
			result.add( entry.getAssertion() );
		}
		return result;
	}

	public Map<String, TestAssertion> getAssertions()
	{
		Map<String, TestAssertion> result = new LinkedHashMap<>();
		for( TestAssertion assertion : getAssertionList() )
		{
			result.put( assertion.getName(), assertion );
		}
		return result;
	}

	public TestAssertion getAssertionByName( String name )
	{
		return getAssertions().get( name );
	}

	public ModelItem getModelItem()
	{
		return this;
	}

	public TestStep getTestStep()
	{
		return this;
	}

	/**
	 * An assertion step belongs to no interface.
	 */
	public Interface getInterface()
	{
		return null;
	}

	/**
	 * The messages of the last run of this step: what its failed entries reported.
	 */
	public String getAssertableContent()
	{
		StringBuilder content = new StringBuilder();
		for( AssertionEntry entry : entries )
		{
			for( String message : entry.errorMessage() )
			{
				content.append( message ).append( '\n' );
			}
		}
		return content.toString();
	}

	public String getAssertableContentAsXml()
	{
		return getAssertableContent();
	}

	/**
	 * An assertion step sends and receives nothing, so it has no message metadata.
	 */
	public String getAssertableMetadata()
	{
		return null;
	}

	public String getDefaultAssertableContent()
	{
		return "";
	}

	public TestAssertionRegistry.AssertableType getAssertableType()
	{
		return TestAssertionRegistry.AssertableType.BOTH;
	}

	/**
	 * Adds a copy of the assertion, under the name, on this step itself.
	 */
	public TestAssertion cloneAssertion( TestAssertion source, String name )
	{
		for( AssertionEntry entry : entries )
		{
			if( entry.getAssertion() == source )
			{
				AssertionEntry copy = AssertionEntry.buildAssertionEntry( entry.getConfig().getAssertion().getType(), name,
						entry.isGroup(), this, entry.getSource() == null ? this : entry.getSource(), entry.getConfig().getPropertyName(),
						this );
				if( entry.getConfig().getAssertion().getConfiguration() != null )
				{
					copy.getConfig().getAssertion().setConfiguration( entry.getConfig().getAssertion().getConfiguration().copy() );
				}
				addAssertionEntry( copy );
				return copy.getAssertion();
			}
		}
		return addAssertion( source.getName() );
	}

	/**
	 * Moves the entry from the group it is in (or this step itself, where from is null) to the
	 * end of another group (or of this step, where to is null). The entry keeps its id, its
	 * assertion and its configuration. Returns false when nothing was moved: the entry is already
	 * there, or the target is the entry itself or a group inside it.
	 */
	public boolean moveAssertionEntry( AssertionEntry entry, AssertionEntry from, AssertionEntry to )
	{
		if( entry == null || java.util.Objects.equals( from, to ) )
		{
			return false;
		}
		if( to != null && ( to.equals( entry ) || entry.getInnerGroups().contains( to ) ) )
		{
			return false;
		}

		// The configuration is copied first: taking the entry out removes its XML from the step
		// (or the group), and the entry works on the copy until it is put in its new place.
		AssertionEntryConfig moved = ( AssertionEntryConfig )entry.getConfig().copy();
		if( from == null )
		{
			int index = entries.indexOf( entry );
			if( index < 0 )
			{
				return false;
			}
			boolean ownAssertion = isOwnAssertion( entry );
			TestAssertion assertion = entry.getAssertion();
			detachAssertionEntry( index );
			for( AssertionEntryListener listener : entryListeners )
			{
				listener.assertionEntryRemoved( entry, this );
			}
			if( ownAssertion )
			{
				for( AssertionsListener listener : assertionsListeners )
				{
					listener.assertionRemoved( assertion );
				}
			}
		}
		else
		{
			( ( GroupAssertion )from.getAssertion() ).removeFromGroup( entry );
		}

		prepareGroupConfig( moved );
		entry.resetConfigOnMove( moved );
		if( to == null )
		{
			addAssertionEntry( entry );
		}
		else
		{
			( ( GroupAssertion )to.getAssertion() ).addAssertionEntry( entry, to );
		}
		return true;
	}

	/**
	 * Every group entry of this step, at any depth, each listed after the groups inside it.
	 */
	public List<AssertionEntry> getAllGroupEntries()
	{
		List<AssertionEntry> groups = new ArrayList<>();
		for( AssertionEntry entry : entries )
		{
			if( entry.isGroup() )
			{
				groups.addAll( entry.getInnerGroups() );
				groups.add( entry );
			}
		}
		return groups;
	}
}
