/*
 * Waits a set number of milliseconds during a test case run and can be stopped early by cancel.
 * The delay is kept as text in delayString, mirrored into the step config by saveDelay and exposed
 * as the "delay" property; it may hold a property expansion, which run expands and parses on each
 * run. run and cancel share waitLock and the volatile canceled and running flags: run waits on the
 * lock until the deadline passes or until cancel sets the flag and notifies.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

/**
 * A step that waits before the test case goes on. The delay, in milliseconds, is saved as the
 * "delay" element of the step config; it may be a property expansion, which is expanded when the
 * step runs. The wait can be cancelled.
 */
public class WsdlDelayTestStep extends WsdlTestStepWithProperties
{
	public static final String ICON_NAME = "/delay_step.svg";
	public static final String DELAY_PROPERTY = "delay";
	public static final int DEFAULT_DELAY = 1000;

	private String delayString;
	private final Object waitLock = new Object();
	private volatile boolean canceled;
	private volatile boolean running;

	public WsdlDelayTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, true, forLoadTest );
		readConfig( config );
		// The property reads and writes through delayString, so setting it goes through
		// setDelayString with its config save and change events.
		addProperty( new DefaultTestStepProperty( DELAY_PROPERTY, false, new DefaultTestStepProperty.PropertyHandler()
		{
			public String getValue( DefaultTestStepProperty property )
			{
				return delayString;
			}

			public void setValue( DefaultTestStepProperty property, String value )
			{
				setDelayString( value );
			}
		}, this ) );
	}

	private void readConfig( TestStepConfig config )
	{
		// A step created without config gets one holding the default, so the read below always
		// finds an element.
		if( config.getConfig() == null )
			saveDelay( config, String.valueOf( DEFAULT_DELAY ) );
		delayString = new XmlObjectConfigurationReader( config.getConfig() ).readString( DELAY_PROPERTY,
				String.valueOf( DEFAULT_DELAY ) );
	}

	private static void saveDelay( TestStepConfig config, String delay )
	{
		config.setConfig( new XmlObjectConfigurationBuilder().add( DELAY_PROPERTY, delay ).finish() );
	}

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );
		readConfig( config );
	}

	@Override
	public String getLabel()
	{
		return super.getLabel() + " [" + delayString + "ms]";
	}

	public String getDelayString()
	{
		return delayString;
	}

	public void setDelayString( String delayString )
	{
		String old = this.delayString;
		// Equal values, both null included, return early, so no config write or change event
		// happens.
		if( old == null ? delayString == null : old.equals( delayString ) )
			return;
		this.delayString = delayString;
		saveDelay( getConfig(), delayString );
		notifyPropertyChanged( DELAY_PROPERTY, old, delayString );
		firePropertyValueChanged( DELAY_PROPERTY, old, delayString );
	}

	/**
	 * The delay in milliseconds; a value that is no number counts as the default.
	 */
	public int getDelay()
	{
		return parseDelay( delayString );
	}

	public void setDelay( int delay )
	{
		setDelayString( String.valueOf( delay ) );
	}

	private static int parseDelay( String value )
	{
		try
		{
			// Trims, then clamps negatives to zero: " 250 " gives 250 and "-5" gives 0; text that
			// is no int, such as "abc", or null gives the default of 1000.
			return Math.max( 0, Integer.parseInt( value.trim() ) );
		}
		catch( NumberFormatException | NullPointerException e )
		{
			return DEFAULT_DELAY;
		}
	}

	/**
	 * Waits the delay, expanded in the run context; cancel ends the wait early and fails the step.
	 */
	public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext testRunContext )
	{
		WsdlTestStepResult result = new WsdlTestStepResult( this );
		// Expanded at run time, so an expansion that yields no number also waits the default 1000
		// ms.
		int delay = parseDelay( PropertyExpander.expandProperties( testRunContext, delayString ) );
		result.startTimer();
		canceled = false;
		running = true;
		try
		{
			// The deadline is fixed once; each wake-up recomputes what is left, so an early
			// wake-up does not change the total wait.
			long end = System.currentTimeMillis() + delay;
			synchronized( waitLock )
			{
				long left;
				// The flag is tested while holding the lock, and cancel sets it under the same
				// lock, so a cancel cannot fall between the test and the wait.
				while( !canceled && ( left = end - System.currentTimeMillis() ) > 0 )
					waitLock.wait( left );
			}
			if( canceled )
			{
				result.setStatus( TestStepResult.TestStepStatus.CANCELED );
				result.addMessage( "Delay was canceled" );
			}
			else
				result.setStatus( TestStepResult.TestStepStatus.OK );
		}
		catch( InterruptedException e )
		{
			// Restores the interrupt flag for code further up the calling thread.
			Thread.currentThread().interrupt();
			result.setStatus( TestStepResult.TestStepStatus.CANCELED );
			result.addMessage( "Delay was interrupted" );
		}
		finally
		{
			running = false;
			result.stopTimer();
		}
		return result;
	}

	@Override
	public boolean cancel()
	{
		// Returns false outside a run, so the caller knows nothing was stopped.
		if( !running )
			return false;
		synchronized( waitLock )
		{
			canceled = true;
			waitLock.notifyAll();
		}
		return true;
	}

	@Override
	public boolean isStopActionAvailable()
	{
		return true;
	}
}
