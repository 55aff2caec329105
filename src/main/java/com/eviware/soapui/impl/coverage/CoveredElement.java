/*
 * Records which message exchanges, test steps, test cases and assertions covered an element, and
 * answers whether it was covered within a given suite, test case, step or exchange. The
 * setCoveredBy methods set the two flags and fill the sets, and the isCovered queries dispatch on
 * the container's type to look those sets up. A null container falls back to the plain flags.
 * Steps and test cases are recorded only from exchanges that are TestStepResults.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.welvitro.ready.core.RuntimeEnvironment;

import java.util.HashMap;
import java.util.HashSet;

public class CoveredElement
{
	private boolean covered;
	private boolean assertionCovered;
	public static final int TEST_RUNNER_MESSAGES_LIMIT = 500;

	/**
	 * A LinkedHashSet keeps exchanges in first-seen order, and an exchange seen twice is stored
	 * once.
	 */
	private HashSet<MessageExchange> coveredExchanges = new java.util.LinkedHashSet<>();
	/**
	 * Each assertion maps to the exchanges it was evaluated against; the key set alone drives
	 * isCoveredByAssertion.
	 */
	private HashMap<TestAssertion, HashSet<MessageExchange>> assertionExchanges = new HashMap<>();
	private HashSet<TestStep> coveredSteps = new HashSet<>();
	private HashSet<TestCase> coveredTestCases = new HashSet<>();


	public CoveredElement()
	{
	}

	/**
	 * Returns the element to its freshly built state: both flags false and every collection
	 * emptied.
	 */
	synchronized void clear()
	{
		covered = false;
		assertionCovered = false;

		coveredExchanges.clear();
		coveredSteps.clear();
		coveredTestCases.clear();
		assertionExchanges.clear();
	}

	/**
	 * Presets both flags while all collections start empty, so queries with a container return
	 * false until exchanges are added.
	 */
	protected CoveredElement( boolean covered, boolean assertionCovered )
	{
		this.covered = covered;
		this.assertionCovered = assertionCovered;
	}

	public synchronized void setCoveredByMessage( MessageExchange messageExchange )
	{
		// The cap applies only on the command line and checks size before adding, so up to 501
		// exchanges are kept; once 501 are stored, later calls return without recording anything.
		if( (coveredExchanges.size() > TEST_RUNNER_MESSAGES_LIMIT) && RuntimeEnvironment.isCommandLine() )
		{
			return;
		}

		covered = true;
		if( messageExchange != null )
		{
			coveredExchanges.add( messageExchange );
			if( messageExchange instanceof TestStepResult )
			{
				coveredSteps.add( ( ( TestStepResult )messageExchange ).getTestStep() );
				coveredTestCases.add( ( ( TestStepResult )messageExchange ).getTestStep().getTestCase() );
			}
		}

		// With assertions enabled, this checks that the covered flag is now set.
		assert isCoveredBy( null );
	}

	public void setCoveredByAssertion( MessageExchange exchange, TestAssertion assertion )
	{
		covered = true;
		assertionCovered = true;

		if( assertion != null )
		{
			HashSet<MessageExchange> result = assertionExchanges.get( assertion );
			if( result == null )
			{
				result = new HashSet<>();
				assertionExchanges.put( assertion, result );
			}

			// A null exchange is stored as a null entry. A null assertion sets both flags but adds
			// no map entry, so container-based assertion queries still find nothing.
			result.add( exchange );
		}

		assert isCoveredBy( null );
	}

	public boolean isCovered()
	{
		return covered;
	}

	public boolean isAssertionCovered()
	{
		return assertionCovered;
	}

	public boolean isCoveredBy( ResultContainer container )
	{
		if( container != null )
		{
			return isCoveredIn( container );
		}
		else
		{
			return covered;
		}
	}

	public boolean isCoveredByAssertion( TestAssertion assertion )
	{
		return assertionExchanges.containsKey( assertion );
	}

	public boolean isCoveredByAnyAssertionIn( ResultContainer container )
	{
		if( container == null )
		{
			return assertionCovered;
		}

		for( TestAssertion assertion : assertionExchanges.keySet() )
		{
			if( isCoveredByAssertionIn( container, assertion ) )
			{
				return true;
			}
		}

		return false;
	}

	private boolean isCoveredByAssertionIn( ResultContainer container, TestAssertion assertion )
	{
		// Only assertions attached to a test step can match a container; any other assertion
		// yields false.
		if( assertion.getAssertable().getModelItem() instanceof TestStep )
		{
			TestStep step = ( TestStep ) assertion.getAssertable().getModelItem();

			if( container instanceof TestSuite )
			{
				if( step.getTestCase().getTestSuite() == container )
					return true;
				return false;
			}
			else if( container instanceof TestCase )
			{
				if( step.getTestCase() == container )
					return true;
				return false;
			}
			else if( container instanceof TestStep )
			{
				if( container == step )
					return true;
				return false;
			}
			else if( container instanceof MessageExchange )
			{
				// The assertion comes from the map's key set, so this lookup finds its set.
				HashSet<MessageExchange> result = assertionExchanges.get( assertion );
				return result.contains( container );
			}

			// A container of none of these four kinds throws rather than returning false.
			throw new IllegalArgumentException( "Unsupported class: " + container.getClass().getName() );
		}
		return false;
	}

	private boolean isCoveredIn( ResultContainer container )
	{
		if( container instanceof TestSuite )
		{
			return isSuiteCovered( ( TestSuite )container );
		}
		else if( container instanceof TestCase )
		{
			return isTestCaseCovered( ( TestCase )container );
		}
		else if( container instanceof TestStep )
		{
			return isStepCovered( ( TestStep )container );
		}
		else if( container instanceof MessageExchange )
		{
			return isExchangeCovered( ( MessageExchange )container );
		}

		throw new IllegalArgumentException( "Unsupported class: " + container.getClass().getName() );
	}

	/**
	 * A suite counts as covered when any of its test cases is recorded; a suite with no test cases
	 * gives false.
	 */
	private boolean isSuiteCovered( TestSuite testSuite )
	{
		for( TestCase testCase : testSuite.getTestCaseList() )
		{
			if( isTestCaseCovered( testCase ) )
			{
				return true;
			}
		}
		return false;
	}

	private boolean isTestCaseCovered( TestCase testCase )
	{
		return coveredTestCases.contains( testCase );
	}


	private boolean isStepCovered( TestStep step )
	{
		return coveredSteps.contains( step );
	}

	private boolean isExchangeCovered( MessageExchange messageExchange )
	{
		return coveredExchanges.contains( messageExchange );
	}

	/**
	 * The exchanges whose messages covered this element, in the order they were seen.
	 */
	public synchronized java.util.List<MessageExchange> getCoveredExchanges()
	{
		// The copy is taken under the lock, so later changes to the set do not show in the
		// returned list.
		return new java.util.ArrayList<>( coveredExchanges );
	}
}
