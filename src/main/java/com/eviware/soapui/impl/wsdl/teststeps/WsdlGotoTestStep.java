/*
 * Decides where a test case run goes next by evaluating named XPath conditions against the XML of
 * the response of the nearest earlier sampler step, then asks the runner to jump to the target
 * step of the first condition that is true. The conditions list holds one GotoCondition per
 * condition element of gotoStepConfig, in the same order; add, remove and move change both so
 * their indexes stay parallel, and each GotoCondition writes its edits straight into its element.
 * A test suite listener registered at construction clears targets that name a removed step, and
 * release unregisters it.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.GotoConditionConfig;
import com.eviware.soapui.config.GotoConditionTypeConfig;
import com.eviware.soapui.config.GotoStepConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;

/**
 * A step that jumps within its test case: each of its conditions is an XPath that is evaluated,
 * as a boolean, on the response of the nearest request step before it. The run goes on at the
 * target step of the first condition that holds, or with the next step when none does. The
 * conditions are kept in the step's GotoStepConfig.
 */
public class WsdlGotoTestStep extends WsdlTestStepWithProperties
{
	public static final String ICON_NAME = "/conditional_goto_step.svg";
	public static final String CONDITIONS_PROPERTY = WsdlGotoTestStep.class.getName() + "@conditions";

	/**
	 * Matches one leading "declare namespace prefix='uri';" statement, with single or double
	 * quotes; group 1 is the prefix and group 2 the namespace URI.
	 */
	private static final Pattern NAMESPACE_DECLARATION = Pattern
			.compile( "^\\s*declare\\s+namespace\\s+([\\w\\-.]+)\\s*=\\s*['\"]([^'\"]*)['\"]\\s*;" );

	private GotoStepConfig gotoStepConfig;
	private final List<GotoCondition> conditions = new ArrayList<GotoCondition>();
	private final InternalTestSuiteListener testSuiteListener = new InternalTestSuiteListener();
	/**
	 * Set by cancel and reset at the start of each run; it is checked only after all conditions
	 * have been evaluated.
	 */
	private boolean canceled;

