package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.config.XmlRpcMethodConfig;
import com.eviware.soapui.config.XmlRpcRequestConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A method of an XML-RPC service: its name, the names of its parameters in call order and the
 * type of its result, all kept in the method's config, and the calls (requests) made to it.
 */
public class XmlRpcMethod extends AbstractWsdlModelItem<XmlRpcMethodConfig> implements Operation
{
	public static final String ICON = "/xmlrpc_method.svg";

	private final List<XmlRpcRequest> requests = new ArrayList<>();

	public XmlRpcMethod( XmlRpcMethodConfig config, ModelItem parent )
	{
		super( config, parent, ICON );
		for( XmlRpcRequestConfig requestConfig : config.getCallList() )
		{
			requests.add( new XmlRpcRequest( requestConfig, this, false ) );
		}
	}

	/**
	 * The parameter names in call order, in a new list the caller may change.
	 */
	public List<String> getParametersList()
	{
		return new ArrayList<>( getConfig().getParameterList() );
	}

	public void addParameter( String name )
	{
		getConfig().addParameter( name );
	}

	/**
	 * The type of the value the method returns, or null when the method declares none.
	 */
	public String getResultType()
	{
		return getConfig().isSetResultParameter() ? getConfig().getResultParameter() : null;
	}

	public void setResultType( String resultType )
	{
		String old = getResultType();
		if( resultType == null )
		{
			if( getConfig().isSetResultParameter() )
			{
				getConfig().unsetResultParameter();
			}
		}
		else
		{
			getConfig().setResultParameter( resultType );
		}
		notifyPropertyChanged( "resultType", old, resultType );
	}

	/* REQUESTS */

	public Interface getInterface()
	{
		return ( Interface )getParent();
	}

	/**
	 * Adds a new call of this method, sent to the first endpoint of the service.
	 */
	public XmlRpcRequest addNewRequest( String name )
	{
		XmlRpcRequestConfig requestConfig = getConfig().addNewCall();
		requestConfig.setName( name );
		String[] endpoints = getParent() instanceof Interface service ? service.getEndpoints() : null;
		if( endpoints != null && endpoints.length > 0 )
		{
			requestConfig.setEndpoint( endpoints[0] );
		}
		XmlRpcRequest request = new XmlRpcRequest( requestConfig, this, false );
		requests.add( request );
		notifyPropertyChanged( "requests", null, request );
		return request;
	}

	public void removeRequest( XmlRpcRequest request )
	{
		int index = requests.indexOf( request );
		if( index != -1 )
		{
			requests.remove( index );
			getConfig().removeCall( index );
			notifyPropertyChanged( "requests", request, null );
			request.release();
		}
	}

	public XmlRpcRequest getRequestAt( int index )
	{
		return requests.get( index );
	}

	public XmlRpcRequest getRequestByName( String name )
	{
		for( XmlRpcRequest request : requests )
		{
			if( request.getName().equals( name ) )
			{
				return request;
			}
		}
		return null;
	}

	public int getRequestCount()
	{
		return requests.size();
	}

	public List<XmlRpcRequest> getRequestList()
	{
		return Collections.unmodifiableList( requests );
	}

	/**
	 * Every call gets a methodResponse back.
	 */
	public boolean isUnidirectional()
	{
		return false;
	}

	public boolean isBidirectional()
	{
		return true;
	}

	/**
	 * XML-RPC messages have no schema parts.
	 */
	public MessagePart[] getDefaultRequestParts()
	{
		return new MessagePart[0];
	}

	public MessagePart[] getDefaultResponseParts()
	{
		return new MessagePart[0];
	}

	/**
	 * A methodCall document with an empty value for each parameter.
	 */
	public String createRequest( boolean buildOptional )
	{
		return buildMethodCall( getName(), Collections.nCopies( getConfig().sizeOfParameterArray(), "" ) );
	}

	/**
	 * A methodResponse document with one value of the result type.
	 */
	public String createResponse( boolean buildOptional )
	{
		String type = getResultType() == null ? "string" : getResultType();
		return "<?xml version=\"1.0\"?>\n<methodResponse>\n  <params>\n    <param><value><" + type + "></" + type
				+ "></value></param>\n  </params>\n</methodResponse>\n";
	}

	/**
	 * The XML-RPC methodCall document for the method name with the values as string parameters,
	 * in order. A value that already is a &lt;value&gt; element is put in as it is.
	 */
	public static String buildMethodCall( String methodName, List<String> values )
	{
		StringBuilder xml = new StringBuilder( "<?xml version=\"1.0\"?>\n<methodCall>\n  <methodName>" );
		xml.append( escape( methodName ) ).append( "</methodName>\n  <params>\n" );
		for( String value : values )
		{
			String trimmed = value == null ? "" : value.trim();
			xml.append( "    <param>" );
			if( trimmed.startsWith( "<value>" ) )
			{
				xml.append( trimmed );
			}
			else
			{
				xml.append( "<value><string>" ).append( escape( value ) ).append( "</string></value>" );
			}
			xml.append( "</param>\n" );
		}
		return xml.append( "  </params>\n</methodCall>\n" ).toString();
	}

	private static String escape( String text )
	{
		if( text == null )
		{
			return "";
		}
		return text.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
	}

	@Override
	public void release()
	{
		for( XmlRpcRequest request : requests )
		{
			request.release();
		}
		super.release();
	}
}
