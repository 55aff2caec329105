package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.OperationConfig;
import com.eviware.soapui.config.OperationTypesConfig;
import com.eviware.soapui.config.WsdlRequestConfig;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.xml.namespace.QName;

/**
 * An operation of a WSDL interface, bound to one binding operation of the interface's binding. Its
 * requests are the calls stored in its config.
 */
public class WsdlOperation extends AbstractWsdlModelItem<OperationConfig> implements Operation
{
	public static final String STYLE_DOCUMENT = "Document";
	public static final String STYLE_RPC = "RPC";

	private static final String ICON_PATH = "/operation.svg";

	private final WsdlInterface iface;
	private final List<WsdlRequest> requests = new ArrayList<WsdlRequest>();

	public WsdlOperation( WsdlInterface iface, OperationConfig config )
	{
		super( config, iface, ICON_PATH );
		this.iface = iface;
		for( WsdlRequestConfig callConfig : config.getCallList() )
		{
			requests.add( new WsdlRequest( this, callConfig ) );
		}
	}

	public WsdlInterface getInterface()
	{
		return iface;
	}

	public String getBindingOperationName()
	{
		return getConfig().getBindingOperationName();
	}

	public String getAction()
	{
		return getConfig().getAction();
	}

	public String getInputName()
	{
		return getConfig().getInputName();
	}

	public String getOutputName()
	{
		return getConfig().getOutputName();
	}

	public String getStyle()
	{
		return getConfig().isSetIsRpc() && getConfig().getIsRpc() ? STYLE_RPC : STYLE_DOCUMENT;
	}

	public boolean isUnidirectional()
	{
		return OperationTypesConfig.ONE_WAY.equals( getConfig().getType() )
				|| OperationTypesConfig.NOTIFICATION.equals( getConfig().getType() );
	}

	public boolean isBidirectional()
	{
		return !isUnidirectional();
	}

	/**
	 * Takes name, action, message names, style and type over from the binding operation.
	 */
	public void initFromBindingOperation( BindingOperation operation )
	{
		OperationConfig config = getConfig();
		config.setBindingOperationName( operation.getName() );
		config.setAction( getSoapAction( operation ) );
		config.setInputName( operation.getBindingInput() == null ? null : operation.getBindingInput().getName() );
		config.setOutputName( operation.getBindingOutput() == null ? null : operation.getBindingOutput().getName() );
		config.setType( toOperationType( operation ) );
		config.setIsRpc( "rpc".equalsIgnoreCase( getSoapStyle( operation ) ) );
		if( getName() == null )
		{
			setName( operation.getName() );
		}
		iface.fireOperationUpdated( this );
	}

	private static OperationTypesConfig.Enum toOperationType( BindingOperation operation )
	{
		boolean input = operation.getOperation().getInput() != null;
		boolean output = operation.getOperation().getOutput() != null;
		if( input && output )
		{
			return OperationTypesConfig.REQUEST_RESPONSE;
		}
		return input ? OperationTypesConfig.ONE_WAY : OperationTypesConfig.NOTIFICATION;
	}

	private static String getSoapAction( BindingOperation operation )
	{
		for( Object element : operation.getExtensibilityElements() )
		{
			if( element instanceof SOAPOperation soapOperation )
			{
				return soapOperation.getSoapActionURI();
			}
			if( element instanceof SOAP12Operation soapOperation )
			{
				return soapOperation.getSoapActionURI();
			}
		}
		return null;
	}

	private static String getSoapStyle( BindingOperation operation )
	{
		for( Object element : operation.getExtensibilityElements() )
		{
			if( element instanceof SOAPOperation soapOperation )
			{
				return soapOperation.getStyle();
			}
			if( element instanceof SOAP12Operation soapOperation )
			{
				return soapOperation.getStyle();
			}
		}
		return null;
	}

	/**
	 * The binding operation this operation stands for in the given definition, looked up in the
	 * interface's binding by name and message names; null when there is none.
	 */
	public BindingOperation findBindingOperation( Definition definition )
	{
		String bindingName = iface.getBindingName();
		if( bindingName == null )
		{
			return null;
		}
		Binding binding = definition.getBinding( QName.valueOf( bindingName ) );
		if( binding == null )
		{
			return null;
		}
		return binding.getBindingOperation( getBindingOperationName(), getInputName(), getOutputName() );
	}

	/* REQUESTS */

