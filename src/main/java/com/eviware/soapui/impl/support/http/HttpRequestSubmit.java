/*
 * Runs one HTTP call for a REST or plain HTTP request. start first asks each submit listener's
 * beforeSubmit, and any false cancels before anything is sent; otherwise send runs on
 * CompletableFuture's default async executor, and the caller waits for it when async is false.
 * send builds the URL with buildUrl and property expansion, gathers headers and body, calls a
 * client shared by all submits, and records the status and either the response or the error. Its
 * finally block hands the response to the request unless canceled and calls every listener's
 * afterSubmit, so these fields are written on the worker thread and read by callers.
 */
package com.eviware.soapui.impl.support.http;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.welvitro.ready.core.Logging;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.UnaryOperator;

/**
 * Sends a REST or plain HTTP request: the path and query parameters are expanded into the URL, the
 * header parameters and request headers are sent as headers, and the body is sent for the
 * methods that carry one. The response is set on the request when the call ends.
 */
public class HttpRequestSubmit implements Submit
{
	/**
	 * One client for all submits; NORMAL follows redirects except from HTTPS to HTTP.
	 */
	private static final HttpClient CLIENT = HttpClient.newBuilder().followRedirects( HttpClient.Redirect.NORMAL ).build();

	private final AbstractHttpRequest<?> request;
	private final HttpRequestInterface<?> httpRequest;
	private final SubmitContext context;
	/**
	 * Volatile because send writes it on the worker thread while callers read it.
	 */
	private volatile Status status = Status.RUNNING;
	private volatile Response response;
	private volatile Exception error;
	private CompletableFuture<Void> future;

	/**
	 * The request must be an HttpRequestInterface too (a REST or a plain HTTP request).
	 */
	public HttpRequestSubmit( AbstractHttpRequest<?> request, SubmitContext context )
	{
		this.request = request;
		// A request that is not an HttpRequestInterface fails here with a ClassCastException.
		this.httpRequest = ( HttpRequestInterface<?> )request;
		this.context = context;
	}

	public Submit start( boolean async )
	{
		for( SubmitListener listener : request.getSubmitListeners() )
		{
			// The first listener that returns false stops the submit; later listeners are not
			// asked, and since send never runs, no afterSubmit call follows.
			if( !listener.beforeSubmit( this, context ) )
			{
				status = Status.CANCELED;
				return this;
			}
		}
		future = CompletableFuture.runAsync( this::send );
		if( !async )
		{
			waitUntilFinished();
		}
		return this;
	}

	private String expand( String value )
	{
		// Null values, and all values when there is no context, are passed through unexpanded.
		return value == null || context == null ? value : PropertyExpander.expandProperties( context, value );
	}

	private static String encode( String value, boolean disableEncoding )
	{
		// URLEncoder writes spaces as '+' and a literal '+' as %2B, so replacing '+' afterwards
		// touches only spaces: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
		return disableEncoding ? value : URLEncoder.encode( value, StandardCharsets.UTF_8 ).replace( "+", "%20" );
	}

	/**
	 * The endpoint and the resource path, with template parameters put in place of their
	 * "{name}", matrix parameters added to the path and query parameters to the query string.
	 */
	public static String buildUrl( HttpRequestInterface<?> request, UnaryOperator<String> expander )
	{
		String endpoint = expander.apply( request.getEndpoint() == null ? "" : request.getEndpoint() );
		String path = expander.apply( request.getPath() );
		StringBuilder matrix = new StringBuilder();
		StringBuilder query = new StringBuilder();
		for( TestProperty property : request.getParams().getPropertyList() )
		{
			RestParamProperty param = ( RestParamProperty )property;
			String value = expander.apply( param.getValue() );
			// A parameter without a value is used as an empty string.
			if( value == null )
			{
				value = "";
			}
			switch( param.getStyle() )
			{
				// Every occurrence of "{name}" is replaced: /users/{id} with id "a b" gives
				// /users/a%20b.
				case TEMPLATE -> path = path.replace( "{" + param.getName() + "}", encode( value, param.isDisableUrlEncoding() ) );
				// Matrix parameters are collected as ";name=value" and appended after the whole
				// path.
				case MATRIX -> matrix.append( ';' ).append( param.getName() ).append( '=' )
						.append( encode( value, param.isDisableUrlEncoding() ) );
				case QUERY -> {
					// An empty optional query parameter is left out; an empty required one is
					// still sent as "name=".
					if( value.isEmpty() && !param.getRequired() )
					{
						continue;
					}
					// The name is always encoded, even when encoding is disabled for the value;
					// the first parameter gets '?' and the rest '&'.
					query.append( query.length() == 0 ? '?' : '&' ).append( encode( param.getName(), false ) ).append( '=' )
							.append( encode( value, param.isDisableUrlEncoding() ) );
				}
				// Other styles, such as header parameters, are handled in send.
				default -> {
				}
			}
		}
		String url = endpoint;
		if( !path.isEmpty() )
		{
			url = url.endsWith( "/" ) && path.startsWith( "/" ) ? url + path.substring( 1 )
					: url.endsWith( "/" ) || path.startsWith( "/" ) ? url + path : url + "/" + path;
		}
		return url + matrix + query;
	}

