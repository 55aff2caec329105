package com.eviware.soapui.tools.history;

import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.action.swing.ActionList;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The result of a test step in the current run set beside its result in the baseline run. It
 * reports the current run's outcome, and its messages name how the two runs differ before the
 * current run's own messages. Result panels show such results as a comparison.
 */
public class ComparedTestStepResult implements TestStepResult
{
	private final TestStepResult current;
	private final TestStepResult baseline;

	public ComparedTestStepResult( TestStepResult current, TestStepResult baseline )
	{
		this.current = current;
		this.baseline = baseline;
	}

	public TestStepResult getCurrent()
	{
		return current;
	}

	public TestStepResult getBaseline()
	{
		return baseline;
	}

	/**
	 * The differences between the two runs of the step: a missing baseline, a changed status.
	 */
	public List<String> getDifferences()
	{
		List<String> differences = new ArrayList<>();
		if( baseline == null )
		{
			differences.add( "Test step [" + current.getTestStep().getName() + "] did not run in the baseline run" );
		}
		else if( baseline.getStatus() != current.getStatus() )
		{
			differences.add( "Test step [" + current.getTestStep().getName() + "] status changed from " + baseline.getStatus()
					+ " to " + current.getStatus() );
		}
		return differences;
	}

	public TestStepStatus getStatus()
	{
		return current.getStatus();
	}

	public TestStep getTestStep()
	{
		return current.getTestStep();
	}

	public ActionList getActions()
	{
		return current.getActions();
	}

	public long getTimeTaken()
	{
		return current.getTimeTaken();
	}

	public long getTimeStamp()
	{
		return current.getTimeStamp();
	}

	public String[] getMessages()
	{
		List<String> messages = getDifferences();
		messages.addAll( Arrays.asList( current.getMessages() ) );
		return messages.toArray( new String[0] );
	}

	public Throwable getError()
	{
		return current.getError();
	}

	public long getSize()
	{
		return current.getSize() + ( baseline == null ? 0 : baseline.getSize() );
	}

	public void writeToBase( PrintWriter writer )
	{
		writer.println( "Current run:" );
		current.writeToBase( writer );
		if( baseline != null )
		{
			writer.println( "Baseline run:" );
			baseline.writeToBase( writer );
		}
	}

	public void discard()
	{
		current.discard();
		if( baseline != null )
		{
			baseline.discard();
		}
	}
}
