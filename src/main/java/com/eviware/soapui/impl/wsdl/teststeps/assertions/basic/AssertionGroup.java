/*
 * Runs a list of child assertions as one assertion: the constructor builds each child from the
 * configs in the group's AssertionGroupConfig through TestAssertionRegistry and links it back to
 * the group. Request, response and property checks all go through combine, which runs every child,
 * gathers the failures and applies the AND or OR logic stored as a string in the config, read back
 * on each check.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.basic;

import com.eviware.soapui.config.AssertionGroupConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.AbstractTestAssertionFactory;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.RequestAssertion;
import com.eviware.soapui.model.testsuite.ResponseAssertion;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * An assertion made of other assertions, kept in its AssertionGroupConfig. With AND logic it
 * passes when all of them pass, with OR logic when any of them does.
 */
public class AssertionGroup extends WsdlMessageAssertion implements RequestAssertion, ResponseAssertion
{
	public static final String ID = "AssertionGroup";
	public static final String LABEL = "Assertion Group";
	public static final String LOGIC_PROPERTY = AssertionGroup.class.getName() + "@logic";

	public enum GroupLogic
	{
		AND, OR
	}

	private AssertionGroupConfig groupConfig;
	private final List<WsdlMessageAssertion> assertions = new ArrayList<WsdlMessageAssertion>();

	public AssertionGroup( TestAssertionConfig assertionConfig, Assertable assertable )
	{
		super( assertionConfig, assertable, true, true, true, false );
		if( assertionConfig.getConfiguration() == null )
			assertionConfig.addNewConfiguration();
		// The configuration element is retyped so the group fields can be read; a missing group
		// logic defaults to AND.
		groupConfig = ( AssertionGroupConfig )assertionConfig.getConfiguration().changeType( AssertionGroupConfig.type );
		if( groupConfig.getGroupLogic() == null )
			groupConfig.setGroupLogic( GroupLogic.AND.name() );

		for( TestAssertionConfig childConfig : groupConfig.getSelectedAssertionsList() )
		{
			// A child of an unknown type makes the registry throw, so the group cannot be built; a
			// child that is itself a group builds its own children the same way.
			WsdlMessageAssertion child = TestAssertionRegistry.getInstance().buildAssertion( childConfig, assertable );
			child.setAssertionGroup( this );
			assertions.add( child );
		}
	}

	public GroupLogic getGroupLogic()
	{
		// valueOf throws IllegalArgumentException when the stored string is not AND or OR.
		return GroupLogic.valueOf( groupConfig.getGroupLogic() );
	}

	public void setGroupLogic( GroupLogic logic )
	{
		// Read before the write so the change event carries the old logic too.
		GroupLogic old = getGroupLogic();
		groupConfig.setGroupLogic( logic.name() );
		notifyPropertyChanged( LOGIC_PROPERTY, old, logic );
	}

	/**
	 * The assertions in this group, in their order.
	 */
	public List<WsdlMessageAssertion> getSelectedAssertions()
	{
		return new ArrayList<WsdlMessageAssertion>( assertions );
	}

	/**
	 * Whether another group is among the assertions of this one.
	 */
	public boolean isContainingGroup()
	{
		for( WsdlMessageAssertion assertion : assertions )
		{
			if( assertion instanceof AssertionGroup )
				return true;
		}
		return false;
	}

	@Override
	protected String internalAssertResponse( MessageExchange messageExchange, SubmitContext context )
			throws AssertionException
	{
		return combine( assertion -> assertion.assertResponse( messageExchange, context ) );
	}

	@Override
	protected String internalAssertRequest( MessageExchange messageExchange, PropertyExpansionContext context )
			throws AssertionException
	{
		// The context is handed on as a SubmitContext, so request checks need one.
		return combine( assertion -> assertion.assertRequest( messageExchange, ( SubmitContext )context ) );
	}

	@Override
	protected String internalAssertProperty( TestPropertyHolder source, String propertyName,
			MessageExchange messageExchange, SubmitContext context ) throws AssertionException
	{
		return combine( assertion -> assertion.assertProperty( source, propertyName, messageExchange, context ) );
	}

	private String combine( Function<WsdlMessageAssertion, AssertionStatus> run ) throws AssertionException
	{
		List<AssertionError> errors = new ArrayList<AssertionError>();
		int passed = 0;
		// Every child runs with no early stop, so all failure messages are gathered, each prefixed
		// with the child's name.
		for( WsdlMessageAssertion assertion : assertions )
		{
			if( run.apply( assertion ) == AssertionStatus.FAILED )
			{
				for( AssertionError error : assertion.getErrors() )
					errors.add( new AssertionError( "[" + assertion.getName() + "] " + error.getMessage(), error.getLevel() ) );
			}
			else
			{
				// Any status other than FAILED counts as a pass.
				passed++ ;
			}
		}

		// AND needs no gathered errors, OR needs one pass, and an empty group passes either way.
		// With three children and one failing with two errors, AND throws with those two, while OR
		// returns "2 of 3 assertions passed".
		boolean valid = getGroupLogic() == GroupLogic.AND ? errors.isEmpty() : passed > 0 || assertions.isEmpty();
		if( !valid )
			throw new AssertionException( errors );
		return passed + " of " + assertions.size() + " assertions passed";
	}

	public static class Factory extends AbstractTestAssertionFactory
	{
		public Factory()
		{
			// No target classes are given, so any assertable can take a group.
			super( ID, LABEL, AssertionGroup.class );
		}
	}
}
