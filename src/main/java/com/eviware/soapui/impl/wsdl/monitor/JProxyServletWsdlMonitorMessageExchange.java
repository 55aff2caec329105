/*
 * Holds one exchange recorded by the monitor's route servlet as raw bytes and header maps, and
 * turns them into text, metadata and a Response when asked. The servlet calls startTimer, then
 * setRequest, then stopTimer and setResponse once the target answers, then prepare. prepare reads
 * the request headers and body, so it can only find an operation after setRequest. Bodies are
 * decoded with the charset named in each side's Content-Type, with UTF-8 when none is usable.
 * Until setResponse is given a body, hasResponse is false and getResponse and getResponseContent
 * return null.
 */
package com.eviware.soapui.impl.wsdl.monitor;

import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.http.HttpSubmitResponse;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An exchange recorded by the proxy servlet of the HTTP monitor: the request read from the
 * servlet request, the target it was sent to and the response that came back, as raw bytes and
 * headers.
 */
public class JProxyServletWsdlMonitorMessageExchange extends WsdlMonitorMessageExchange
{
	private final WsdlProject project;
	/**
	 * Notes added while recording, such as a failed send; getMessages returns them in the order
	 * they were added.
	 */
	private final List<String> messages = new ArrayList<String>();
	/**
	 * Filled only by prepare, with the names of the incoming WS-Security configurations when they
	 * are given.
	 */
	private final StringToStringMap properties = new StringToStringMap();

	private URL targetUrl;
	private String requestMethod;
	private String queryParameters;
	private String protocolVersion;
	private StringToStringsMap requestHeaders = new StringToStringsMap();
	/**
	 * Starts as an empty array rather than null, so getRequestContent can decode it even before
	 * setRequest.
	 */
	private byte[] rawRequestBody = new byte[0];
	private StringToStringsMap responseHeaders = new StringToStringsMap();
	/**
	 * Stays null until setResponse; null is what hasResponse and getResponse read as no response.
	 */
	private byte[] rawResponseBody;
	private String responseStatusLine;
	private int responseStatusCode;
	/**
	 * Both clocks are set at construction and set again by startTimer: the wall clock gives the
	 * timestamp shown, the nano clock gives an elapsed time that changes to the system time do not
	 * affect.
	 */
	private long timestamp = System.currentTimeMillis();
	private long startNanos = System.nanoTime();
	private long timeTaken;

	public JProxyServletWsdlMonitorMessageExchange( WsdlProject project )
	{
		this.project = project;
	}

	public WsdlProject getProject()
	{
		return project;
	}

	/* RECORDING */

	public void startTimer()
	{
		timestamp = System.currentTimeMillis();
		startNanos = System.nanoTime();
	}

	public void stopTimer()
	{
		// Whole milliseconds, truncated: 2,499,999 ns elapsed gives 2 ms. If stopTimer is never
		// called, timeTaken stays 0.
		timeTaken = ( System.nanoTime() - startNanos ) / 1000000;
	}

	public void setRequest( String requestMethod, URL targetUrl, String queryParameters, String protocolVersion,
			StringToStringsMap requestHeaders, byte[] rawRequestBody )
	{
		this.requestMethod = requestMethod;
		this.targetUrl = targetUrl;
		this.queryParameters = queryParameters;
		this.protocolVersion = protocolVersion;
		this.requestHeaders = requestHeaders;
		// A null body is kept as an empty array, so decoding and length reads need no null check.
		this.rawRequestBody = rawRequestBody == null ? new byte[0] : rawRequestBody;
	}

	public void setResponse( int statusCode, String statusLine, StringToStringsMap responseHeaders, byte[] rawResponseBody )
	{
		this.responseStatusCode = statusCode;
		this.responseStatusLine = statusLine;
		this.responseHeaders = responseHeaders;
		// Passing a null body here leaves the exchange without a response.
		this.rawResponseBody = rawResponseBody;
	}

	public void addMessage( String message )
	{
		messages.add( message );
	}

	/* PREPARE */

