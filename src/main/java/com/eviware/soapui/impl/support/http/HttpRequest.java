package com.eviware.soapui.impl.support.http;

import com.eviware.soapui.config.HttpRequestConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.rest.support.XmlBeansRestParamsTestPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;

/**
 * A plain HTTP request, not made for a REST method: its endpoint is the whole URL, and its method
 * and parameters are kept in its own config.
 */
public class HttpRequest extends AbstractHttpRequest<HttpRequestConfig> implements HttpRequestInterface<HttpRequestConfig>
{
	private final XmlBeansRestParamsTestPropertyHolder params;

	public HttpRequest( HttpRequestConfig config, ModelItem parent, boolean forLoadTest )
	{
		super( config, parent, "/http_request.svg", forLoadTest );
		if( config.getParameters() == null )
		{
			config.addNewParameters();
		}
		params = new XmlBeansRestParamsTestPropertyHolder( this, config.getParameters() );
	}

	public RestParamsPropertyHolder getParams()
	{
		return params;
	}

	public HttpMethod getMethod()
	{
		return getConfig().isSetMethod() ? HttpMethod.valueOf( getConfig().getMethod() ) : HttpMethod.GET;
	}

	public void setMethod( HttpMethod method )
	{
		HttpMethod old = getMethod();
		getConfig().setMethod( method.name() );
		notifyPropertyChanged( "method", old, method );
	}

	/**
	 * The endpoint holds the whole URL, so there is no path to add.
	 */
	public String getPath()
	{
		return "";
	}

	public String getMediaType()
	{
		return getConfig().getMediaType();
	}

	public void setMediaType( String mediaType )
	{
		String old = getMediaType();
		getConfig().setMediaType( mediaType );
		notifyPropertyChanged( MEDIA_TYPE, old, mediaType );
	}

	/**
	 * A plain HTTP request belongs to no operation of an interface.
	 */
	public Operation getOperation()
	{
		return null;
	}

	public Submit submit( SubmitContext submitContext, boolean async ) throws SubmitException
	{
		return new HttpRequestSubmit( this, submitContext ).start( async );
	}
}
