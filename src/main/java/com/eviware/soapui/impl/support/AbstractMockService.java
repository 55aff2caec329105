package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.GenericMockServiceConfig;
import com.eviware.soapui.config.ScriptConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlSubmitContext;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionsSupportHolder;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.GenericMockDispatcher;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.mock.MockServiceListener;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.core.Logging;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base of all virtual services: keeps the mock operations, the service and run listeners, the
 * runner that serves the service and the last result it produced.
 */
public abstract class AbstractMockService<MockOperationType extends MockOperation, MockServiceConfigType extends GenericMockServiceConfig, Dispatcher extends GenericMockDispatcher>
		extends AbstractWsdlModelItem<MockServiceConfigType> implements MockService<MockOperationType, Dispatcher>,
		AssertionsSupportHolder
{
	private final List<MockOperationType> mockOperations = new ArrayList<MockOperationType>();
	private final Set<MockServiceListener> mockServiceListeners = new CopyOnWriteArraySet<MockServiceListener>();
	private final Set<MockRunListener> mockRunListeners = new CopyOnWriteArraySet<MockRunListener>();
	private MockRunner mockRunner;
	private MockResult<MockRequest, MockResponse> lastMockResult;
	private AssertionsSupport assertionsSupport;
	private final XmlBeansPropertiesTestPropertyHolder propertyHolder;

	protected AbstractMockService( MockServiceConfigType config, ModelItem parent, String icon )
	{
		super( config, parent, icon );
		propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this,
				config.getProperties() == null ? config.addNewProperties() : config.getProperties() );
	}

	/**
	 * The properties of the service, kept in its config; its scripts and responses expand them.
	 */
	public XmlBeansPropertiesTestPropertyHolder getPropertyHolder()
	{
		return propertyHolder;
	}

	@Override
	public String[] getPropertyNames()
	{
		return propertyHolder.getPropertyNames();
	}

	@Override
	public TestProperty getProperty( String name )
	{
		return propertyHolder.getProperty( name );
	}

	@Override
	public Map<String, TestProperty> getProperties()
	{
		return propertyHolder.getProperties();
	}

	@Override
	public List<TestProperty> getPropertyList()
	{
		return propertyHolder.getPropertyList();
	}

	@Override
	public TestProperty getPropertyAt( int index )
	{
		return propertyHolder.getPropertyAt( index );
	}

	@Override
	public int getPropertyCount()
	{
		return propertyHolder.getPropertyCount();
	}

	@Override
	public boolean hasProperty( String name )
	{
		return propertyHolder.hasProperty( name );
	}

	@Override
	public String getPropertyValue( String name )
	{
		return propertyHolder.getPropertyValue( name );
	}

	@Override
	public void setPropertyValue( String name, String value )
	{
		propertyHolder.setPropertyValue( name, value );
	}

	@Override
	public void addTestPropertyListener( TestPropertyListener listener )
	{
		propertyHolder.addTestPropertyListener( listener );
	}

	@Override
	public void removeTestPropertyListener( TestPropertyListener listener )
	{
		propertyHolder.removeTestPropertyListener( listener );
	}

	@Override
	public String getPropertiesLabel()
	{
		return "Virtual Service Properties";
	}

	/**
	 * The assertions of the service are read from and written to its config, so they are saved
	 * with it.
	 */
	protected void initAssertions( MockServiceConfigType config )
	{
		assertionsSupport = new AssertionsSupport( this, new AssertableConfig()
		{
			@Override
			public TestAssertionConfig addNewAssertion()
			{
				return config.addNewAssertion();
			}

			@Override
			public List<TestAssertionConfig> getAssertionList()
			{
				return config.getAssertionList();
			}

			@Override
			public void removeAssertion( int ix )
			{
				config.removeAssertion( ix );
			}

			@Override
			public TestAssertionConfig insertAssertion( TestAssertionConfig source, int ix )
			{
				TestAssertionConfig newConf = config.insertNewAssertion( ix );
				newConf.set( source );
				return newConf;
			}
		} );
	}

	public abstract String getAnalyticsTypeString();

	public abstract String[] getCompleteAnalyticsStrings();

	public abstract String getAssertablePath();

	/**
	 * Removes the config entry of the operation at index, once it is gone from the model list.
	 */
	protected abstract void removeMockOperationFromConfig( int index );

	/**
	 * The project of the service, which is its parent.
	 */
	@Override
	public WsdlProject getProject()
	{
		return ( WsdlProject )getParent();
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		return getMockOperationList();
	}

	public int getMockOperationCount()
	{
		return mockOperations.size();
	}

	public MockOperationType getMockOperationAt( int index )
	{
		return mockOperations.get( index );
	}

	@Override
	public MockOperationType getMockOperationByName( String name )
	{
		return ModelSupport.findModelItemByName( mockOperations, name );
	}

	@Override
	public List<MockOperationType> getMockOperationList()
	{
		return new ArrayList<MockOperationType>( mockOperations );
	}

	/**
	 * Adds an operation that is already in the config to the model and tells the listeners.
	 */
	protected void addMockOperation( MockOperationType mockOperation )
	{
		mockOperations.add( mockOperation );
		fireMockOperationAdded( mockOperation );
	}

	@Override
	public void removeMockOperation( MockOperationType mockOperation )
	{
		int index = mockOperations.indexOf( mockOperation );
		if( index < 0 )
		{
			return;
		}
		mockOperations.remove( index );
		try
		{
			fireMockOperationRemoved( mockOperation );
		}
		finally
		{
			if( mockOperation instanceof AbstractWsdlModelItem<?> item )
			{
				item.release();
			}
			removeMockOperationFromConfig( index );
		}
	}

	@Override
	public void addMockServiceListener( MockServiceListener listener )
	{
		mockServiceListeners.add( listener );
	}

	@Override
	public void removeMockServiceListener( MockServiceListener listener )
	{
		mockServiceListeners.remove( listener );
	}

	public void fireMockOperationAdded( MockOperation mockOperation )
	{
		for( MockServiceListener listener : mockServiceListeners )
		{
			listener.mockOperationAdded( mockOperation );
		}
	}

	public void fireMockOperationRemoved( MockOperation mockOperation )
	{
		for( MockServiceListener listener : mockServiceListeners )
		{
			listener.mockOperationRemoved( mockOperation );
		}
	}

	@Override
	public void addMockRunListener( MockRunListener listener )
	{
		mockRunListeners.add( listener );
	}

	@Override
	public void removeMockRunListener( MockRunListener listener )
	{
		mockRunListeners.remove( listener );
	}

	public MockRunListener[] getMockRunListeners()
	{
		return mockRunListeners.toArray( new MockRunListener[0] );
	}

	public MockRunner getMockRunner()
	{
		return mockRunner;
	}

	/**
	 * Set by the runner when it starts serving this service, and cleared when it stops.
	 */
	public void setMockRunner( MockRunner mockRunner )
	{
		this.mockRunner = mockRunner;
	}

	@Override
	public boolean isRunning()
	{
		return mockRunner != null && mockRunner.isRunning();
	}

	public MockResult<MockRequest, MockResponse> getLastMockResult()
	{
		return lastMockResult;
	}

	/**
	 * Keeps the result as the last one and tells every run listener of it.
	 */
	@SuppressWarnings( "unchecked" )
	public void fireOnMockResult( MockResult result )
	{
		lastMockResult = result;
		if( result != null && getAssertionCount() > 0 )
		{
			applyAssertions( result );
		}
		for( MockRunListener listener : mockRunListeners )
		{
			listener.onMockResult( result );
		}
	}

	/**
	 * Runs the start script of the service, if it has one, when its runner starts.
	 */
	public Object runStartScript( WsdlMockRunContext runContext, MockRunner runner ) throws Exception
	{
		return runScript( getConfig().getStartScript(), runContext, runner );
	}

	/**
	 * Runs the stop script of the service, if it has one, when its runner stops.
	 */
	public Object runStopScript( WsdlMockRunContext runContext, MockRunner runner ) throws Exception
	{
		return runScript( getConfig().getStopScript(), runContext, runner );
	}

	private Object runScript( ScriptConfig script, WsdlMockRunContext runContext, MockRunner runner ) throws Exception
	{
		if( script == null || StringUtils.isNullOrEmpty( script.getStringValue() ) )
		{
			return null;
		}
		SoapUIScriptEngine scriptEngine = SoapUIScriptEngineRegistry.create( this );
		try
		{
			scriptEngine.setScript( script.getStringValue() );
			scriptEngine.setVariable( "context", runContext );
			scriptEngine.setVariable( "mockRunner", runner );
			scriptEngine.setVariable( "log", Logging.ensureGroovyLog() );
			return scriptEngine.run();
		}
		finally
		{
			scriptEngine.release();
		}
	}

	/**
	 * Asserts the request of the result (and the response the service sent) with each enabled
	 * assertion of the service.
	 */
	public void applyAssertions( MockResult mockResult )
	{
		runRequestAssertions( new MockResultMessageExchange( mockResult, this ), new WsdlSubmitContext( this ) );
	}

	/**
	 * The status of the assertions on the last request; unknown until a request came.
	 */
	@Override
	public AssertionStatus getAssertionStatus()
	{
		return lastMockResult == null ? AssertionStatus.UNKNOWN : assertionsSupport.getAssertionStatus();
	}

	public AssertionsSupport getAssertionsSupport()
	{
		return assertionsSupport;
	}

	@Override
	public ModelItem getModelItem()
	{
		return this;
	}

	/**
	 * A virtual service may serve operations of several interfaces, so it has no single one.
	 */
	@Override
	public Interface getInterface()
	{
		return null;
	}

	@Override
	public String getDefaultAssertableContent()
	{
		return "";
	}

	/**
	 * The content of the last request received, when it is XML; null otherwise.
	 */
	@Override
	public String getAssertableContentAsXml()
	{
		String content = getAssertableContent();
		return content != null && XmlUtils.seemsToBeXml( content ) ? content : null;
	}

	/**
	 * A virtual service asserts the requests it receives.
	 */
	@Override
	public TestAssertionRegistry.AssertableType getAssertableType()
	{
		return TestAssertionRegistry.AssertableType.REQUEST;
	}

	@Override
	public void afterLoad()
	{
		super.afterLoad();
		for( MockOperationType mockOperation : mockOperations )
		{
			if( mockOperation instanceof AbstractWsdlModelItem<?> item )
			{
				item.afterLoad();
			}
		}
	}

	@Override
	public void beforeSave()
	{
		super.beforeSave();
		for( MockOperationType mockOperation : mockOperations )
		{
			if( mockOperation instanceof AbstractWsdlModelItem<?> item )
			{
				item.beforeSave();
			}
		}
	}

	@Override
	public void release()
	{
		super.release();
		if( isRunning() )
		{
			mockRunner.stop();
		}
		for( MockOperationType mockOperation : mockOperations )
		{
			if( mockOperation instanceof AbstractWsdlModelItem<?> item )
			{
				item.release();
			}
		}
		mockServiceListeners.clear();
		mockRunListeners.clear();
		assertionsSupport.release();
	}
}
