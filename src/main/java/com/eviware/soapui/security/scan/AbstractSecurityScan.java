package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.ExecutionStrategyConfig;
import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.config.StrategyTypeConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestStep;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the scans of a security test: backed by a SecurityScanConfig of the security test, run
 * against the requests of one test step. Each scan type decides how it is configured and shown.
 */
public abstract class AbstractSecurityScan extends AbstractWsdlModelItem<SecurityScanConfig> implements SecurityScan
{
	public static final String EXECUTION_STRATEGY_PROPERTY = AbstractSecurityScan.class.getName() + "@executionStrategy";
	public static final String EXECUTION_DELAY_PROPERTY = AbstractSecurityScan.class.getName() + "@executionDelay";
	public static final String APPLY_FOR_FAILED_STEP_PROPERTY = AbstractSecurityScan.class.getName() + "@applyForFailedStep";
	public static final String RUN_ONLY_ONCE_PROPERTY = AbstractSecurityScan.class.getName() + "@runOnlyOnce";
	public static final int DEFAULT_EXECUTION_DELAY = 100;

	private final TestStep testStep;

	private final AssertionsSupport assertionsSupport;

	protected AbstractSecurityScan( TestStep testStep, SecurityScanConfig config, ModelItem parent, String icon )
	{
		super( config, parent, icon );
		this.testStep = testStep;
		assertionsSupport = new AssertionsSupport( this, new AssertableConfig()
		{
			@Override
			public TestAssertionConfig addNewAssertion()
			{
				return getConfig().addNewAssertion();
			}

			@Override
			public List<TestAssertionConfig> getAssertionList()
			{
				return getConfig().getAssertionList();
			}

			@Override
			public void removeAssertion( int ix )
			{
				getConfig().removeAssertion( ix );
			}

			@Override
			public TestAssertionConfig insertAssertion( TestAssertionConfig source, int ix )
			{
				TestAssertionConfig newConfig = getConfig().insertNewAssertion( ix );
				newConfig.set( source );
				return newConfig;
			}
		} );
	}

	public TestStep getTestStep()
	{
		return testStep;
	}

	/**
	 * The interface of the request the scanned step sends; steps without a request have none.
	 */
	public Interface getInterface()
	{
		if( testStep instanceof SamplerTestStep samplerTestStep && samplerTestStep.getTestRequest() != null
				&& samplerTestStep.getTestRequest().getOperation() != null )
		{
			return samplerTestStep.getTestRequest().getOperation().getInterface();
		}
		return null;
	}

	/**
	 * The text shown for the scan in reports: its own description, or the description of its type.
	 */
	public String getReportDescription()
	{
		String description = getDescription();
		return description == null || description.isBlank() ? getScanTypeDescription() : description;
	}

	/**
	 * The type of the scan, as its factory registered it.
	 */
	public String getType()
	{
		return getConfig().getType();
	}

	/**
	 * How the scan's values are sent: one parameter changed per request, or all parameters at
	 * once; scans that do not change parameters have no strategy.
	 */
	public StrategyTypeConfig.Enum getExecutionStrategy()
	{
		return getExecutionStrategyConfig().getStrategy();
	}

	/**
	 * Changes the strategy, unless the scan's strategy is fixed (immutable).
	 */
	public void setExecutionStrategy( StrategyTypeConfig.Enum strategy )
	{
		ExecutionStrategyConfig config = getExecutionStrategyConfig();
		StrategyTypeConfig.Enum old = config.getStrategy();
		if( config.getImmutable() || strategy == null || strategy.equals( old ) )
			return;
		config.setStrategy( strategy );
		notifyPropertyChanged( EXECUTION_STRATEGY_PROPERTY, old, strategy );
	}

	/**
	 * The delay in milliseconds between the requests of the scan.
	 */
	public int getExecutionDelay()
	{
		return getExecutionStrategyConfig().getDelay();
	}

	public void setExecutionDelay( int delay )
	{
		int old = getExecutionDelay();
		if( old == delay )
			return;
		getExecutionStrategyConfig().setDelay( Math.max( 0, delay ) );
		notifyPropertyChanged( EXECUTION_DELAY_PROPERTY, old, delay );
	}

	/**
	 * Whether the scan also runs when the original request of its test step failed.
	 */
	public boolean isApplyForFailedStep()
	{
		return getConfig().getApplyForFailedStep();
	}

