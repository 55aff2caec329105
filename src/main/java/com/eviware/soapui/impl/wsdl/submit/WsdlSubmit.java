/*
 * Sends a request as an HTTP POST and records its outcome. start first asks each submit listener,
 * and if one declines, the submit is marked CANCELED without sending. Otherwise send runs
 * asynchronously: it builds the request from the expanded endpoint, timeout, headers and body,
 * stores the response or the error, and sets the status. Its finally block hands the response to
 * the request unless the submit was cancelled, then notifies every listener. Status, response and
 * error are volatile so that a caller thread sees the values written by send.
 */
package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.impl.support.http.HttpSubmitResponse;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Sends a SOAP request: its expanded content is posted to its endpoint with the content type and
 * action header of its SOAP version, on a thread of its own.
 */
public class WsdlSubmit implements Submit
{
	/**
	 * One client is shared by every submit. It follows redirects except from HTTPS to HTTP.
	 */
	private static final HttpClient CLIENT = HttpClient.newBuilder().followRedirects( HttpClient.Redirect.NORMAL ).build();

	private final WsdlRequest request;
	private final SubmitContext context;
	/**
	 * Starts as RUNNING, and the worker thread replaces it with FINISHED, CANCELED or ERROR.
	 */
	private volatile Status status = Status.RUNNING;
	private volatile Response response;
	private volatile Exception error;
	/**
	 * Set only by start. It stays null until then and when a listener declines.
	 */
	private CompletableFuture<Void> future;

	public WsdlSubmit( WsdlRequest request, SubmitContext context )
	{
		this.request = request;
		this.context = context;
	}

	/**
	 * Starts sending unless a submit listener declines; waits for the response unless async.
	 */
	public Submit start( boolean async )
	{
		// The first listener that returns false stops the loop. Later listeners are not asked, and
		// afterSubmit is not called.
		for( SubmitListener listener : request.getSubmitListeners() )
		{
			if( !listener.beforeSubmit( this, context ) )
			{
				status = Status.CANCELED;
				return this;
			}
		}
		future = CompletableFuture.runAsync( this::send );
		if( !async )
		{
			// A synchronous start blocks until send has finished and returns with the final
			// status.
			waitUntilFinished();
		}
		return this;
	}

	private String expand( String value )
	{
		// A null value or a null context leaves the value unchanged.
		return value == null || context == null ? value : PropertyExpander.expandProperties( context, value );
	}

	private void send()
	{
		// The start time gives the elapsed time and is passed on to the response.
		long start = System.currentTimeMillis();
		try
		{
			HttpRequest.Builder builder = HttpRequest.newBuilder( URI.create( expand( request.getEndpoint() ) ) );
			// A blank or null timeout means no per-request timeout. A value such as "30000"
			// becomes 30 seconds, and a non-number fails the parse and ends in ERROR.
			if( request.getTimeout() != null && !request.getTimeout().isBlank() )
			{
				builder.timeout( Duration.ofMillis( Long.parseLong( expand( request.getTimeout() ).trim() ) ) );
			}
			StringToStringsMap headers = request.getRequestHeaders();
			String action = request.getOperation().getAction();
			// Headers the user set on the request win over the SOAP defaults.
			if( request.getInterface().getSoapVersion() == SoapVersion.Soap12 )
			{
				if( !headers.containsKey( "Content-Type" ) )
				{
					// For SOAP 1.2 the action goes into the content type. An action of urn:op
					// gives application/soap+xml;charset=UTF-8;action="urn:op".
					headers.add( "Content-Type", "application/soap+xml;charset=UTF-8"
							+ ( action == null || action.isEmpty() ? "" : ";action=\"" + action + "\"" ) );
				}
			}
			else
			{
				if( !headers.containsKey( "Content-Type" ) )
				{
					headers.add( "Content-Type", "text/xml;charset=UTF-8" );
				}
				if( !headers.containsKey( "SOAPAction" ) )
				{
					// A null action gives an empty quoted SOAPAction, "".
					headers.add( "SOAPAction", "\"" + ( action == null ? "" : action ) + "\"" );
				}
			}
			for( Map.Entry<String, List<String>> header : headers.entrySet() )
			{
				for( String value : header.getValue() )
				{
					// Each value of a header is added separately. Values are expanded, but header
					// names are not.
					builder.header( header.getKey(), expand( value ) );
				}
			}
			String body = expand( request.getRequestContent() );
			// A null body is posted as an empty string.
			builder.POST( HttpRequest.BodyPublishers.ofString( body == null ? "" : body ) );
			HttpRequest httpRequest = builder.build();
			HttpResponse<byte[]> httpResponse = CLIENT.send( httpRequest, HttpResponse.BodyHandlers.ofByteArray() );
			// The elapsed time counts from the start of building the request until the body has
			// been received.
			response = new HttpSubmitResponse( request, httpRequest, httpResponse, body,
					System.currentTimeMillis() - start, start );
			status = Status.FINISHED;
		}
		catch( InterruptedException e )
		{
			// The interrupt flag is restored, and the submit counts as cancelled.
			Thread.currentThread().interrupt();
			status = Status.CANCELED;
		}
		catch( Exception e )
		{
			// Any other failure, including a bad URI or timeout, is kept for getError.
			error = e;
			status = Status.ERROR;
		}
		finally
		{
			// Unless the submit was cancelled, the request receives the response. After an error
			// that response is null.
			if( status != Status.CANCELED )
			{
				request.setResponse( response, context );
			}
			// The listeners hear afterSubmit on every path that reached send.
			for( SubmitListener listener : request.getSubmitListeners() )
			{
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
		// Only a submit that has started and is still running can be cancelled. A declined or
		// finished one keeps its status.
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

	public Status waitUntilFinished()
	{
		if( future != null )
		{
			try
			{
				// A cancelled or failed future throws a runtime exception here, which is
				// swallowed.
				future.join();
			}
			catch( RuntimeException e )
			{
				// cancelled or failed; the status tells which
			}
		}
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
