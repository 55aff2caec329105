package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A step that runs a Groovy script, saved as the "script" element of the step config. The script
 * sees the variables context, testRunner and log; what it returns becomes the step's read-only
 * "result" property.
 */
public class WsdlGroovyScriptTestStep extends WsdlTestStepWithProperties
{
	public static final String ICON_NAME = "/groovy_script_step.svg";
	public static final String SCRIPT_PROPERTY = "script";
	public static final String RESULT_PROPERTY = "result";

	private static final Logger log = LoggerFactory.getLogger( "groovy.log" );

	private String script;
	private String lastResult;
	private SoapUIScriptEngine scriptEngine;

	public WsdlGroovyScriptTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, true, forLoadTest );
		readConfig( config );
		addProperty( new DefaultTestStepProperty( RESULT_PROPERTY, true,
				new DefaultTestStepProperty.PropertyHandlerAdapter()
				{
					@Override
					public String getValue( DefaultTestStepProperty property )
					{
						return lastResult;
					}
				}, this ) );
	}

	private void readConfig( TestStepConfig config )
	{
		if( config.getConfig() == null )
			saveScript( config, "" );
		script = new XmlObjectConfigurationReader( config.getConfig() ).readString( SCRIPT_PROPERTY, "" );
	}

	private static void saveScript( TestStepConfig config, String script )
	{
		config.setConfig( new XmlObjectConfigurationBuilder().add( SCRIPT_PROPERTY, script ).finish() );
	}

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		super.resetConfigOnMove( config );
		readConfig( config );
	}

	public String getScript()
	{
		return script;
	}

	public void setScript( String script )
	{
		String old = this.script;
		if( old == null ? script == null : old.equals( script ) )
			return;

		this.script = script;
		saveScript( getConfig(), script == null ? "" : script );
		if( scriptEngine != null )
			scriptEngine.setScript( script );
		notifyPropertyChanged( SCRIPT_PROPERTY, old, script );
	}

	/**
	 * The value the script returned on its last run, as text.
	 */
	public String getResult()
	{
		return lastResult;
	}

	private synchronized SoapUIScriptEngine getScriptEngine()
	{
		if( scriptEngine == null )
			scriptEngine = SoapUIScriptEngineRegistry.create( this );
		return scriptEngine;
	}

	/**
	 * Runs the script. An exception thrown by the script fails the step and is kept as its error.
	 */
	public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext testRunContext )
	{
		WsdlTestStepResult result = new WsdlTestStepResult( this );
		SoapUIScriptEngine engine = getScriptEngine();
		String oldResult = lastResult;

		result.startTimer();
		try
		{
			engine.setScript( script );
			engine.setVariable( "context", testRunContext );
			engine.setVariable( "testRunner", testRunner );
			engine.setVariable( "log", log );

			Object value = engine.run();
			lastResult = value == null ? null : value.toString();
			if( lastResult != null )
				result.addMessage( "Script-result: " + lastResult );
			result.setStatus( TestStepResult.TestStepStatus.OK );
		}
		catch( Throwable e )
		{
			log.error( "Error running Groovy script step [" + getName() + "]", e );
			result.setError( e );
			result.addMessage( e.toString() );
			result.setStatus( TestStepResult.TestStepStatus.FAILED );
		}
		finally
		{
			result.stopTimer();
			engine.clearVariables();
		}

		firePropertyValueChanged( RESULT_PROPERTY, oldResult, lastResult );
		return result;
	}

	/**
	 * Stops a running script.
	 */
	@Override
	public boolean cancel()
	{
		SoapUIScriptEngine engine = scriptEngine;
		if( engine == null )
			return false;
		engine.kill();
		return true;
	}

	@Override
	public boolean isStopActionAvailable()
	{
		return true;
	}

	@Override
	public void release()
	{
		if( scriptEngine != null )
			scriptEngine.release();
		super.release();
	}

	/**
	 * Compiles the current script again, under a class name of its own, for the next run; returns
	 * that name. Debuggers set their breakpoints on the class of that name.
	 */
	protected String recompileScript() throws Exception
	{
		SoapUIScriptEngine engine = getScriptEngine();
		engine.setScript( script );
		return engine.recompileWithNewName();
	}
}
