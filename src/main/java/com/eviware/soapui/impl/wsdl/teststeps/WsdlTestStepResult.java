/*
 * Collects the outcome of one run of a WsdlTestStep. Creating a result registers it with its step
 * through addResult, so getResults on the step sees it, and the step clears that list in prepare.
 * The run code sets the status, messages, size and an optional error, and times the run with
 * startTimer and stopTimer. writeToBase then prints all of it as text.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of one run of a WsdlTestStep: status, messages, error and the time the run took.
 */
public class WsdlTestStepResult implements TestStepResult
{
	private final WsdlTestStep testStep;
	private final List<String> messages = new ArrayList<String>();
	private TestStepStatus status = TestStepStatus.UNKNOWN;
	private Throwable error;
	/**
	 * Wall-clock milliseconds, first set at creation and reset by startTimer; printed as the
	 * timestamp.
	 */
	private long timeStamp;
	/**
	 * A nanoTime value, meaningful only as the start of a difference.
	 */
	private long startTime;
	private long timeTaken;
	private long size;
	private JMSTestStep jmsTestStep;
	private DefaultActionList actionList;

	public WsdlTestStepResult( WsdlTestStep testStep )
	{
		this.testStep = testStep;
		timeStamp = System.currentTimeMillis();
		// Registers the result with its step while it is still being constructed, so every result
		// made for a step shows up in the step's results.
		testStep.addResult( this );
	}

	public TestStepStatus getStatus()
	{
		return status;
	}

	public void setStatus( TestStepStatus status )
	{
		this.status = status;
	}

	public WsdlTestStep getTestStep()
	{
		return testStep;
	}

	public void startTimer()
	{
		startTime = System.nanoTime();
		timeStamp = System.currentTimeMillis();
	}

	public void stopTimer()
	{
		// Elapsed nanoseconds cut down to whole milliseconds: 2,700,000 ns gives 2.
		timeTaken = ( System.nanoTime() - startTime ) / 1000000;
	}

	public long getTimeTaken()
	{
		return timeTaken;
	}

	public long getTimeStamp()
	{
		return timeStamp;
	}

	public void addMessage( String message )
	{
		messages.add( message );
	}

	public String[] getMessages()
	{
		return messages.toArray( new String[messages.size()] );
	}

	/**
	 * Sets the error and fails the result; the error message is kept as a message too.
	 */
	public void setError( Throwable error )
	{
		this.error = error;
		if( error != null )
		{
			status = TestStepStatus.FAILED;
			// An exception without a message still leaves a line, its toString.
			addMessage( error.getMessage() == null ? error.toString() : error.getMessage() );
		}
	}

	public Throwable getError()
	{
		return error;
	}

	public long getSize()
	{
		return size;
	}

	public void setSize( long size )
	{
		this.size = size;
	}

	public void setJmsTestStep( JMSTestStep jmsTestStep )
	{
		this.jmsTestStep = jmsTestStep;
	}

	public ActionList getActions()
	{
		if( actionList == null )
			actionList = new DefaultActionList( testStep.getName() );
		return actionList;
	}

	public void discard()
	{
		// Frees the messages and the error; status, time and size stay, so the result still
		// summarizes the run.
		messages.clear();
		error = null;
	}

	/**
	 * Writes status, time, messages and the error stack of this result.
	 */
	public void writeToBase( PrintWriter writer )
	{
		writer.println( "Status: " + status );
		writer.println( "Time Taken: " + timeTaken );
		writer.println( "Size: " + size );
		writer.println( "Timestamp: " + new java.util.Date( timeStamp ) );
		if( !messages.isEmpty() )
		{
			writer.println( "\n----------------- Messages ------------------------------" );
			for( String message : messages )
				writer.println( message );
		}
		if( error != null )
		{
			writer.println( "\n----------------- Error ---------------------------------" );
			StringWriter stackTrace = new StringWriter();
			error.printStackTrace( new PrintWriter( stackTrace ) );
			writer.println( stackTrace );
		}
	}

	@Override
	public String toString()
	{
		return testStep.getName() + " - " + status + " - " + timeTaken + "ms";
	}
}