	/**
	 * Finds the operation of the project's WSDL interfaces that the request called: by its SOAP
	 * action, else by the first element of the SOAP body.
	 */
	public void prepare( String incomingRequestWss, String incomingResponseWss )
	{
		// Only the names given are stored, so getProperty returns null for a missing one.
		if( incomingRequestWss != null )
			properties.put( "Incoming Request WSS", incomingRequestWss );
		if( incomingResponseWss != null )
			properties.put( "Incoming Response WSS", incomingResponseWss );

		// Both are computed once, before the loops, and compared against every operation.
		String soapAction = soapActionOf( requestHeaders );
		String bodyElement = firstBodyElement( getRequestContent() );
		WsdlOperation byName = null;
		// Interfaces are walked in project order. A SOAP action match returns at once, so it wins
		// over a body-element match found earlier. Example: if operation A of the first interface
		// matches the body element and operation B of the second matches the action, B is chosen.
		for( int c = 0; c < project.getInterfaceCount(); c++ )
		{
			AbstractInterface<?> iface = project.getInterfaceAt( c );
			if( !( iface instanceof WsdlInterface wsdlInterface ) )
				continue;
			for( WsdlOperation operation : wsdlInterface.getOperationList() )
			{
				// An empty action is skipped, so it cannot match an operation whose action is also
				// empty.
				if( soapAction != null && !soapAction.isEmpty() && soapAction.equals( operation.getAction() ) )
				{
					setOperation( operation );
					return;
				}
				// The byName == null test keeps the first operation that matches by binding
				// operation name, input name or name.
				if( byName == null && bodyElement != null && ( bodyElement.equals( operation.getBindingOperationName() )
						|| bodyElement.equals( operation.getInputName() ) || bodyElement.equals( operation.getName() ) ) )
					byName = operation;
			}
		}
		// With no match this sets the operation to null, replacing any operation set before.
		setOperation( byName );
	}

	/**
	 * The SOAPAction header (SOAP 1.1) or the action parameter of the content type (SOAP 1.2),
	 * without quotes.
	 */
	private static String soapActionOf( StringToStringsMap headers )
	{
		// The SOAP 1.1 header is read first; the Content-Type is searched only when that header is
		// absent.
		String action = headers.getCaseInsensitive( "SOAPAction", null );
		if( action == null )
		{
			String contentType = headers.getCaseInsensitive( "Content-Type", "" );
			// Example: 'application/soap+xml; charset=utf-8; action="urn:Get"' splits into three
			// parts, and the last one yields '"urn:Get"'. A later action part overwrites an
			// earlier one.
			for( String part : contentType.split( ";" ) )
			{
				String trimmed = part.trim();
				if( trimmed.toLowerCase().startsWith( "action=" ) )
					action = trimmed.substring( "action=".length() );
			}
		}
		// Quotes are removed wherever they are, not only at the ends, and then surrounding spaces
		// are trimmed: '"urn:Get"' becomes urn:Get.
		return action == null ? null : action.replace( "\"", "" ).trim();
	}

