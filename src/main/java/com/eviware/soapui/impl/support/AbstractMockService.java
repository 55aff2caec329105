package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.BaseMockServiceConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockDispatcher;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.mock.MockServiceListener;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestStep;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base of all virtual services: keeps the mock operations, the service and run listeners, the
 * runner that serves the service and the last result it produced.
 */
public abstract class AbstractMockService<MockOperationType extends MockOperation, MockServiceConfigType extends BaseMockServiceConfig, Dispatcher extends GenericMockDispatcher>
		extends AbstractWsdlModelItem<MockServiceConfigType> implements MockService<MockOperationType, Dispatcher>
{
	private final List<MockOperationType> mockOperations = new ArrayList<MockOperationType>();
	private final Set<MockServiceListener> mockServiceListeners = new CopyOnWriteArraySet<MockServiceListener>();
	private final Set<MockRunListener> mockRunListeners = new CopyOnWriteArraySet<MockRunListener>();
	private MockRunner mockRunner;
	private MockResult<MockRequest, MockResponse> lastMockResult;

	protected AbstractMockService( MockServiceConfigType config, ModelItem parent, String icon )
	{
		super( config, parent, icon );
	}

	/**
	 * Reads the assertions of the service from its config.
	 */
	protected abstract void initAssertions( MockServiceConfigType config );

	public abstract String getAnalyticsTypeString();

	public abstract String[] getCompleteAnalyticsStrings();

	public abstract String getAssertablePath();

	public abstract String getAssertableContent();

	public abstract String getAssertableMetadata();

	public abstract TestStep getTestStep();

	/**
	 * Removes the config entry of the operation at index, once it is gone from the model list.
	 */
	protected abstract void removeMockOperationFromConfig( int index );

	@Override
	public Project getProject()
	{
		return ( Project )getParent();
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
		for( MockRunListener listener : mockRunListeners )
		{
			listener.onMockResult( result );
		}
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
	}
}
