package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.function.Supplier;

/**
 * Runs a test step on its own, from its editor rather than in a test case run, keeping the step's
 * execution state the way a test case run does: running while it runs, then the outcome.
 */
public final class StandaloneTestStepRun
{
	/**
	 * Work on a step that may throw.
	 */
	public interface StepAction
	{
		void run() throws Exception;
	}

	private StandaloneTestStepRun()
	{
	}

	/**
	 * Runs the step through run and returns its result; the step's state becomes the result's
	 * status, or FAILED when run throws.
	 */
	public static TestStepResult run( TestStep testStep, Supplier<TestStepResult> run )
	{
		testStep.setRunning();
		TestStepResult result = null;
		try
		{
			result = run.get();
			return result;
		}
		finally
		{
			testStep.setCompleted( result == null ? TestStepResult.TestStepStatus.FAILED.toString()
					: result.getStatus().toString() );
		}
	}

	/**
	 * Runs work on the step that gives no result; the step's state becomes OK, or FAILED when
	 * the work throws.
	 */
	public static void runAction( TestStep testStep, StepAction action ) throws Exception
	{
		testStep.setRunning();
		boolean completed = false;
		try
		{
			action.run();
			completed = true;
		}
		finally
		{
			testStep.setCompleted( ( completed ? TestStepResult.TestStepStatus.OK : TestStepResult.TestStepStatus.FAILED )
					.toString() );
		}
	}
}