	/**
	 * The local name of the first element in the SOAP body, or null when the content is not a
	 * SOAP envelope.
	 */
	private static String firstBodyElement( String content )
	{
		if( content == null || content.isBlank() )
			return null;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware( true );
			// A request with a DOCTYPE then fails to parse and ends in the catch, giving null. A
			// parser that lacks this feature also throws here, with the same result.
			factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
			Document document = factory.newDocumentBuilder()
					.parse( new ByteArrayInputStream( content.getBytes( StandardCharsets.UTF_8 ) ) );
			// Only direct children of the root are checked for a Body element; neither the root's
			// name nor the namespace of Body is checked.
			for( Node node = document.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling() )
			{
				if( node instanceof Element element && "Body".equals( element.getLocalName() ) )
				{
					for( Node child = element.getFirstChild(); child != null; child = child.getNextSibling() )
					{
						// Text and comment nodes are skipped and the first element child wins; a
						// Body with no element child gives null.
						if( child instanceof Element childElement )
							return childElement.getLocalName();
					}
				}
			}
		}
		catch( Exception e )
		{
			// not an XML request, so not a SOAP request of an operation
		}
		return null;
	}

	/* READING */

	public URL getTargetUrl()
	{
		return targetUrl;
	}

	public String getRequestMethod()
	{
		return requestMethod;
	}

	public String getQueryParameters()
	{
		return queryParameters;
	}

	public String getProtocolVersion()
	{
		return protocolVersion;
	}

	public byte[] getRawRequestBody()
	{
		return rawRequestBody;
	}

	public byte[] getRawResponseBody()
	{
		return rawResponseBody;
	}

	public String getResponseStatusLine()
	{
		return responseStatusLine;
	}

	public int getResponseStatusCode()
	{
		return responseStatusCode;
	}

	/**
	 * Reads the charset parameter of Content-Type. Example: 'text/xml; charset="ISO-8859-1"' gives
	 * ISO-8859-1. A missing, malformed or unknown name gives UTF-8.
	 */
	private static Charset charsetOf( StringToStringsMap headers )
	{
		String contentType = headers.getCaseInsensitive( "Content-Type", "" );
		for( String part : contentType.split( ";" ) )
		{
			String trimmed = part.trim();
			if( trimmed.toLowerCase().startsWith( "charset=" ) )
			{
				try
				{
					return Charset.forName( trimmed.substring( "charset=".length() ).replace( "\"", "" ) );
				}
				catch( IllegalArgumentException e )
				{
					// IllegalCharsetNameException and UnsupportedCharsetException both extend
					// IllegalArgumentException, so either one ends the search here.
					break;
				}
			}
		}
		return StandardCharsets.UTF_8;
	}

	/**
	 * The operation called, when known, else the project.
	 */
	public ModelItem getModelItem()
	{
		return getOperation() != null ? getOperation() : project;
	}

	public String getEndpoint()
	{
		// Null until setRequest has supplied a URL.
		return targetUrl == null ? null : targetUrl.toString();
	}

	public String getRequestContent()
	{
		return new String( rawRequestBody, charsetOf( requestHeaders ) );
	}

	public String getResponseContent()
	{
		// Returns null rather than an empty string when there is no response, so callers can tell
		// no response from an empty body.
		return rawResponseBody == null ? null : new String( rawResponseBody, charsetOf( responseHeaders ) );
	}

	public String getRequestContentAsXml()
	{
		return getRequestContent();
	}

	public String getResponseContentAsXml()
	{
		return getResponseContent();
	}

	public StringToStringsMap getRequestHeaders()
	{
		return requestHeaders;
	}

	public StringToStringsMap getResponseHeaders()
	{
		return responseHeaders;
	}

	/**
	 * The request line and headers.
	 */
	public String getRequestMetadata()
	{
		StringBuilder result = new StringBuilder();
		result.append( requestMethod ).append( ' ' ).append( getEndpoint() );
		if( queryParameters != null && !queryParameters.isEmpty() )
			result.append( '?' ).append( queryParameters );
		result.append( ' ' ).append( protocolVersion ).append( '\n' );
		appendHeaders( result, requestHeaders );
		return result.toString();
	}

	/**
	 * The status line and headers of the response.
	 */
	public String getResponseMetadata()
	{
		StringBuilder result = new StringBuilder();
		if( responseStatusLine != null )
			result.append( responseStatusLine ).append( '\n' );
		appendHeaders( result, responseHeaders );
		return result.toString();
	}

	private static void appendHeaders( StringBuilder result, StringToStringsMap headers )
	{
		// A header with several values gives one 'Name: value' line per value, in the map's
		// iteration order.
		for( Map.Entry<String, List<String>> header : headers.entrySet() )
		{
			for( String value : header.getValue() )
				result.append( header.getKey() ).append( ": " ).append( value ).append( '\n' );
		}
	}

	/**
	 * The monitor keeps request bodies whole, so there are no separate attachments.
	 */
	public Attachment[] getRequestAttachments()
	{
		return new Attachment[0];
	}

	public boolean hasResponse()
	{
		return rawResponseBody != null;
	}

	public Response getResponse()
	{
		if( rawResponseBody == null )
			return null;
		// Each call builds a new response object from the recorded fields, with the elapsed time
		// and timestamp taken from the timer.
		return new HttpSubmitResponse( null, requestHeaders, responseHeaders, rawRequestBody, rawResponseBody,
				responseStatusCode, timeTaken, timestamp );
	}

	public String[] getMessages()
	{
		// toArray returns a new array, so a caller changing it does not change the recorded
		// messages.
		return messages.toArray( new String[0] );
	}

	public String getProperty( String name )
	{
		return properties.get( name );
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public long getTimeTaken()
	{
		return timeTaken;
	}

	public StringToStringMap getProperties()
	{
		return new StringToStringMap( properties );
	}
}
