package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.StringUtils;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * A SOAP virtual service: each of its operations mocks one operation of a WSDL interface of the
 * project, and a request goes to the operation its SOAPAction or its SOAP body names.
 */
public class WsdlMockService extends AbstractHttpMockService<WsdlMockOperation, MockServiceConfig>
{
	public WsdlMockService( Project project, MockServiceConfig config )
	{
		super( config, project, "/virtual_service.svg" );

		for( MockOperationConfig operationConfig : config.getMockOperationList() )
		{
			addMockOperation( buildMockOperation( operationConfig ) );
		}
	}

	protected WsdlMockOperation buildMockOperation( MockOperationConfig config )
	{
		return new WsdlMockOperation( this, config );
	}

	protected WsdlMockOperation buildMockOperation( MockOperationConfig config, WsdlOperation operation )
	{
		return new WsdlMockOperation( this, config, operation );
	}

	/**
	 * Adds a virtual operation for the operation, with one response built from its definition.
	 */
	public WsdlMockOperation addNewMockOperation( WsdlOperation operation )
	{
		MockOperationConfig operationConfig = getConfig().addNewMockOperation();
		operationConfig.setName( operation.getName() );
		WsdlMockOperation mockOperation = buildMockOperation( operationConfig, operation );
		mockOperation.addNewMockResponse( "Response 1", true );
		addMockOperation( mockOperation );
		fireMockOperationAdded( mockOperation );
		return mockOperation;
	}

	/**
	 * The virtual operation that mocks the operation; null when there is none.
	 */
	public WsdlMockOperation getMockOperation( Operation operation )
	{
		for( WsdlMockOperation mockOperation : getMockOperationList() )
		{
			if( mockOperation.getOperation() == operation )
			{
				return mockOperation;
			}
		}
		return null;
	}

	/**
	 * The interfaces whose operations this service mocks, each once, in the order of the
	 * operations.
	 */
	public WsdlInterface[] getMockedInterfaces()
	{
		Set<WsdlInterface> interfaces = new LinkedHashSet<WsdlInterface>();
		for( WsdlMockOperation mockOperation : getMockOperationList() )
		{
			if( mockOperation.getInterface() != null )
			{
				interfaces.add( mockOperation.getInterface() );
			}
		}
		return interfaces.toArray( new WsdlInterface[ interfaces.size() ] );
	}

	@Override
	public Set<Interface> getUsedInterfaces()
	{
		return new LinkedHashSet<Interface>( List.of( getMockedInterfaces() ) );
	}

	@Override
	protected void removeMockOperationFromConfig( int index )
	{
		getConfig().removeMockOperation( index );
	}

	public MockServiceConfig getMockServiceConfig()
	{
		return getConfig();
	}

	public String getIncomingWss()
	{
		return getConfig().getIncomingWss();
	}

	public void setIncomingWss( String incomingWss )
	{
		getConfig().setIncomingWss( incomingWss );
	}

	public String getOutgoingWss()
	{
		return getConfig().getOutgoingWss();
	}

	public void setOutgoingWss( String outgoingWss )
	{
		getConfig().setOutgoingWss( outgoingWss );
	}

	@Override
	public MockRunner start() throws Exception
	{
		WsdlMockRunner runner = new WsdlMockRunner( this );
		runner.start();
		return runner;
	}

	@Override
	public MockRequest createMockRequest( HttpServletRequest request, HttpServletResponse response, WsdlMockRunContext runContext )
			throws Exception
	{
		return new WsdlMockRequest( request, response, runContext );
	}

	/**
	 * The request goes to the one operation whose SOAPAction it carries, else to the operation
	 * named by the first element of its SOAP body, else to the only operation of the service.
	 */
	@Override
	public MockResult createMockResult( MockRequest request ) throws Exception
	{
		WsdlMockRequest wsdlMockRequest = ( WsdlMockRequest )request;
		WsdlMockOperation mockOperation = findMockOperation( wsdlMockRequest );
		if( mockOperation == null )
		{
			throw new DispatchException( "Missing operation for request [" + wsdlMockRequest.getSoapAction() + ", "
					+ wsdlMockRequest.getBodyElementQName() + "] in [" + getName() + "]" );
		}
		return mockOperation.dispatchRequest( wsdlMockRequest );
	}

	protected WsdlMockOperation findMockOperation( WsdlMockRequest request )
	{
		String soapAction = request.getSoapAction();
		if( soapAction != null )
		{
			List<WsdlMockOperation> byAction = new ArrayList<WsdlMockOperation>();
			for( WsdlMockOperation mockOperation : getMockOperationList() )
			{
				WsdlOperation operation = mockOperation.getOperation();
				if( operation != null && soapAction.equals( operation.getAction() ) )
				{
					byAction.add( mockOperation );
				}
			}
			if( byAction.size() == 1 )
			{
				return byAction.get( 0 );
			}
		}

		QName bodyElement = request.getBodyElementQName();
		if( bodyElement != null )
		{
			for( WsdlMockOperation mockOperation : getMockOperationList() )
			{
				WsdlOperation operation = mockOperation.getOperation();
				String operationName = operation == null ? mockOperation.getConfig().getOperation() : operation.getName();
				String inputName = operation == null ? null : operation.getInputName();
				if( bodyElement.getLocalPart().equals( operationName )
						|| ( !StringUtils.isNullOrEmpty( inputName ) && bodyElement.getLocalPart().equals( inputName ) ) )
				{
					return mockOperation;
				}
			}
		}

		return getMockOperationCount() == 1 ? getMockOperationAt( 0 ) : null;
	}

	@Override
	public String getAnalyticsTypeString()
	{
		return "SOAP";
	}
}
