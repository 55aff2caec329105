package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.coverage.tree.ProjectCoverageTreeTableModel;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;
import com.eviware.soapui.model.testsuite.OperationTestStep;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Coverage of a project's interfaces and operations by the messages its test steps, monitor
 * exchanges and mock services sent and got. The project coverage is the sum of its interface
 * coverages; coverage per test suite, test case and test step is computed from the exchanges each
 * element was covered by.
 */
public class ProjectCoverage extends CompositeCoverage<WsdlProject>
{
	private static final Logger log = LogManager.getLogger( ProjectCoverage.class );

	private final CoverageConfig configuration;
	private final Map<Interface<?>, InterfaceCoverage<Interface<?>>> interfaceCoverages = new LinkedHashMap<>();
	private final List<MockService> mockServices = new ArrayList<>();
	private final List<ProjectCoverageListener> listeners = new CopyOnWriteArrayList<>();
	private volatile boolean initialized;

	/**
	 * @param loadDefinitions true to load the interface definitions and build the coverage
	 *                        at once; otherwise that happens in {@link #init()}, and until then
	 *                        only the operations messages are seen for are counted
	 */
	public ProjectCoverage( WsdlProject project, CoverageConfig configuration, boolean loadDefinitions )
	{
		super( project, Type.PROJECT );
		this.configuration = configuration;
		if( loadDefinitions )
		{
			init();
		}
	}

	public CoverageConfig getConfiguration()
	{
		return configuration;
	}

	public boolean isInitialized()
	{
		return initialized;
	}

	/**
	 * Loads the definitions of all interfaces of the project and builds their coverage. The
	 * coverage is initialized when every definition could be loaded.
	 */
	public void init()
	{
		WsdlProject project = getModelItem();
		if( project == null )
		{
			return;
		}

		boolean allLoaded = true;
		for( Interface<?> iface : project.getInterfaceList() )
		{
			if( !loadDefinition( iface ) )
			{
				allLoaded = false;
			}
			getInterfaceCoverage( iface );
		}

		initialized = allLoaded;
		fireCoverageUpdated();
	}

	@Override
	public boolean initialize()
	{
		if( !initialized )
		{
			init();
		}
		return initialized;
	}

	private static boolean loadDefinition( Interface<?> iface )
	{
		try
		{
			if( iface instanceof WsdlInterface wsdlInterface )
			{
				if( wsdlInterface.getDefinition() != null && wsdlInterface.getWsdlContext() != null )
				{
					wsdlInterface.getWsdlContext().getDefinition();
				}
			}
			else if( iface instanceof AbstractRestService restService )
			{
				AbstractDefinitionContext context = restService.getDefinitionContext();
				String definition = restService.getDefinition();
				if( context != null && definition != null && definition.length() > 0 && !context.isLoaded() )
				{
					return context.load();
				}
			}
			return true;
		}
		catch( Exception e )
		{
			log.warn( "Could not load definition of [" + iface.getName() + "] for coverage: " + e.getMessage() );
			return false;
		}
	}

	/**
	 * The coverage of the interface, created when first asked for.
	 */
	@SuppressWarnings( "unchecked" )
	public synchronized InterfaceCoverage getInterfaceCoverage( Interface iface )
	{
		InterfaceCoverage<Interface<?>> coverage = interfaceCoverages.get( iface );
		if( coverage == null )
		{
			coverage = new InterfaceCoverage<Interface<?>>( iface );
			interfaceCoverages.put( iface, coverage );
			add( coverage );
		}
		return coverage;
	}

	public synchronized List<InterfaceCoverage<Interface<?>>> getInterfaceCoverages()
	{
		return new ArrayList<>( interfaceCoverages.values() );
	}

	private OperationCoverage getOperationCoverage( Operation operation )
	{
		if( operation == null || operation.getInterface() == null )
		{
			return null;
		}
		return getInterfaceCoverage( operation.getInterface() ).getOperationCoverage( operation );
	}

	/**
	 * Counts the messages of a test step's result, and the passing assertions of the step as
	 * checks of its response.
	 */
	public void accumulateTestStep( TestStepResult result )
	{
		List<MessageExchange> exchanges = new ArrayList<>();
		if( result instanceof MessageExchangeTestStepResult exchangeResult )
		{
			MessageExchange[] array = exchangeResult.getMessageExchanges();
			if( array != null )
			{
				Collections.addAll( exchanges, array );
			}
		}
		else if( result instanceof MessageExchange exchange )
		{
			exchanges.add( exchange );
		}

		boolean counted = false;
		for( MessageExchange exchange : exchanges )
		{
			OperationCoverage coverage = accumulate( exchange );
			if( coverage == null )
			{
				continue;
			}
			counted = true;

			TestStep step = result.getTestStep();
			if( step instanceof Assertable assertable )
			{
				for( TestAssertion assertion : assertable.getAssertionList() )
				{
					if( !assertion.isDisabled() && assertion.getStatus() == Assertable.AssertionStatus.VALID )
					{
						coverage.accumulateAssertion( exchange, assertion );
					}
				}
			}
		}

		if( counted )
		{
			fireCoverageUpdated();
		}
	}

	/**
	 * Counts the messages of an exchange seen outside a test run (e.g. by the HTTP monitor).
	 */
	public void accumulateMessageExchange( MessageExchange exchange )
	{
		if( accumulate( exchange ) != null )
		{
			fireCoverageUpdated();
		}
	}

	private OperationCoverage accumulate( MessageExchange exchange )
	{
		if( exchange == null )
		{
			return null;
		}
		if( configuration != null && configuration.isOnlyAnswered() && !exchange.hasResponse() )
		{
			return null;
		}

		OperationCoverage coverage = getOperationCoverage( exchange.getOperation() );
		if( coverage != null )
		{
			coverage.accumulate( exchange );
		}
		return coverage;
	}

