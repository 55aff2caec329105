/*
 * Models one request of a REST method, reaching its method, resource and service through the
 * method it was built for. It stores no HTTP method, path or representations of its own: each call
 * reads them from the method or resource, so a change there shows in all of that method's
 * requests. Its parameters and their listeners live in its own holder, and sending hands the
 * request to an HTTP submit.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.rest.support.RestRequestParamsPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.http.HttpRequestSubmit;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.List;

/**
 * A request of a REST method: sent with the method's HTTP method to the endpoint plus the
 * resource's full path, its parameters put into the path, query string and headers.
 */
public class RestRequest extends AbstractHttpRequest<RestRequestConfig> implements RestRequestInterface
{
	private final RestMethod method;
	private final RestRequestParamsPropertyHolder params;

	public RestRequest( RestMethod method, RestRequestConfig config, boolean forLoadTest )
	{
		// The load-test flag is passed on to the base class unchanged.
		super( config, method, "/rest_request.svg", forLoadTest );
		this.method = method;
		// The parameters element is created before the holder is built over this request, so it
		// has an element to work with.
		if( config.getParameters() == null )
		{
			config.addNewParameters();
		}
		params = new RestRequestParamsPropertyHolder( this );
	}

	public RestMethod getRestMethod()
	{
		return method;
	}

	public RestResource getResource()
	{
		return method.getResource();
	}

	public RestResource getOperation()
	{
		// In this model a service's operations are its resources, so the operation of a request is
		// its method's resource.
		return method.getResource();
	}

	public AbstractRestService getInterface()
	{
		return method.getInterface();
	}

	/**
	 * A REST request is sent over HTTP, so its response is an HTTP response.
	 */
	@Override
	public HttpResponse getResponse()
	{
		// The cast fails with a ClassCastException if the base class holds a response of another
		// type.
		return ( HttpResponse )super.getResponse();
	}

	public HttpMethod getMethod()
	{
		return method.getMethod();
	}

	/**
	 * The full path of the resource, base path of the service included.
	 */
	public String getPath()
	{
		return getResource().getFullPath();
	}

	public RestParamsPropertyHolder getParams()
	{
		return params;
	}

	public List<TestProperty> getPropertyList()
	{
		return params.getPropertyList();
	}

	public void addTestPropertyListener( com.eviware.soapui.model.testsuite.TestPropertyListener listener )
	{
		// Listeners are registered on the parameter holder, so they hear about parameter changes
		// only.
		params.addTestPropertyListener( listener );
	}

	public void removeTestPropertyListener( com.eviware.soapui.model.testsuite.TestPropertyListener listener )
	{
		params.removeTestPropertyListener( listener );
	}

	public String getMediaType()
	{
		return getConfig().getMediaType();
	}

	public void setMediaType( String mediaType )
	{
		// The old media type is read before it is overwritten so listeners receive both values.
		String old = getMediaType();
		getConfig().setMediaType( mediaType );
		notifyPropertyChanged( MEDIA_TYPE, old, mediaType );
	}

	public String getAccept()
	{
		return getConfig().getAccept();
	}

	public RestRepresentation[] getRepresentations( RestRepresentation.Type type )
	{
		// A null media type means any media type in the method's filter.
		return method.getRepresentations( type, null );
	}

	public RestRepresentation[] getRepresentations( RestRepresentation.Type type, String mediaType )
	{
		return method.getRepresentations( type, mediaType );
	}

	public Submit submit( SubmitContext submitContext, boolean async ) throws SubmitException
	{
		// The async flag is passed to start, and the Submit it returns is given back to the
		// caller.
		return new HttpRequestSubmit( this, submitContext ).start( async );
	}
}
