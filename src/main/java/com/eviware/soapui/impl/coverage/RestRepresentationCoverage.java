/*
 * Treats one declared REST representation as a single coverage element and decides on demand
 * whether any recorded exchange of the owning resource hit it. The constructor counts the one
 * element, and no covered count is stored, so getCoverageCount recomputes through
 * getCoverage(null) on each call. getCoverage walks the resource coverage's exchanges, keeps those
 * within the given container, and stops at the first one that matches. A match depends on the
 * operation, the message direction, the media type and, for responses, the status code. getMessage
 * and toString only describe the representation for display.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.List;

/**
 * Coverage of one representation of a REST method (a response or request body of a media type,
 * for some status codes): it is one element, covered once an exchange of the method's resource
 * carried a message of that media type (and, for a response, one of those status codes).
 */
public class RestRepresentationCoverage extends BasicCoverage
{
	private final RestRepresentation representation;
	private final RestResourceCoverage resourceCoverage;

	public RestRepresentationCoverage( RestRepresentation representation, RestResourceCoverage resourceCoverage )
	{
		super( representation.getRestMethod(), Type.METHOD );
		this.representation = representation;
		this.resourceCoverage = resourceCoverage;
		// The element count is fixed at one here; the covered count always comes from getCoverage
		// instead.
		incrementElementCount();
	}

	public RestRepresentation getRepresentation()
	{
		return representation;
	}

	/**
	 * What the representation is, followed by its sample content when it has one.
	 */
	public String getMessage()
	{
		StringBuilder message = new StringBuilder();
		// A null media type shows as empty, which leaves a trailing space after the type.
		message.append( representation.getType() ).append( " " ).append( representation.getMediaType() == null ? "" : representation.getMediaType() );
		List<?> status = representation.getStatus();
		if( status != null && !status.isEmpty() )
		{
			message.append( " " ).append( status );
		}
		if( representation.getDescription() != null && !representation.getDescription().isEmpty() )
		{
			message.append( "\n" ).append( representation.getDescription() );
		}
		String sample = representation.getSampleContent();
		if( sample != null && !sample.isEmpty() )
		{
			message.append( "\n\n" ).append( sample );
		}
		return message.toString();
	}

	/**
	 * The coverage by the exchanges of the given container (all exchanges for null).
	 */
	public Coverage getCoverage( ResultContainer container )
	{
		// Built fresh on each call with one element, so the result is either 0 or 1 covered out of
		// 1.
		BasicCoverage coverage = new BasicCoverage( representation.getRestMethod(), Type.METHOD );
		coverage.incrementElementCount();
		for( MessageExchange exchange : resourceCoverage.getMessageExchanges() )
		{
			if( inContainer( exchange, container ) && matches( exchange ) )
			{
				coverage.incrementCoverageCount();
				// One matching exchange is enough; further matches could not raise the count above
				// 1.
				break;
			}
		}
		return coverage;
	}

	@Override
	public int getCoverageCount()
	{
		return getCoverage( null ).getCoverageCount();
	}

	private boolean matches( MessageExchange exchange )
	{
		// Compared by identity: only exchanges whose operation is the very object the resource
		// coverage holds can match.
		if( exchange.getOperation() != resourceCoverage.getOperation() )
		{
			return false;
		}
		switch( representation.getType() )
		{
			// A request representation matches only a non-empty request body whose Content-Type
			// header, looked up case-insensitively, matches. With no headers the type is null,
			// which matches only a representation that has no media type.
			case REQUEST:
				String requestContentType = exchange.getRequestHeaders() == null ? null
						: exchange.getRequestHeaders().getCaseInsensitive( "Content-Type", null );
				return exchange.getRequestContent() != null && !exchange.getRequestContent().isEmpty()
						&& mediaTypeMatches( requestContentType );
			// Every representation type other than REQUEST is matched against the response.
			default:
				Response response = exchange.getResponse();
				if( response == null )
				{
					return false;
				}
				if( !mediaTypeMatches( response.getContentType() ) )
				{
					return false;
				}
				List<?> status = representation.getStatus();
				// With no declared status codes, or a response that is not an HttpResponse and so
				// has no code to compare, any status is accepted once the media type matched.
				if( status == null || status.isEmpty() || !( response instanceof HttpResponse httpResponse ) )
				{
					return true;
				}
				for( Object code : status )
				{
					// Codes are compared as text after trimming, so a declared " 200" matches
					// status 200.
					if( String.valueOf( httpResponse.getStatusCode() ).equals( String.valueOf( code ).trim() ) )
					{
						return true;
					}
				}
				return false;
		}
	}

	private boolean mediaTypeMatches( String contentType )
	{
		String mediaType = representation.getMediaType();
		// A representation without a media type matches any content type, even a missing one.
		if( mediaType == null || mediaType.isEmpty() )
		{
			return true;
		}
		if( contentType == null )
		{
			return false;
		}
		// Parameters after ';' are dropped and case is ignored, e.g. "Application/JSON;
		// charset=UTF-8" matches "application/json".
		int semicolon = contentType.indexOf( ';' );
		String bare = ( semicolon >= 0 ? contentType.substring( 0, semicolon ) : contentType ).trim();
		return bare.equalsIgnoreCase( mediaType.trim() );
	}

	private static boolean inContainer( MessageExchange exchange, ResultContainer container )
	{
		// A null container stands for every exchange, and an exchange that is itself the container
		// also counts.
		if( container == null || container == exchange )
		{
			return true;
		}
		if( exchange instanceof TestStepResult result )
		{
			TestStep step = result.getTestStep();
			// A test step result belongs to its step, to that step's test case and to that case's
			// test suite; any other exchange belongs only to itself.
			return step == container || ( step != null && step.getTestCase() == container )
					|| ( step != null && step.getTestCase() != null && step.getTestCase().getTestSuite() == container );
		}
		return false;
	}

	@Override
	public String toString()
	{
		return representation.getType() + " " + ( representation.getMediaType() == null ? "" : representation.getMediaType() );
	}
}
