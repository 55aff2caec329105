/*
 * Holds the outcome of one request step run together with the request and response exchange it
 * made, and also serves as that MessageExchange by forwarding each call to the stored exchange.
 * Once setExchange has given it an exchange, getMessageExchanges returns this object as the single
 * exchange, and setTimeTaken can replace the step's own timing. After discard the exchange is
 * dropped, so every forwarding getter falls back to null, an empty map or an empty array, and the
 * exchange list is empty.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.io.PrintWriter;

/**
 * The result of a run of a request test step: besides status and timing it keeps the exchange
 * that the step made, the request sent and the response got, until it is discarded.
 */
public class TestRequestStepResult extends WsdlTestStepResult implements MessageExchangeTestStepResult, MessageExchange
{
	private TestRequestMessageExchange exchange;
	/**
	 * -1 means no time was set; any value from zero up, 0 included, replaces the step's own timing
	 * in getTimeTaken.
	 */
	private long timeTaken = -1;
	private boolean discarded;

	public TestRequestStepResult( AbstractTestRequestStep<?> testStep )
	{
		super( testStep );
	}

	public void setExchange( TestRequestMessageExchange exchange )
	{
		this.exchange = exchange;
	}

	public TestRequestMessageExchange getExchange()
	{
		return exchange;
	}

	/**
	 * The time the response took, as the request measured it; else the step's own timing.
	 */
	public void setTimeTaken( long timeTaken )
	{
		this.timeTaken = timeTaken;
	}

	@Override
	public long getTimeTaken()
	{
		return timeTaken >= 0 ? timeTaken : super.getTimeTaken();
	}

	public MessageExchange[] getMessageExchanges()
	{
		// Returns this object rather than the stored exchange, so callers get the test step from
		// getModelItem; the array is empty when no exchange was set or the result was discarded.
		return exchange == null || discarded ? new MessageExchange[0] : new MessageExchange[] { this };
	}

	public boolean isDiscarded()
	{
		return discarded;
	}

	@Override
	public void discard()
	{
		super.discard();
		discarded = true;
		// Dropping the reference frees the request and response content; the forwarding getters
		// below then take their null branch.
		exchange = null;
	}

	/* MESSAGE EXCHANGE */

	public Operation getOperation()
	{
		return exchange == null ? null : exchange.getOperation();
	}

	public ModelItem getModelItem()
	{
		return getTestStep();
	}

	public String getEndpoint()
	{
		return exchange == null ? null : exchange.getEndpoint();
	}

	public String getRequestContent()
	{
		return exchange == null ? null : exchange.getRequestContent();
	}

	public String getResponseContent()
	{
		return exchange == null ? null : exchange.getResponseContent();
	}

	public String getRequestContentAsXml()
	{
		return exchange == null ? null : exchange.getRequestContentAsXml();
	}

	public String getResponseContentAsXml()
	{
		return exchange == null ? null : exchange.getResponseContentAsXml();
	}

	public StringToStringsMap getRequestHeaders()
	{
		// A fresh empty map is returned when there is no exchange, so callers can iterate without
		// a null check.
		return exchange == null ? new StringToStringsMap() : exchange.getRequestHeaders();
	}

	public StringToStringsMap getResponseHeaders()
	{
		return exchange == null ? new StringToStringsMap() : exchange.getResponseHeaders();
	}

	public String getRequestMetadata()
	{
		return exchange == null ? null : exchange.getRequestMetadata();
	}

	public String getResponseMetadata()
	{
		return exchange == null ? null : exchange.getResponseMetadata();
	}

	public Attachment[] getRequestAttachments()
	{
		return exchange == null ? new Attachment[0] : exchange.getRequestAttachments();
	}

	public boolean hasResponse()
	{
		return exchange != null && exchange.hasResponse();
	}

	public Response getResponse()
	{
		return exchange == null ? null : exchange.getResponse();
	}

	public String getProperty( String name )
	{
		return exchange == null ? null : exchange.getProperty( name );
	}

	public long getTimestamp()
	{
		// Forwards to the base class's getTimeStamp, whose name differs only in capitalization.
		return getTimeStamp();
	}

	public StringToStringMap getProperties()
	{
		return exchange == null ? new StringToStringMap() : exchange.getProperties();
	}

	@Override
	public void writeToBase( PrintWriter writer )
	{
		super.writeToBase( writer );
		// The base summary is still written for a result without an exchange; only the request and
		// response sections are skipped.
		if( exchange == null )
			return;
		writer.println( "\n----------------- Request -----------------------------" );
		writer.println( "Endpoint: " + exchange.getEndpoint() );
		writer.print( exchange.getRequestMetadata() );
		writer.println( exchange.getRequestContent() );
		writer.println( "\n----------------- Response ----------------------------" );
		// Without a response only a placeholder line is printed under the response heading.
		if( exchange.hasResponse() )
		{
			writer.print( exchange.getResponseMetadata() );
			writer.println( exchange.getResponseContent() );
		}
		else
		{
			writer.println( "<missing response>" );
		}
	}
}