	public void setApplyForFailedStep( boolean apply )
	{
		boolean old = isApplyForFailedStep();
		getConfig().setApplyForFailedStep( apply );
		notifyPropertyChanged( APPLY_FOR_FAILED_STEP_PROPERTY, old, apply );
	}

	/**
	 * Whether the scan runs only once in a security test run, not on each run of its test step
	 * (when the step is run several times, by a loop or a data source).
	 */
	public boolean isRunOnlyOnce()
	{
		return getConfig().getRunOnlyOnce();
	}

	public void setRunOnlyOnce( boolean runOnlyOnce )
	{
		boolean old = isRunOnlyOnce();
		getConfig().setRunOnlyOnce( runOnlyOnce );
		notifyPropertyChanged( RUN_ONLY_ONCE_PROPERTY, old, runOnlyOnce );
	}

	/**
	 * The strategy config of the scan, created with one parameter per request and a delay of
	 * DEFAULT_EXECUTION_DELAY when the scan has none yet.
	 */
	private ExecutionStrategyConfig getExecutionStrategyConfig()
	{
		ExecutionStrategyConfig config = getConfig().getExecutionStrategy();
		if( config == null )
		{
			config = getConfig().addNewExecutionStrategy();
			config.setStrategy( StrategyTypeConfig.ONE_BY_ONE );
			config.setDelay( DEFAULT_EXECUTION_DELAY );
		}
		return config;
	}

	/* ASSERTIONS: they check the responses to the requests the scan sends */

	public TestAssertion addAssertion( String selection )
	{
		return assertionsSupport.addWsdlAssertion( selection );
	}

	public void addAssertionsListener( AssertionsListener listener )
	{
		assertionsSupport.addAssertionsListener( listener );
	}

	public void removeAssertionsListener( AssertionsListener listener )
	{
		assertionsSupport.removeAssertionsListener( listener );
	}

	public int getAssertionCount()
	{
		return assertionsSupport.getAssertionCount();
	}

	public TestAssertion getAssertionAt( int c )
	{
		return assertionsSupport.getAssertionAt( c );
	}

	public AssertionStatus getAssertionStatus()
	{
		return assertionsSupport.getAssertionStatus();
	}

	public void removeAssertion( TestAssertion assertion )
	{
		try
		{
			assertionsSupport.removeAssertion( ( WsdlMessageAssertion )assertion );
		}
		finally
		{
			( ( WsdlMessageAssertion )assertion ).release();
		}
	}

	public TestAssertion moveAssertion( int ix, int offset )
	{
		return assertionsSupport.moveAssertion( ix, offset );
	}

	public List<TestAssertion> getAssertionList()
	{
		return new ArrayList<TestAssertion>( assertionsSupport.getAssertionList() );
	}

	public Map<String, TestAssertion> getAssertions()
	{
		return assertionsSupport.getAssertions();
	}

	public TestAssertion getAssertionByName( String name )
	{
		return assertionsSupport.getAssertionByName( name );
	}

	public TestAssertion cloneAssertion( TestAssertion source, String name )
	{
		return assertionsSupport.cloneAssertion( source, name );
	}

	public ModelItem getModelItem()
	{
		return this;
	}

	/**
	 * The request of the scanned step, which holds the last response received, while the scan
	 * runs the response to the scan's own request; null for steps that send no request.
	 */
	private Assertable getTestRequestAssertable()
	{
		if( testStep instanceof SamplerTestStep samplerTestStep && samplerTestStep.getTestRequest() instanceof Assertable assertable )
			return assertable;
		return null;
	}

	public String getAssertableContent()
	{
		Assertable request = getTestRequestAssertable();
		return request == null ? null : request.getAssertableContent();
	}

	public String getAssertableContentAsXml()
	{
		Assertable request = getTestRequestAssertable();
		return request == null ? null : request.getAssertableContentAsXml();
	}

	public String getAssertableMetadata()
	{
		Assertable request = getTestRequestAssertable();
		return request == null ? null : request.getAssertableMetadata();
	}

	public String getDefaultAssertableContent()
	{
		Assertable request = getTestRequestAssertable();
		return request == null ? "" : request.getDefaultAssertableContent();
	}

	public TestAssertionRegistry.AssertableType getAssertableType()
	{
		return TestAssertionRegistry.AssertableType.RESPONSE;
	}

	@Override
	public void release()
	{
		assertionsSupport.release();
		super.release();
	}
}