	/**
	 * Registers a mock service whose results are counted: the interfaces its mock operations
	 * serve get coverage.
	 */
	public synchronized void addMockService( MockService mockService )
	{
		if( mockService == null || mockServices.contains( mockService ) )
		{
			return;
		}
		mockServices.add( mockService );
		for( Object mockOperation : mockService.getMockOperationList() )
		{
			getOperationCoverage( ( ( MockOperation )mockOperation ).getOperation() );
		}
	}

	/**
	 * Counts the request a mock service got and the response it sent.
	 */
	public void accumulateMockResult( MockService mockService, MockResult result )
	{
		if( result == null || result.getMockOperation() == null )
		{
			return;
		}
		addMockService( mockService );

		OperationCoverage coverage = getOperationCoverage( result.getMockOperation().getOperation() );
		if( coverage == null )
		{
			return;
		}

		MockRequest request = result.getMockRequest();
		String requestContent = request == null ? null : request.getRequestContent();
		String responseContent = result.getResponseContent();
		boolean hasResponse = responseContent != null && responseContent.length() > 0;
		if( configuration != null && configuration.isOnlyAnswered() && !hasResponse )
		{
			return;
		}

		coverage.accumulate( requestContent != null && requestContent.length() > 0, hasResponse,
				result instanceof MessageExchange ? ( MessageExchange )result : null );
		if( coverage instanceof WsdlOperationCoverage wsdlCoverage )
		{
			wsdlCoverage.accumulateMessages( requestContent, hasResponse ? responseContent : null,
					result instanceof MessageExchange ? ( MessageExchange )result : null );
		}
		fireCoverageUpdated();
	}

	/**
	 * Coverage of the operations the test suite's steps call by the messages of its steps.
	 */
	public Coverage getTestSuiteCoverage( TestSuite testSuite )
	{
		List<TestStep> steps = new ArrayList<>();
		for( TestCase testCase : testSuite.getTestCaseList() )
		{
			steps.addAll( testCase.getTestStepList() );
		}
		return buildCoverage( testSuite, Type.TESTSUITE, steps );
	}

	/**
	 * Coverage of the operations the test case's steps call by the messages of its steps.
	 */
	public Coverage getTestCaseCoverage( TestCase testCase )
	{
		return buildCoverage( testCase, Type.TESTCASE, testCase.getTestStepList() );
	}

	/**
	 * Coverage of the operations the step calls by the messages of the step.
	 */
	public Coverage getTestStepCoverage( TestStep testStep )
	{
		return buildCoverage( testStep, null, Collections.singletonList( testStep ) );
	}

	private synchronized Coverage buildCoverage( com.eviware.soapui.model.ModelItem modelItem, Type type,
			Collection<? extends TestStep> steps )
	{
		BasicCoverage result = type == null ? new BasicCoverage( modelItem ) : new BasicCoverage( modelItem, type );

		// The operations the steps call, and those any of them sent messages to.
		Set<OperationCoverage> operations = new LinkedHashSet<>();
		for( TestStep step : steps )
		{
			if( step instanceof OperationTestStep operationStep )
			{
				OperationCoverage coverage = getOperationCoverage( operationStep.getOperation() );
				if( coverage != null )
				{
					operations.add( coverage );
				}
			}
		}
		for( InterfaceCoverage<Interface<?>> ifaceCoverage : interfaceCoverages.values() )
		{
			for( OperationCoverage coverage : ifaceCoverage.getOperationCoverages() )
			{
				if( coverage.getCoverageCount( steps ) > 0 )
				{
					operations.add( coverage );
				}
			}
		}

		for( OperationCoverage coverage : operations )
		{
			for( int i = 0; i < coverage.getElementCount(); i++ )
			{
				result.incrementElementCount();
			}
			for( int i = coverage.getCoverageCount( steps ); i > 0; i-- )
			{
				result.incrementCoverageCount();
			}
			for( int i = coverage.getAssertionCoverageCount( steps ); i > 0; i-- )
			{
				result.incrementAssertionCoverageCount();
			}
		}
		return result;
	}

	/**
	 * Forgets all messages counted so far; the interfaces and operations stay.
	 */
	public void clear()
	{
		synchronized( this )
		{
			for( InterfaceCoverage<Interface<?>> coverage : interfaceCoverages.values() )
			{
				coverage.clear();
			}
		}
		fireCoverageUpdated();
	}

	public void addProjectCoverageListener( ProjectCoverageListener listener )
	{
		listeners.add( listener );
	}

	public void removeProjectCoverageListener( ProjectCoverageListener listener )
	{
		listeners.remove( listener );
	}

	private void fireCoverageUpdated()
	{
		for( ProjectCoverageListener listener : listeners )
		{
			try
			{
				listener.coverageUpdated( this );
			}
			catch( Exception e )
			{
				log.error( "Coverage listener failed", e );
			}
		}
	}

	@Override
	public synchronized void release()
	{
		listeners.clear();
		mockServices.clear();
		for( InterfaceCoverage<Interface<?>> coverage : interfaceCoverages.values() )
		{
			coverage.release();
		}
		interfaceCoverages.clear();
		removeAll();
		initialized = false;
		super.release();
	}

	private ProjectCoverageTreeTableModel treeModel;

	/**
	 * The tree table of this coverage that the coverage panels show; one is shared until it is
	 * released.
	 */
	public synchronized ProjectCoverageTreeTableModel getTreeModel()
	{
		if( treeModel == null || treeModel.isReleased() )
		{
			treeModel = new ProjectCoverageTreeTableModel( this );
		}
		return treeModel;
	}
}
