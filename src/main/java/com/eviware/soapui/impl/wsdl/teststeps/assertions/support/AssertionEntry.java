/*
 * Wraps one persisted AssertionEntryConfig inside an assertion test step. It builds the assertion
 * from the config on demand, finds its source model item by the stored source id, and runs the
 * assertion against either the source's whole "Response" or one named property. A group is an
 * entry whose assertion is a GroupAssertion that holds child entries, and a parent is found by
 * searching downward from the step's top-level entries. The entry listens to its source's property
 * events and to its assertion's configuration and disabled changes, and re-runs the assertion with
 * the message exchange and run context stored by doAssert.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.config.AssertionEntryConfig;
import com.eviware.soapui.config.GroupAssertionListConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionEntryListener;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.GroupAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.support.MessageExchangeUtil;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Logging;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.ImageIcon;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.XmlObject;

public class AssertionEntry implements AssertionEntryMarker, Releasable, TestPropertyListener, PropertyChangeListener {
	/**
	 * Built lazily by getAssertion and set back to null by invalidateCacheEntry.
	 */
	private WsdlMessageAssertion assertion;
	private final AssertionTestStep testStep;
	private final Set<AssertionEntryListener> assertionEntryListeners = new HashSet<>();
	@Nonnull
	private Assertable.AssertionStatus status = Assertable.AssertionStatus.UNKNOWN;
	/**
	 * Exchange and context from the last doAssert. Both are null before any run, and reevalute
	 * does nothing while the exchange is null.
	 */
	private MessageExchange messageExchange;
	private TestCaseRunContext testRunContext;
	/**
	 * Mirrors the config id so getId still has an answer if reading the config throws.
	 */
	private String cachedId;
	private AssertionEntryConfig config;
	/**
	 * Only a non-null lookup result is kept, so a missing source is looked up again on every call.
	 * setSourceId clears this cache.
	 */
	private ModelItem cachedSource = null;

	/**
	 * A blank config id is replaced by a generated one, and pathToSource overwrites the config's
	 * source id. The entry registers as a property listener unless it is a group or its property
	 * is the "<Select Source>" placeholder, and in that case the source must resolve and be a
	 * TestModelItem.
	 */
	public AssertionEntry( AssertionEntryConfig config, AssertionTestStep testStep, String pathToSource ) {
		this.config = config;
		if( StringUtils.isBlank( config.getId() ) ) {
			setId( ModelSupport.generateModelItemID() );
		} else {
			setId( config.getId() );
		}

		this.testStep = testStep;
		this.config.setSourceId( pathToSource );

		if( !getPropertyName().equals( "<Select Source>" ) && !isGroup() ) {
			( ( TestModelItem )getSource() ).addTestPropertyListener( this );
		}
	}

	/**
	 * Used when loading: the config's source id is kept, and a source that does not resolve is
	 * skipped instead of registered.
	 */
	public AssertionEntry( AssertionEntryConfig config, AssertionTestStep testStep ) {
		this.config = config;
		if( StringUtils.isBlank( config.getId() ) ) {
			setId( ModelSupport.generateModelItemID() );
		} else {
			setId( config.getId() );
		}

		this.testStep = testStep;

		if( getSource() != null && !getPropertyName().equals( "<Select Source>" ) && !isGroup() ) {
			( ( TestModelItem )getSource() ).addTestPropertyListener( this );
		}
	}



	/**
	 * Prompts until the name is unique in the step, and a cancelled prompt (null) returns null.
	 * The copy gets the same type, source and property, but the isGroup argument is false, and it
	 * holds a copy of the XML configuration so later edits to either entry stay separate.
	 */
	public AssertionEntry cloneEntry() {
		String currentName = "Clone of " + getAssertionName();
		do {
			currentName = UISupport.prompt( "Specify unique name of Assertion", "Clone Assertion", currentName );
			if( currentName == null ) {
				return null;
			}
		} while( !testStep.checkForUniqueName( currentName ) );

		AssertionEntry newEntry = buildAssertionEntry( getAssertion().getConfig().getType(), currentName, false,
				testStep, getSource(), getConfig().getPropertyName(), getParent() );
		XmlObject configuration = getConfig().getAssertion().getConfiguration();
		if( configuration != null )
			newEntry.getConfig().getAssertion().setConfiguration( configuration.copy() );
		return newEntry;
	}

	/**
	 * A non-group gets a fresh empty list, so callers can iterate without a null check, but adding
	 * to that list changes nothing.
	 */
	public List<AssertionEntry> getChildList() {
		if( isGroup() ) {
			return ( ( GroupAssertion )getAssertion() ).getAssertionList();
		}
		return new ArrayList<>();
	}

	/**
	 * Post-order: each nested group's own inner groups are added before the group itself. If this
	 * entry holds group A and A holds group B, the result is [B, A].
	 */
	public List<AssertionEntry> getInnerGroups() {
		List<AssertionEntry> innerGroups = new ArrayList<>();

		for( AssertionEntry entry : getChildList() ) {
			if( entry.isGroup() ) {
				innerGroups.addAll( entry.getInnerGroups() );
				innerGroups.add( entry );
			}
		}
		return innerGroups;
	}

	public ImageIcon getIcon() {
		return AssertionEntryIcon.getIcon( this );
	}

	public int getChildCount() {
		return getChildList() != null ? getChildList().size() : 0;
	}

	/**
	 * Matches with equals, which compares ids, and returns -1 when no child matches.
	 */
	public int getIndexOf( AssertionEntry entry ) {
		int idx = -1;
		for( int c = 0; c < getChildList().size(); c++ ) {
			if( getChildList().get( c ).equals( entry ) ) {
				return c;
			}
		}

		return idx;
	}

	/**
	 * The listener is registered once per built instance, and a new instance after
	 * invalidateCacheEntry is registered again.
	 */
	public WsdlMessageAssertion getAssertion() {
		if( assertion == null ) {
			Assertable assertable = getAssertable();
			assertion = TestAssertionRegistry.getInstance().buildAssertion( config.getAssertion(), assertable );
			assertion.addPropertyChangeListener( this );
		}
		return assertion;
	}

	/**
	 * An assertion step source, or an assertable source with property "Response", is used
	 * directly. Any other source is wrapped in an AssertionEntrySource for the named property.
	 */
	protected Assertable getAssertable() {
		Assertable assertable;

		if( getSource() instanceof AssertionTestStep ) {
			assertable = ( Assertable )getSource();
		} else {
			if( getSource() instanceof Assertable && isResponseProperty() ) {
				assertable = ( Assertable )getSource();
			} else {
				assertable = new AssertionEntrySource( getSource(), getPropertyName(), testStep );
			}
		}
		return assertable;
	}

	public String getId() {
		try {
			return config.getId();
		} catch( Throwable ignore ) {
			return cachedId;
		}
	}

	public String getSourceId() {
		return config.getSourceId();
	}

	// looks up the test step by the position of its config in the test case config
	private ModelItem findTestStepModelItem( String testStepId, WsdlTestCasePro testCase ) {
		List<TestStepConfig> testStepConfigs = testCase.getConfig().getTestStepList();
		if( null == testStepConfigs ) {
			return null;
		}

		for( int c = 0; c < testStepConfigs.size(); c++ ) {
			TestStepConfig config = testStepConfigs.get( c );
			if( config.getId().equals( testStepId ) ) {
				if( c < testCase.getTestStepCount() ) {
					return testCase.getTestStepAt( c );
				} else {
					return null;
				}
			}
		}
		return null;
	}

	@CheckForNull
	public ModelItem getSource() {
		if( cachedSource == null ) {
			// The source id is compared with the test case, then its parent, then its grandparent,
			// and only after that are test steps searched.
			if( getTestCaseModelItem().getId().equals( getSourceId() ) ) {
				cachedSource = getTestCaseModelItem();
			} else if( getTestCaseModelItem().getParent().getId().equals( getSourceId() ) ) {
				cachedSource = getTestCaseModelItem().getParent();
			} else if( getTestCaseModelItem().getParent().getParent().getId().equals( getSourceId() ) ) {
				cachedSource = getTestCaseModelItem().getParent().getParent();
			} else {
				ModelItem testCaseModelItem = getTestCaseModelItem();
				if( testCaseModelItem instanceof WsdlTestCasePro ) {
					cachedSource = findTestStepModelItem( getSourceId(), ( WsdlTestCasePro )testCaseModelItem );
				} else {
					cachedSource = ModelSupport.findModelItemById( getSourceId(), testCaseModelItem );
				}
			}
		}
		return cachedSource;
	}

	public String getSourceName() {
		// A source that cannot be resolved is shown as "DELETED ELEMENT", and an assertion step
		// source has no displayed name.
		if( null == getSource() ) {
			return "DELETED ELEMENT";
		}
		if( getSource() instanceof AssertionTestStep ) {
			return "";
		} else {
			return getSource().getName();
		}
	}

	public String getPropertyName() {
		// An assertion step as source has no property, which also stops the constructors and
		// isResponseProperty from using the stored name.
		if( getSource() instanceof AssertionTestStep ) {
			return "";
		}
		return config.getPropertyName();
	}

	public void setId( String id ) {
		// Setting both keeps the getId fallback in step with the config.
		cachedId = id;
		config.setId( id );
	}

	public AssertionEntryConfig getConfig() {
		return config;
	}

	@Nonnull
	public Assertable.AssertionStatus getStatus() {
		return status;
	}

	public void setStatus( @Nonnull Assertable.AssertionStatus status ) {
		assert( status != null );
		this.status = status;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals( Object obj ) {
		// Equality depends on the id alone. List contains, getIndexOf and the exclusion in
		// getInnerGroups(entry) all depend on this.
		if( obj instanceof AssertionEntry ) {
			return this.getId().equals( ( ( AssertionEntry )obj ).getId() );
		}

		return false;
	}

	public boolean isGroup() {
		return config.getIsGroup();
	}

	public ModelItem getTestCaseModelItem() {
		return testStep.getParent();
	}

	/**
	 * Any failure while building the assertion is logged and a marker string is returned, so
	 * toString and the error listings keep working.
	 */
	public String getAssertionName() {
		try {
			WsdlMessageAssertion assertion = getAssertion();
			return assertion != null ? assertion.getName() : "";
		} catch( Throwable e ) {
			Logging.logError( e, "==========" );
			return "##########";
		}
	}

	@Override
	public String toString() {
		if( isGroup() ) {
			return "Group: " + getAssertionName() + " : " + getStatus().toString();
		} else {
			return getSourceName() + " : " + getAssertionName() + " : " + getPropertyName() + " : "
					+ getStatus().toString();
		}
	}

	/**
	 * A group adds no line of its own and collects lines recursively from its children that are
	 * not disabled. A leaf adds one line only when FAILED, in the form "[name(parent)] type
	 * status - details". For an entry "Check" in group "G" it begins "[Check(G)]".
	 */
	public List<String> errorMessage() {
		List<String> message = new ArrayList<>();
		if( isGroup() ) {
			for( AssertionEntry entry : getChildList() ) {
				if( !entry.isDisabled() ) {
					message.addAll( entry.errorMessage() );
				}
			}
			return message;
		}
		String parentName = "";
		if( getParent() != null ) {
			parentName = "(" + getParent().getAssertionName() + ")";
		}
		if( getStatus() == Assertable.AssertionStatus.FAILED ) {
			message.add( "[" + getAssertionName() + parentName + "] " + getAssertion().getConfig().getType() + "  "
					+ getStatus().toString() + getErrorDetails());
		}
		return message;
	}

	/**
	 * Each error message gets its own line after a " - " prefix, and a null errors array gives an
	 * empty string.
	 */
	public String getErrorDetails(){
		com.eviware.soapui.model.testsuite.AssertionError[] errors = getAssertion().getErrors();
		if ( errors != null ) {
			StringBuilder builder = new StringBuilder( );
			builder.append( " - " );
			for ( com.eviware.soapui.model.testsuite.AssertionError error : errors ) {
				builder.append( error.getMessage() ).append( "\n" );
			}
			return builder.toString();
		}
		return "";
	}

	public void addAssertionEntryListener( AssertionEntryListener listener ) {
		assertionEntryListeners.add( listener );
	}

	public void removeAssertionEntryListener( AssertionEntryListener listener ) {
		assertionEntryListeners.remove( listener );
	}

	public void fireAssertionEntryAdded( AssertionEntry assertion, AssertionEntryMarker parent ) {
		// Iterating over an array snapshot lets a listener add or remove listeners while it is
		// being notified.
		for( AssertionEntryListener listener : assertionEntryListeners.toArray( new AssertionEntryListener[0] ) ) {
			listener.assertionEntryAdded( assertion, parent );
		}
	}

	public void fireAssertionEntryChanged( AssertionEntry entry ) {
		for( AssertionEntryListener listener : assertionEntryListeners
				.toArray( new AssertionEntryListener[assertionEntryListeners.size()] ) ) {
			listener.assertionEntryChanged( entry );
		}
	}

	public void fireAssertionEntryRemoved( AssertionEntry parent, AssertionEntry child ) {
		for( AssertionEntryListener listener : assertionEntryListeners
				.toArray( new AssertionEntryListener[assertionEntryListeners.size()] ) ) {
			listener.assertionEntryRemoved( parent, child );
		}
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt ) {
		// Only configuration or disabled changes trigger a re-run, and the run uses the exchange
		// and context stored by the last doAssert. A named property is asserted only if it still
		// exists on the source.
		if( evt.getPropertyName().equals( TestAssertion.CONFIGURATION_PROPERTY )
				|| evt.getPropertyName().equals( TestAssertion.DISABLED_PROPERTY ) ) {
			if( getSource() instanceof TestPropertyHolder ) {
				if( isResponseProperty() ) {
					getAssertion().assertResponse( messageExchange, getTestRunContext() );
				} else {
					TestPropertyHolder source = ( TestPropertyHolder )getSource();
					if( source.getProperty( getPropertyName() ) != null ) {
						getAssertion().assertProperty( source, getPropertyName(), messageExchange, getTestRunContext() );
					}
				}
			}
		}
	}

	public void setMessageExchange( MessageExchange messageExchange ) {
		this.messageExchange = messageExchange;
	}

	public TestCaseRunContext getTestRunContext() {
		return testRunContext;
	}

	public void setTestRunContext( TestCaseRunContext testRunContext ) {
		this.testRunContext = testRunContext;
	}

	/**
	 * Children are cleared too, so the next getAssertion on each entry builds a new assertion from
	 * its config.
	 */
	public void invalidateCacheEntry() {
		if( isGroup() ) {
			for( AssertionEntry entry : getChildList() ) {
				entry.invalidateCacheEntry();
			}
		}
		assertion = null;
	}

	public AssertionEntry getParent() {
		// Only top-level group entries are searched, and each search goes down through its own
		// subtree. A top-level entry, or one that is in no group, gets null.
		for( AssertionEntry entry : testStep.getAssertionEntryList() ) {
			if( entry != null && entry.isGroup() && entry.getChildList() != null ) {
				AssertionEntry result = entry.getParentForEntry( this );
				if( result != null ) {
					return result;
				}
			}
		}
		return null;
	}

	public AssertionEntry getParentForEntry( AssertionEntry newTest ) {
		// A direct child gives this entry, and anything else is passed to the GroupAssertion for a
		// deeper search. The casts mean this may only be called on groups.
		if( ( ( GroupAssertion )getAssertion() ).getAssertionList().contains( newTest ) ) {
			return this;
		} else {
			return ( ( GroupAssertion )getAssertion() ).getParentForEntry( newTest );
		}
	}

	public ModelItem getAssertionTestStepModelItem() {
		return testStep;
	}

	public void removeFromGroup( AssertionEntry entry ) {
		// Listeners are told before the child is removed. If the group is left empty it removes
		// itself from its parent or from the step, and this repeats upward so no empty group is
		// left.
		fireAssertionEntryRemoved( entry, this );
		( ( GroupAssertion )getAssertion() ).removeFromGroup( entry );

		// delete this group
		if( ( ( GroupAssertion )getAssertion() ).getAssertionList().isEmpty() ) {
			if( getParent() == null ) {
				testStep.removeAssertionEntry( this );
			} else {
				getParent().removeFromGroup( this );
			}
		}
	}

	public void changeSourceAndProperty( String newSourceId, String newPropertyName ) {
		// The old source must be detached before the id changes, because after setSourceId
		// getSource resolves the new source. The assertable is rebuilt for the new source and
		// property before listeners are told, and the new source is attached last.
		TestModelItem source = ( TestModelItem )getSource();
		if( source != null ) {
			source.removeTestPropertyListener( this );
		}

		setSourceId( newSourceId );
		source = ( TestModelItem )getSource();
		config.setPropertyName( newPropertyName );
		assertion.setAssertable( getAssertable() );
		fireAssertionEntryChanged( this );
		source.addTestPropertyListener( this );
	}

	public void setSourceId( String newSourceId ) {
		config.setSourceId( newSourceId );
		cachedSource = null;
	}

	public void ungroup() {
		( ( GroupAssertion )getAssertion() ).ungroupAssertions( testStep, getParent(), this );
	}

	public AssertionTestStep getAssertionTestStep() {
		return testStep;
	}

	/**
	 * The source is stored as its id, and the new entry is not added to any step or group here.
	 */
	public static AssertionEntry buildAssertionEntry( String type, String name, boolean isGroup,
			AssertionTestStep testStep, ModelItem source, String propertyName, AssertionEntryMarker parent ) {
		TestAssertionConfig assertionConfig = TestAssertionConfig.Factory.newInstance();
		assertionConfig.setType( type );
		assertionConfig.setName( name );

		AssertionEntryConfig config = AssertionEntryConfig.Factory.newInstance();
		config.setAssertion( assertionConfig );
		config.setIsGroup( isGroup );
		config.setPropertyName( propertyName );
		return new AssertionEntry( config, testStep, source.getId() );
	}

	public boolean isDisabled() {
		return getAssertion().isDisabled();
	}

	public void setDisabled( boolean disabled ) {
		getAssertion().setDisabled( disabled );
		// A group also passes the flag to its GroupAssertion.
		if( isGroup() ) {
			( ( GroupAssertion )getAssertion() ).setDisabled( disabled );
		}
	}

	/**
	 * The message exchange is found among the runner's results by the source id. This reads the
	 * assertion field directly, so getAssertion must already have built it.
	 */
	public void doAssert( TestCaseRunner runner, TestCaseRunContext context ) {
		MessageExchange me = MessageExchangeUtil.findMessageExchangeByTestStepId( runner.getResults(), getSourceId() );
		if( isGroup() ) {
			( ( GroupAssertion )assertion ).assertGroup( runner, context );
		} else {
			// A disabled source step gives UNKNOWN and returns early, leaving the stored exchange
			// and context from any earlier run in place.
			if( getSource() instanceof TestStep && ( ( TestStep )getSource() ).isDisabled() ) {
				setStatus( Assertable.AssertionStatus.UNKNOWN );
				return;
			}

			if( isResponseProperty() ) {
				assertion.assertResponse( me, context );
			} else {
				assertion.assertProperty( ( TestPropertyHolder )getSource(), getPropertyName(), me, context );
			}
		}
		// Storing the exchange and context here is what lets reevalute and propertyChange re-run
		// this entry later.
		setStatus( assertion.getStatus() );
		setMessageExchange( me );
		setTestRunContext( context );
	}

	/**
	 * Re-runs with the stored exchange, then re-evaluates each group above this one so their
	 * statuses include the new result.
	 */
	public void reevalute() {
		if( messageExchange == null ) {
			return;
		}

		if( isGroup() ) {
			reevaluateGroup();
		} else {
			if( isResponseProperty() ) {
				assertion.assertResponse( messageExchange, testRunContext );
			} else {
				assertion.assertProperty( ( TestPropertyHolder )getSource(), getPropertyName(), messageExchange,
						testRunContext );
			}
		}
		setStatus( assertion.getStatus() );

		if( getParent() != null ) {
			getParent().reevaluateGroup();
		}
	}

	private boolean isResponseProperty() {
		// The property name "Response" selects a check of the whole response instead of one
		// property.
		return "Response".equals( getPropertyName() );
	}

	private void reevaluateGroup() {
		// Status moves from the group upward to the top-level group.
		GroupAssertion assertion = ( GroupAssertion )getAssertion();
		assertion.reevalute();
		setStatus( assertion.getStatus() );
		if( getParent() != null ) {
			getParent().reevaluateGroup();
		}
	}

	/**
	 * A leaf counts as 1 and a group reports the count from its GroupAssertion.
	 */
	public int getAssertionCount() {
		if( isGroup() ) {
			return ( ( GroupAssertion )getAssertion() ).getAssertionCount();
		} else {
			return 1;
		}
	}

	/**
	 * Like getInnerGroups(), but a direct child equal to entry is skipped along with everything
	 * under it.
	 */
	public Collection<? extends AssertionEntry> getInnerGroups( AssertionEntry entry ) {
		List<AssertionEntry> groups = new ArrayList<>();

		for( AssertionEntry assertionEntry : getChildList() ) {
			if( assertionEntry.isGroup() && !entry.equals( assertionEntry ) ) {
				groups.addAll( assertionEntry.getInnerGroups() );
				groups.add( assertionEntry );
			}
		}

		return groups;
	}

	public void removeAssertionEntriesBySourceId( String sourceId ) {
		if( isGroup() ) {
			( ( GroupAssertion )getAssertion() ).removeAssertionEntriesBySourceId( sourceId, this );
		}
	}

	public void updateConfig() {
		// A group first writes its nested entries into its own config, and that config is then
		// copied back into this entry's config.
		if( assertion instanceof GroupAssertion ) {
			( ( GroupAssertion )assertion ).updateConfig();
		}
		getConfig().setAssertion( assertion.getConfig() );
	}

	@Override
	public void propertyAdded( String name ) {
	}

	@Override
	public void propertyRemoved( String name ) {
		// When this entry's own property is removed, a top-level entry leaves the step and a
		// nested one is removed from its parent's GroupAssertion directly, without the empty-group
		// cascade of removeFromGroup.
		if( getPropertyName().equals( name ) ) {
			AssertionEntry parent = getParent();
			if( parent == null ) {
				testStep.removeAssertionEntry( this );
			} else {
				( ( GroupAssertion )parent.getAssertion() ).removeFromGroup( this );
			}
		}
	}

	@Override
	public void propertyRenamed( String oldName, String newName ) {
		// Follows the rename so the entry stays linked to the same property.
		if( getPropertyName().equals( oldName ) ) {
			config.setPropertyName( newName );
			fireAssertionEntryChanged( this );
		}
	}

	@Override
	public void propertyValueChanged( String name, String oldValue, String newValue ) {

	}

	@Override
	public void propertyMoved( String name, int oldIndex, int newIndex ) {

	}

	@Override
	public void release() {
		// Only a source that was resolved was registered to, so only that one is detached.
		if( cachedSource != null ) {
			( ( TestModelItem )cachedSource ).removeTestPropertyListener( this );
		}
	}

	public void resetConfigOnMove( AssertionEntryConfig config ) {
		// The config is replaced first, so an assertion built here is built from the new config,
		// which is then pushed into it. A group also passes its list config down to its children.
		this.config = config;
		this.getAssertion().updateConfig( config.getAssertion() );
		if(isGroup()){
			( (GroupAssertion)getAssertion() ).resetConfigOnMove( ( GroupAssertionListConfig )config.getAssertion().getConfiguration() );
		}

	}
}
