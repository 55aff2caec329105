/*
 * Every run goes through runScript, whether it checks a request, a response or a property. The
 * script text comes from the "scriptText" configuration entry, and setScriptText keeps the field,
 * the configuration and any existing engine in step. The engine is created for the assertable's
 * model item on the first run and reused until release. Because runScript is synchronized per
 * instance, the variables one run sets cannot be replaced or cleared by another run that overlaps
 * it.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.basic;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.AbstractTestAssertionFactory;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.RequestAssertion;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs a script against the message: the script sees messageExchange, context and log (and, for
 * a property, the property's value as propertyValue), and the assertion fails when the script
 * throws, as a failed "assert" does. What the script returns is reported as the result.
 */
public class GroovyScriptAssertion extends WsdlMessageAssertion implements RequestAssertion, ResponseAssertion
{
	public static final String ID = "GroovyScriptAssertion";
	public static final String LABEL = "Script Assertion";

	private static final Logger log = LogManager.getLogger( GroovyScriptAssertion.class );

	/**
	 * Mirrors the "scriptText" configuration entry; it is empty rather than null when the
	 * assertion is first read, so an unconfigured assertion fails with "Missing script to run".
	 */
	private String scriptText;
	/**
	 * Null until the first run creates it; setScriptText only updates it once it exists.
	 */
	private SoapUIScriptEngine scriptEngine;

	public GroovyScriptAssertion( TestAssertionConfig assertionConfig, Assertable assertable )
	{
		super( assertionConfig, assertable, true, true, true, false );
		scriptText = new XmlObjectConfigurationReader( getConfiguration() ).readString( "scriptText", "" );
	}

	public String getScriptText()
	{
		return scriptText;
	}

	public void setScriptText( String scriptText )
	{
		this.scriptText = scriptText;
		// Replaces the whole configuration with this single entry.
		setConfiguration( new XmlObjectConfigurationBuilder().add( "scriptText", scriptText ).finish() );
		// An engine that already exists must get the new text, or later runs would keep executing
		// the old script; a new engine is given the current text when runScript creates it.
		if( scriptEngine != null )
			scriptEngine.setScript( scriptText );
	}

	@Override
	protected String internalAssertResponse( MessageExchange messageExchange, SubmitContext context )
			throws AssertionException
	{
		return runScript( messageExchange, context, null );
	}

	@Override
	protected String internalAssertRequest( MessageExchange messageExchange, PropertyExpansionContext context )
			throws AssertionException
	{
		// Request and response runs pass no property value, so the script sees propertyValue as
		// null.
		return runScript( messageExchange, context, null );
	}

	@Override
	protected String internalAssertProperty( TestPropertyHolder source, String propertyName,
			MessageExchange messageExchange, SubmitContext context ) throws AssertionException
	{
		// The property is read when the assertion runs, not when it is configured.
		return runScript( messageExchange, context, source.getPropertyValue( propertyName ) );
	}

	/**
	 * The engine and its variables are shared by every run of this instance, so runs are
	 * serialized here.
	 */
	private synchronized String runScript( MessageExchange messageExchange, PropertyExpansionContext context,
			String propertyValue ) throws AssertionException
	{
		// Text that is only whitespace, such as "  \n", counts as missing, and the check happens
		// before any engine is created.
		if( scriptText == null || scriptText.isBlank() )
			throw new AssertionException( new AssertionError( "Missing script to run" ) );

		if( scriptEngine == null )
		{
			// Runs only on the first call, or the first call after the engine was set to null.
			scriptEngine = SoapUIScriptEngineRegistry.create( getAssertable().getModelItem() );
			scriptEngine.setScript( scriptText );
		}
		try
		{
			scriptEngine.setVariable( "context", context );
			scriptEngine.setVariable( "messageExchange", messageExchange );
			scriptEngine.setVariable( "propertyValue", propertyValue );
			scriptEngine.setVariable( "log", log );
			Object result = scriptEngine.run();
			// A null result stays null; anything else is reported through toString, so an Integer
			// 3 becomes "3".
			return result == null ? null : result.toString();
		}
		catch( Throwable e )
		{
			// Throwable also covers Errors, which is how a failing script assert ends the run. An
			// exception without a message is reported by its toString, which at least names its
			// class.
			String message = e.getMessage() == null ? e.toString() : e.getMessage();
			throw new AssertionException( new AssertionError( message ) );
		}
		finally
		{
			// Runs on success and on failure, so the exchange and context of a finished run are
			// not held by the engine.
			scriptEngine.clearVariables();
		}
	}

	@Override
	public boolean configure()
	{
		// The dialog edits a copy; scriptText changes only when OK is chosen.
		JTextArea textArea = new JTextArea( scriptText );
		textArea.setFont( new Font( Font.MONOSPACED, Font.PLAIN, 12 ) );
		JScrollPane scrollPane = new JScrollPane( textArea );
		scrollPane.setPreferredSize( new Dimension( 600, 350 ) );
		int option = JOptionPane.showConfirmDialog( UISupport.getMainFrame(), scrollPane, "Script Assertion - " + getName(),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE );
		// Cancel, and closing the window, return false and leave the script as it was.
		if( option != JOptionPane.OK_OPTION )
			return false;
		// Going through the setter also updates the stored configuration and the engine.
		setScriptText( textArea.getText() );
		return true;
	}

	@Override
	public void release()
	{
		// The engine is null when the assertion never ran, and then there is nothing to release.
		if( scriptEngine != null )
			scriptEngine.release();
		super.release();
	}

	public static class Factory extends AbstractTestAssertionFactory
	{
		public Factory()
		{
			super( ID, LABEL, GroovyScriptAssertion.class );
		}

		@Override
		public String getCategory()
		{
			return "Script";
		}
	}
}
