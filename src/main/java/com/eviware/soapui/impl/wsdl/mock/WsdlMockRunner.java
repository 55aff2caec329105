package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.monitor.MockEngine;
import com.welvitro.ready.core.Logging;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

/**
 * Runs an HTTP virtual service on the mock engine: the engine hands it every request sent to the
 * service's port and path, and the service turns each into a mock result.
 */
public class WsdlMockRunner implements MockRunner
{
	private final AbstractHttpMockService<?, ?> mockService;
	private final WsdlMockRunContext mockContext;
	private final MockEngine mockEngine;
	private boolean running;

	public WsdlMockRunner( AbstractHttpMockService<?, ?> mockService )
	{
		this( mockService, SoapUIProCore.getInstance().getMockEngine() );
	}

	public WsdlMockRunner( AbstractHttpMockService<?, ?> mockService, MockEngine mockEngine )
	{
		this.mockService = mockService;
		this.mockEngine = mockEngine;
		this.mockContext = new WsdlMockRunContext( mockService );
	}

	/**
	 * Runs the service's start script and registers the runner with the engine, so the service
	 * answers on its local port.
	 */
	@Override
	public void start() throws Exception
	{
		mockService.runStartScript( mockContext, this );
		mockEngine.startMockService( this );
		running = true;
		mockService.setMockRunner( this );
		for( MockRunListener listener : mockService.getMockRunListeners() )
		{
			listener.onMockRunnerStart( this );
		}
	}

	@Override
	public void stop()
	{
		if( !running )
		{
			return;
		}
		mockEngine.stopMockService( this );
		running = false;
		try
		{
			mockService.runStopScript( mockContext, this );
		}
		catch( Exception e )
		{
			Logging.logError( e, "Stop script of [" + mockService.getName() + "] failed" );
		}
		for( MockRunListener listener : mockService.getMockRunListeners() )
		{
			listener.onMockRunnerStop( this );
		}
		mockService.setMockRunner( null );
	}

	@Override
	public boolean isRunning()
	{
		return running;
	}

	@Override
	public WsdlMockRunContext getMockContext()
	{
		return mockContext;
	}

	public AbstractHttpMockService<?, ?> getMockService()
	{
		return mockService;
	}

	/**
	 * A run listener may answer the request itself; otherwise the service builds the request and
	 * its result. Either result is kept as the service's last one and given to the listeners.
	 */
	@Override
	public MockResult dispatchRequest( HttpServletRequest request, HttpServletResponse response ) throws DispatchException
	{
		try
		{
			MockResult result = null;
			for( MockRunListener listener : mockService.getMockRunListeners() )
			{
				MockResult listenerResult = listener.onMockRequest( this, request, response );
				if( listenerResult != null )
				{
					result = listenerResult;
				}
			}
			if( result == null )
			{
				MockRequest mockRequest = mockService.createMockRequest( request, response, mockContext );
				result = mockService.createMockResult( mockRequest );
			}
			mockService.fireOnMockResult( result );
			return result;
		}
		catch( DispatchException e )
		{
			throw e;
		}
		catch( Exception e )
		{
			throw new DispatchException( "Failed to dispatch request to [" + mockService.getName() + "]: " + e );
		}
	}
}
