/*
 * Collects every other step of the project that takes assertions, keyed by its "suite / case /
 * step" path in project order. The user picks one of those paths, and each assertion of the source
 * step is cloned onto the chosen step. Nothing is changed when the source has no assertions, when
 * no target exists or when the prompt is cancelled.
 */
package com.eviware.soapui.impl.wsdl.actions.teststep;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Copies every assertion of a step into another step of the same project that takes assertions,
 * chosen by the user; the copies keep the names of the originals.
 */
public class CloneAssertionsAction extends AbstractSoapUIAction<TestStep>
{
	public static final String SOAPUI_ACTION_ID = "CloneAssertionsAction";

	public CloneAssertionsAction()
	{
		super( SOAPUI_ACTION_ID, "Clone Assertions", "Copies the assertions of this step to another step" );
	}

	@Override
	public boolean applies( TestStep testStep )
	{
		// perform casts to Assertable without a check, so it expects only steps that pass this
		// test.
		return testStep instanceof Assertable;
	}

	public void perform( TestStep testStep, Object param )
	{
		Assertable source = ( Assertable )testStep;
		if( source.getAssertionCount() == 0 )
		{
			UISupport.showInfoMessage( "The step has no assertions to clone", "Clone Assertions" );
			return;
		}

		// The other steps of the project that take assertions, by "suite / case / step" path.
		Map<String, Assertable> targets = new LinkedHashMap<String, Assertable>();
		for( TestSuite testSuite : testStep.getTestCase().getTestSuite().getProject().getTestSuiteList() )
		{
			for( TestCase testCase : testSuite.getTestCaseList() )
			{
				for( TestStep step : testCase.getTestStepList() )
				{
					// The identity comparison leaves out the source step, so assertions are never
					// cloned onto the step they come from.
					if( step != testStep && step instanceof Assertable assertable )
					{
						// Two steps with the same path share one key. The later step replaces the
						// earlier one, so only the later one can be chosen.
						targets.put( testSuite.getName() + " / " + testCase.getName() + " / " + step.getName(), assertable );
					}
				}
			}
		}
		if( targets.isEmpty() )
		{
			UISupport.showInfoMessage( "No other step of the project takes assertions", "Clone Assertions" );
			return;
		}

		Object choice = UISupport.prompt( "Clone the assertions of [" + testStep.getName() + "] to", "Clone Assertions",
				targets.keySet().toArray() );
		// The prompt offers the map's keys, so a chosen value maps back to its step. Cancel gives
		// null and ends the action.
		Assertable target = choice == null ? null : targets.get( choice );
		if( target == null )
		{
			return;
		}
		for( TestAssertion assertion : source.getAssertionList() )
		{
			target.cloneAssertion( assertion, assertion.getName() );
		}
	}
}
