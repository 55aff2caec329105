package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.config.RestParametersConfig;
import com.eviware.soapui.config.XmlRpcRequestConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.rest.support.XmlBeansRestParamsTestPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.support.http.HttpRequestSubmit;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A call of an XML-RPC method: an HTTP POST to the service endpoint whose body is a methodCall
 * document naming the method and holding one value for each of its parameters, in call order.
 */
public class XmlRpcRequest extends AbstractHttpRequest<XmlRpcRequestConfig> implements HttpRequestInterface<XmlRpcRequestConfig>
{
	public static final String ICON = "/xmlrpc_request.svg";
	public static final String DEFAULT_MEDIA_TYPE = "text/xml";
	public static final String PARAMETER_VALUES_PROPERTY = XmlRpcRequest.class.getName() + "@parameterValues";

	private final XmlRpcMethod method;
	private final XmlBeansRestParamsTestPropertyHolder params;
	private String mediaType = DEFAULT_MEDIA_TYPE;

	public XmlRpcRequest( XmlRpcRequestConfig config, XmlRpcMethod method, ModelItem parent, boolean forLoadTest )
	{
		super( config, parent, ICON, forLoadTest );
		this.method = method;
		// an XML-RPC call puts nothing in the URL: its values travel in the methodCall body
		params = new XmlBeansRestParamsTestPropertyHolder( this, RestParametersConfig.Factory.newInstance() );
	}

	public XmlRpcRequest( XmlRpcRequestConfig config, XmlRpcMethod method, boolean forLoadTest )
	{
		this( config, method, method, forLoadTest );
	}

	public XmlRpcMethod getMethodItem()
	{
		return method;
	}

	public Operation getOperation()
	{
		return method;
	}

	/* PARAMETER VALUES */

	public List<String> getParameterValues()
	{
		return new ArrayList<>( getConfig().getParameterValueList() );
	}

	/**
	 * Sets the value of the parameter at the index, adding empty values before it as needed.
	 */
	public void setParameterValue( int index, String value )
	{
		List<String> old = getParameterValues();
		while( getConfig().sizeOfParameterValueArray() <= index )
		{
			getConfig().addParameterValue( "" );
		}
		getConfig().setParameterValueArray( index, value == null ? "" : value );
		notifyPropertyChanged( PARAMETER_VALUES_PROPERTY, old, getParameterValues() );
	}

	/**
	 * The body sent: the content set by the user, or else the methodCall document built from the
	 * method name and the parameter values.
	 */
	@Override
	public String getRequestContent()
	{
		String content = super.getRequestContent();
		return content == null || content.isBlank() ? buildMethodCall() : content;
	}

	public String buildMethodCall()
	{
		List<String> names = method.getParametersList();
		List<String> values = getParameterValues();
		int count = Math.max( names.size(), values.size() );
		List<String> callValues = new ArrayList<>();
		for( int i = 0; i < count; i++ )
		{
			callValues.add( i < values.size() ? values.get( i ) : "" );
		}
		return XmlRpcMethod.buildMethodCall( method.getName(), callValues );
	}

	/* HTTP */

	public RestParamsPropertyHolder getParams()
	{
		return params;
	}

	/**
	 * XML-RPC calls are always POSTed.
	 */
	public HttpMethod getMethod()
	{
		return HttpMethod.POST;
	}

	/**
	 * The endpoint is the URL of the XML-RPC server, so there is no path to add.
	 */
	public String getPath()
	{
		return "";
	}

	public String getMediaType()
	{
		return mediaType;
	}

	public void setMediaType( String mediaType )
	{
		String old = this.mediaType;
		this.mediaType = mediaType == null ? DEFAULT_MEDIA_TYPE : mediaType;
		notifyPropertyChanged( MEDIA_TYPE, old, this.mediaType );
	}

	public Submit submit( SubmitContext submitContext, boolean async ) throws SubmitException
	{
		return new HttpRequestSubmit( this, submitContext ).start( async );
	}
}