	public int getRequestCount()
	{
		return requests.size();
	}

	public WsdlRequest getRequestAt( int index )
	{
		return requests.get( index );
	}

	public WsdlRequest getRequestByName( String name )
	{
		return ModelSupport.findModelItemByName( requests, name );
	}

	public List<WsdlRequest> getRequestList()
	{
		return new ArrayList<WsdlRequest>( requests );
	}

	public WsdlRequest addNewRequest( String name )
	{
		WsdlRequestConfig callConfig = getConfig().addNewCall();
		callConfig.setName( name );
		WsdlRequest request = new WsdlRequest( this, callConfig );
		requests.add( request );
		iface.fireRequestAdded( request );
		return request;
	}

	public void removeRequest( WsdlRequest request )
	{
		int index = requests.indexOf( request );
		if( index == -1 )
		{
			return;
		}
		requests.remove( index );
		try
		{
			iface.fireRequestRemoved( request );
		}
		finally
		{
			request.release();
			getConfig().removeCall( index );
		}
	}

	/* MESSAGES */

	public MessagePart[] getDefaultRequestParts()
	{
		return new MessagePart[0];
	}

	public MessagePart[] getDefaultResponseParts()
	{
		return new MessagePart[0];
	}

	/**
	 * A SOAP envelope for the input message of the bound operation: the part elements for
	 * document style, wrapped in an element named after the operation for RPC style.
	 */
	public String createRequest( boolean buildOptional )
	{
		BindingOperation bindingOperation = findBindingOperation( iface.getDefinitionModel() );
		Message message = bindingOperation == null || bindingOperation.getOperation().getInput() == null ? null
				: bindingOperation.getOperation().getInput().getMessage();
		return buildEnvelope( message, bindingOperation == null ? getName() : bindingOperation.getName() );
	}

	/**
	 * Like createRequest, for the output message.
	 */
	public String createResponse( boolean buildOptional )
	{
		BindingOperation bindingOperation = findBindingOperation( iface.getDefinitionModel() );
		Message message = bindingOperation == null || bindingOperation.getOperation().getOutput() == null ? null
				: bindingOperation.getOperation().getOutput().getMessage();
		return buildEnvelope( message, ( bindingOperation == null ? getName() : bindingOperation.getName() ) + "Response" );
	}

	private String buildEnvelope( Message message, String rpcWrapperName )
	{
		String envelopeNs = iface.getSoapVersion().getEnvelopeNamespace();
		StringBuilder body = new StringBuilder();
		boolean rpc = STYLE_RPC.equals( getStyle() );
		if( rpc )
		{
			body.append( "      <ns:" ).append( rpcWrapperName ).append( " xmlns:ns=\"" )
					.append( iface.getDefinitionModel().getTargetNamespace() ).append( "\">\n" );
		}
		if( message != null )
		{
			for( Object partObject : message.getOrderedParts( null ) )
			{
				Part part = ( Part )partObject;
				if( part.getElementName() != null )
				{
					QName element = part.getElementName();
					body.append( rpc ? "         " : "      " ).append( "<p:" ).append( element.getLocalPart() )
							.append( " xmlns:p=\"" ).append( element.getNamespaceURI() ).append( "\"/>\n" );
				}
				else
				{
					body.append( rpc ? "         " : "      " ).append( '<' ).append( part.getName() ).append( "/>\n" );
				}
			}
		}
		if( rpc )
		{
			body.append( "      </ns:" ).append( rpcWrapperName ).append( ">\n" );
		}
		return "<soapenv:Envelope xmlns:soapenv=\"" + envelopeNs + "\">\n   <soapenv:Header/>\n   <soapenv:Body>\n"
				+ body + "   </soapenv:Body>\n</soapenv:Envelope>";
	}

	@Override
	public List<WsdlRequest> getChildren()
	{
		return getRequestList();
	}

	@Override
	public void resetConfigOnMove( com.eviware.soapui.config.ModelItemConfig config )
	{
		super.resetConfigOnMove( config );
		for( int c = 0; c < requests.size(); c++ )
		{
			requests.get( c ).resetConfigOnMove( getConfig().getCallArray( c ) );
		}
	}

	@Override
	public void beforeSave()
	{
		for( WsdlRequest request : requests )
		{
			request.beforeSave();
		}
	}

	@Override
	public void release()
	{
		super.release();
		for( WsdlRequest request : requests )
		{
			request.release();
		}
	}
}