	private void send()
	{
		long start = System.currentTimeMillis();
		try
		{
			HttpRequest.Builder builder = HttpRequest.newBuilder( URI.create( buildUrl( httpRequest, this::expand ) ) );
			if( request.getTimeout() != null && !request.getTimeout().isBlank() )
			{
				// The timeout is taken as milliseconds after expansion; a value that is not a
				// number throws and ends as an ERROR status below.
				builder.timeout( Duration.ofMillis( Long.parseLong( expand( request.getTimeout() ).trim() ) ) );
			}
			StringToStringsMap headers = request.getRequestHeaders();
			for( TestProperty property : httpRequest.getParams().getPropertyList() )
			{
				RestParamProperty param = ( RestParamProperty )property;
				if( param.getStyle() == RestParamsPropertyHolder.ParameterStyle.HEADER && param.getValue() != null )
				{
					// Header parameters without a value are not sent.
					headers.add( param.getName(), expand( param.getValue() ) );
				}
			}
			if( request instanceof RestRequest restRequest && restRequest.getAccept() != null && !restRequest.getAccept().isEmpty() )
			{
				headers.add( "Accept", restRequest.getAccept() );
			}
			String body = request.getRequestContent();
			boolean hasBody = switch( httpRequest.getMethod() )
			{
				// A body is sent only for these methods and only when it is not empty; for GET the
				// request content is ignored.
				case POST, PUT, PATCH, DELETE -> body != null && !body.isEmpty();
				default -> false;
			};
			// The media type becomes the Content-Type only when a body is sent and no Content-Type
			// header is given already.
			if( hasBody && httpRequest.getMediaType() != null && !headers.containsKey( "Content-Type" ) )
			{
				headers.add( "Content-Type", httpRequest.getMediaType() );
			}
			for( Map.Entry<String, List<String>> header : headers.entrySet() )
			{
				for( String value : header.getValue() )
				{
					builder.header( header.getKey(), expand( value ) );
				}
			}
			builder.method( httpRequest.getMethod().name(), hasBody ? HttpRequest.BodyPublishers.ofString( expand( body ) )
					: HttpRequest.BodyPublishers.noBody() );
			HttpRequest httpRequest = builder.build();
			HttpResponse<byte[]> httpResponse = CLIENT.send( httpRequest, HttpResponse.BodyHandlers.ofByteArray() );
			// The response keeps the request, the sent body (empty when none), the elapsed
			// milliseconds and the start time.
			response = new HttpSubmitResponse( request, httpRequest, httpResponse, hasBody ? expand( body ) : "",
					System.currentTimeMillis() - start, start );
			status = Status.FINISHED;
		}
		catch( InterruptedException e )
		{
			// Restores the thread's interrupt flag; with the CANCELED status no response is handed
			// to the request.
			Thread.currentThread().interrupt();
			status = Status.CANCELED;
		}
		catch( Exception e )
		{
			error = e;
			status = Status.ERROR;
			// The user sees why no response came in the log tabs.
			Logging.logError( e, "Error getting response for [" + request.getName() + "]; " + e );
		}
		finally
		{
			if( status != Status.CANCELED )
			{
				// After an error no response was built, so the request receives null.
				request.setResponse( response, context );
			}
			for( SubmitListener listener : request.getSubmitListeners() )
			{
				// Listeners hear afterSubmit in every outcome once send has run, canceled ones
				// included.
				listener.afterSubmit( this, context );
			}
		}
	}

	public Request getRequest()
	{
		return request;
	}

	public void cancel()
	{
		// Only a started submit that is still running can be canceled.
		if( future != null && status == Status.RUNNING )
		{
			status = Status.CANCELED;
			future.cancel( true );
		}
	}

	public Status getStatus()
	{
		return status;
	}

	public SubmitContext getSubmitContext()
	{
		return context;
	}

	public Status waitUntilFinished()
	{
		if( future != null )
		{
			try
			{
				// send catches its own exceptions, so join mostly throws when the future was
				// canceled.
				future.join();
			}
			catch( RuntimeException e )
			{
				// cancelled or failed; the status tells which
			}
		}
		// Without a future, as before start or after a listener canceled, the status comes back at
		// once.
		return status;
	}

	public Response getResponse()
	{
		return response;
	}

	public Exception getError()
	{
		return error;
	}
}