	public WsdlGotoTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, true, forLoadTest );
		if( !forLoadTest )
		{
			setIcon( ImageLoaderSingleton.INSTANCE.load( ImagePath.themed( ICON_NAME ) ) );
		}
		readConfig( config );
		// Without a test suite no listener is registered, so removed steps are then not cleared
		// from targets.
		if( testCase.getTestSuite() != null )
		{
			testCase.getTestSuite().addTestSuiteListener( testSuiteListener );
		}
	}

	private void readConfig( TestStepConfig config )
	{
		if( config.getConfig() == null )
		{
			config.addNewConfig();
		}
		// changeType views the generic config element as a GotoStepConfig; the condition list is
		// then rebuilt so each wrapper points at the current elements.
		gotoStepConfig = ( GotoStepConfig )config.getConfig().changeType( GotoStepConfig.type );
		conditions.clear();
		for( GotoConditionConfig conditionConfig : gotoStepConfig.getConditionList() )
		{
			conditions.add( new GotoCondition( conditionConfig ) );
		}
	}

	@Override
	public void resetConfigOnMove( ModelItemConfig config )
	{
		super.resetConfigOnMove( config );
		TestStepConfig stepConfig = ( TestStepConfig )config;
		gotoStepConfig = ( GotoStepConfig )stepConfig.getConfig().changeType( GotoStepConfig.type );
		// Keeps the existing GotoCondition objects, and the listeners registered on them, while
		// pointing them by index at the new config's elements; only as many as both sides have are
		// rewired.
		for( int i = 0; i < conditions.size() && i < gotoStepConfig.sizeOfConditionArray(); i++ )
		{
			conditions.get( i ).setConfig( gotoStepConfig.getConditionArray( i ) );
		}
	}

	@Override
	public String getIconImageAbsolutePath()
	{
		return ImageLoaderSingleton.INSTANCE.getAbsolutePath( ImagePath.themed( ICON_NAME ) );
	}

	public int getConditionCount()
	{
		return conditions.size();
	}

	public GotoCondition getConditionAt( int index )
	{
		return conditions.get( index );
	}

	public GotoCondition getConditionByName( String name )
	{
		for( GotoCondition condition : conditions )
		{
			if( condition.getName().equals( name ) )
			{
				return condition;
			}
		}
		return null;
	}

	public List<GotoCondition> getConditionList()
	{
		// A read-only view, so callers cannot break the pairing with the config's condition
		// elements.
		return Collections.unmodifiableList( conditions );
	}

	/**
	 * Adds an XPath condition with the name, no expression and no target, after the others.
	 */
	public GotoCondition addCondition( String name )
	{
		GotoConditionConfig conditionConfig = gotoStepConfig.addNewCondition();
		conditionConfig.setName( name );
		conditionConfig.setType( GotoConditionTypeConfig.XPATH.toString() );
		GotoCondition condition = new GotoCondition( conditionConfig );
		conditions.add( condition );
		notifyPropertyChanged( CONDITIONS_PROPERTY, null, condition );
		return condition;
	}

	public void removeConditionAt( int index )
	{
		GotoCondition condition = conditions.remove( index );
		// The same index removes the paired config element, since the list and the config keep one
		// order.
		gotoStepConfig.removeCondition( index );
		// Drops the listeners of the removed condition so they no longer hold on to it.
		condition.release();
		notifyPropertyChanged( CONDITIONS_PROPERTY, condition, null );
	}

	/**
	 * Moves the condition by the offset among the conditions; conditions are tried in their order.
	 */
	public void moveCondition( int index, int offset )
	{
		int target = index + offset;
		// Moves by zero or past either end do nothing; index itself must be a valid position, or
		// get throws IndexOutOfBoundsException.
		if( offset == 0 || target < 0 || target >= conditions.size() )
		{
			return;
		}
		GotoCondition condition = conditions.get( index );
		// The config is copied first because removing the element below discards its content.
		GotoConditionConfig moved = ( GotoConditionConfig )condition.getConfig().copy();
		gotoStepConfig.removeCondition( index );
		// target is an index into the list after the removal: for A,B,C, moving index 0 by 2
		// removes A to leave B,C and inserts at 2 to give B,C,A; moving index 2 by -1 gives A,C,B.
		GotoConditionConfig conditionConfig = gotoStepConfig.insertNewCondition( target );
		conditionConfig.set( moved );
		condition.setConfig( conditionConfig );
		conditions.remove( index );
		conditions.add( target, condition );
		notifyPropertyChanged( CONDITIONS_PROPERTY, null, condition );
	}

	/**
	 * The response of the nearest request step before this one, or null when there is no such
	 * step or it has no response yet.
	 */
	public Response getPreviousResponse()
	{
		// The search is left to the test case, starting from this step; a found step without a
		// test request also counts as having no response.
		SamplerTestStep samplerStep = getTestCase().findPreviousStepOfType( this, SamplerTestStep.class );
		if( samplerStep == null || samplerStep.getTestRequest() == null )
		{
			return null;
		}
		return samplerStep.getTestRequest().getResponse();
	}

	/**
	 * The first condition that holds on the response, or null when none does.
	 */
	public GotoCondition findMatchingCondition( String responseContent ) throws Exception
	{
		// Iterates over a copy so that a condition added or removed during evaluation does not
		// break the loop; conditions are tried in list order and the first true one wins.
		for( GotoCondition condition : new ArrayList<GotoCondition>( conditions ) )
		{
			if( condition.evaluate( responseContent ) )
			{
				return condition;
			}
		}
		return null;
	}

	@Override
	public TestStepResult run( TestCaseRunner runner, TestCaseRunContext context )
	{
		WsdlTestStepResult result = new WsdlTestStepResult( this );
		result.startTimer();
		canceled = false;
		try
		{
			Response response = getPreviousResponse();
			if( response == null )
			{
				result.addMessage( "Missing response in previous request step" );
				result.setStatus( TestStepResult.TestStepStatus.FAILED );
				return result;
			}

			// The content is taken as XML because the conditions are XPath; any exception from
			// parsing or evaluation reaches the catch below and fails the step.
			GotoCondition condition = findMatchingCondition( response.getContentAsXml() );
			// A cancel during evaluation wins over any match, so no jump is made.
			if( canceled )
			{
				result.setStatus( TestStepResult.TestStepStatus.CANCELED );
			}
			else if( condition == null )
			{
				result.addMessage( "No condition was true for the response, going on with the next step" );
				result.setStatus( TestStepResult.TestStepStatus.OK );
			}
			else if( condition.getTargetStep() == null || getTestCase().getTestStepByName( condition.getTargetStep() ) == null )
			{
				result.addMessage( "Missing target step [" + condition.getTargetStep() + "] of condition ["
						+ condition.getName() + "]" );
				result.setStatus( TestStepResult.TestStepStatus.FAILED );
			}
			else
			{
				result.addMessage( "Matched condition [" + condition.getName() + "], going to step ["
						+ condition.getTargetStep() + "]" );
				// The runner performs the jump; this step itself ends with OK.
				runner.gotoStepByName( condition.getTargetStep() );
				result.setStatus( TestStepResult.TestStepStatus.OK );
			}
		}
		catch( Exception e )
		{
			result.setError( e );
			result.setStatus( TestStepResult.TestStepStatus.FAILED );
		}
		finally
		{
			result.stopTimer();
		}
		return result;
	}

	@Override
	public boolean cancel()
	{
		canceled = true;
		return true;
	}

	@Override
	public void release()
	{
		if( getTestCase().getTestSuite() != null )
		{
			getTestCase().getTestSuite().removeTestSuiteListener( testSuiteListener );
		}
		for( GotoCondition condition : conditions )
		{
			condition.release();
		}
		super.release();
	}

	/**
	 * Whether the XPath, with its "declare namespace p='uri';" statements, is true on the XML.
	 * The XPath's result is read as a boolean, so a path that selects a node holds.
	 */
	public static boolean evaluateCondition( String expression, String xml ) throws Exception
	{
		// A null or blank expression or XML counts as false without parsing anything.
		if( expression == null || expression.isBlank() || xml == null || xml.isBlank() )
		{
			return false;
		}
		Map<String, String> namespaces = new HashMap<String, String>();
		String path = expression;
		Matcher matcher = NAMESPACE_DECLARATION.matcher( path );
		// Each declaration found is recorded and cut off, and matching starts again at the new
		// start of the path: with "declare namespace s='urn:a'; //s:Body" the map holds s for
		// urn:a and the path left is " //s:Body", trimmed before evaluation. A later declaration
		// of the same prefix replaces the earlier one.
		while( matcher.find() )
		{
			namespaces.put( matcher.group( 1 ), matcher.group( 2 ) );
			path = path.substring( matcher.end() );
			matcher = NAMESPACE_DECLARATION.matcher( path );
		}

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware( true );
		// Turns on secure processing and bans DOCTYPE declarations: XML that contains a DOCTYPE
		// fails to parse with an exception, which run reports as a failed step.
		factory.setFeature( XMLConstants.FEATURE_SECURE_PROCESSING, true );
		factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
		org.w3c.dom.Document document = factory.newDocumentBuilder().parse( new InputSource( new StringReader( xml ) ) );

		XPath xpath = XPathFactory.newInstance().newXPath();
		xpath.setNamespaceContext( new NamespaceContext()
		{
			@Override
			public String getNamespaceURI( String prefix )
			{
				// A prefix that no statement declared resolves to the empty namespace URI instead
				// of raising an error.
				return namespaces.getOrDefault( prefix, XMLConstants.NULL_NS_URI );
			}

			@Override
			public String getPrefix( String namespaceURI )
			{
				// Returns the first prefix found for the URI; when several prefixes share a URI,
				// the HashMap order decides which one.
				for( Map.Entry<String, String> entry : namespaces.entrySet() )
				{
					if( entry.getValue().equals( namespaceURI ) )
					{
						return entry.getKey();
					}
				}
				return null;
			}

			@Override
			public Iterator<String> getPrefixes( String namespaceURI )
			{
				String prefix = getPrefix( namespaceURI );
				return prefix == null ? Collections.emptyIterator() : List.of( prefix ).iterator();
			}
		} );
		// BOOLEAN converts the result by XPath rules: a non-empty node set, a non-zero number or a
		// non-empty string is true.
		return ( Boolean )xpath.evaluate( path.trim(), document, XPathConstants.BOOLEAN );
	}

	/**
	 * One condition of the step: its name, its XPath and the step it goes to. Changes are
	 * written to its config and told to its listeners.
	 */
	public class GotoCondition
	{
		public static final String NAME_PROPERTY = "name";
		public static final String EXPRESSION_PROPERTY = "expression";
		public static final String TARGET_STEP_PROPERTY = "targetStep";

		private GotoConditionConfig config;
		private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );

		GotoCondition( GotoConditionConfig config )
		{
			this.config = config;
		}

		GotoConditionConfig getConfig()
		{
			return config;
		}

		void setConfig( GotoConditionConfig config )
		{
			this.config = config;
		}

		public String getName()
		{
			// A missing name reads as an empty string, so comparisons such as the one in
			// getConditionByName never see null.
			return config.getName() == null ? "" : config.getName();
		}

		public void setName( String name )
		{
			String old = getName();
			config.setName( name );
			// PropertyChangeSupport fires nothing when the old and new values are equal and
			// non-null.
			propertyChangeSupport.firePropertyChange( NAME_PROPERTY, old, name );
		}

		public String getType()
		{
			return config.getType();
		}

		public String getExpression()
		{
			return config.getExpression();
		}

		public void setExpression( String expression )
		{
			String old = getExpression();
			config.setExpression( expression );
			propertyChangeSupport.firePropertyChange( EXPRESSION_PROPERTY, old, expression );
		}

		public String getTargetStep()
		{
			return config.getTargetStep();
		}

		public void setTargetStep( String targetStep )
		{
			String old = getTargetStep();
			config.setTargetStep( targetStep );
			propertyChangeSupport.firePropertyChange( TARGET_STEP_PROPERTY, old, targetStep );
		}

		/**
		 * Whether the condition holds on the XML content.
		 */
		public boolean evaluate( String content ) throws Exception
		{
			return evaluateCondition( getExpression(), content );
		}

		public void addPropertyChangeListener( PropertyChangeListener listener )
		{
			propertyChangeSupport.addPropertyChangeListener( listener );
		}

		public void removePropertyChangeListener( PropertyChangeListener listener )
		{
			propertyChangeSupport.removePropertyChangeListener( listener );
		}

		public void release()
		{
			// Removes every listener registered on this condition; the condition itself stays
			// usable.
			for( PropertyChangeListener listener : propertyChangeSupport.getPropertyChangeListeners() )
			{
				propertyChangeSupport.removePropertyChangeListener( listener );
			}
		}
	}

	/**
	 * Keeps the targets in step with the test case: a renamed target is followed, a removed one
	 * is cleared.
	 */
	private class InternalTestSuiteListener extends TestSuiteListenerAdapter
	{
		@Override
		public void testStepRemoved( TestStep testStep, int index )
		{
			// The listener hears about the whole suite, so removals in other test cases are
			// ignored.
			if( testStep.getTestCase() != getTestCase() )
			{
				return;
			}
			for( GotoCondition condition : conditions )
			{
				// A condition whose target is the removed step's name loses its target, and its
				// listeners get a targetStep change to null.
				if( testStep.getName().equals( condition.getTargetStep() ) )
				{
					condition.setTargetStep( null );
				}
			}
		}
	}
}
