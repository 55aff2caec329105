package com.eviware.soapui.impl.coverage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * Coverage of one message (request or response) of an operation: its headers and body, counted
 * per XML element of the default message, and its attachments, counted per attachment part seen.
 */
public abstract class MessageCoverage extends CompositeCoverage<Operation>
{
	private final XmlDocumentCoverage headersAndBody;
	private final Map<String, CoveredElement> attachments = new LinkedHashMap<>();
	private BasicCoverage attachmentsCoverage;

	protected MessageCoverage( Operation operation, Type type, String defaultMessage )
	{
		super( operation, type );
		headersAndBody = new XmlDocumentCoverage( operation, type, defaultMessage );
		add( headersAndBody );
	}

	@Override
	public boolean initialize()
	{
		return headersAndBody.initialize();
	}

	public String getDefaultMessage()
	{
		return headersAndBody.getDefaultMessage();
	}

	/**
	 * The content of this message in the exchange.
	 */
	protected abstract String getContent( MessageExchange exchange );

	/**
	 * The attachments of this message in the exchange.
	 */
	protected abstract Attachment[] getAttachments( MessageExchange exchange );

	/**
	 * Counts this message of the exchange.
	 */
	public synchronized void accumulate( MessageExchange exchange )
	{
		accumulate( getContent( exchange ), exchange );
		Attachment[] list = getAttachments( exchange );
		if( list == null )
		{
			return;
		}
		for( Attachment attachment : list )
		{
			String part = attachmentName( attachment );
			CoveredElement element = attachments.get( part );
			if( element == null )
			{
				element = new CoveredElement();
				attachments.put( part, element );
				if( attachmentsCoverage == null )
				{
					attachmentsCoverage = new BasicCoverage( getModelItem(), getType() );
					add( attachmentsCoverage );
				}
				attachmentsCoverage.incrementElementCount();
				attachmentsCoverage.incrementCoverageCount();
				LineCoverage line = new LineCoverage();
				line.setCovered( true );
				attachmentsCoverage.addLineCoverage( attachments.size(), line );
			}
			element.setCoveredByMessage( exchange );
		}
	}

	/**
	 * Counts the elements of this message given by its content; the exchange that carried it is
	 * recorded when given.
	 */
	public synchronized void accumulate( String content, MessageExchange exchange )
	{
		headersAndBody.accumulate( content, exchange );
	}

	/**
	 * Records that the assertion checked this message of the exchange.
	 */
	public void accumulateAssertion( MessageExchange exchange, TestAssertion assertion )
	{
		headersAndBody.accumulateAssertion( getContent( exchange ), exchange, assertion );
	}

	/**
	 * The headers-and-body coverage by the exchange; by all messages for null.
	 */
	public Coverage getHeadersAndBodyCoverage( MessageExchange exchange )
	{
		if( exchange == null )
		{
			return headersAndBody;
		}
		if( exchange instanceof ResultContainer container )
		{
			return headersAndBody.getCoverage( container );
		}
		return headersAndBody.getCoverage( getContent( exchange ) );
	}

	/**
	 * The body coverage by the assertion (the headers are not asserted separately).
	 */
	public Coverage getBodyAssertionCoverage( TestAssertion assertion )
	{
		return headersAndBody.getAssertionCoverage( assertion );
	}

	/**
	 * The coverage of this message by the assertion.
	 */
	public Coverage getAssertionCoverage( TestAssertion assertion )
	{
		return headersAndBody.getAssertionCoverage( assertion );
	}

	/**
	 * The coverage of the attachment parts by the container (all messages for null); null when
	 * no attachment has been seen.
	 */
	public synchronized Coverage getAttachmentsCoverage( ResultContainer container )
	{
		if( attachmentsCoverage == null || container == null )
		{
			return attachmentsCoverage;
		}
		BasicCoverage result = new BasicCoverage( getModelItem(), getType() );
		int lineNumber = 1;
		for( CoveredElement element : attachments.values() )
		{
			result.incrementElementCount();
			LineCoverage line = new LineCoverage();
			if( element.isCoveredBy( container ) )
			{
				result.incrementCoverageCount();
				line.setCovered( true );
			}
			result.addLineCoverage( lineNumber++, line );
		}
		return result;
	}

	/**
	 * The attachment parts seen, one a line, in the order of the attachments coverage lines.
	 */
	public synchronized String getAttachmentsText()
	{
		List<String> names = new ArrayList<>( attachments.keySet() );
		return String.join( "\n", names );
	}

	synchronized void clear()
	{
		headersAndBody.clear();
		attachments.clear();
		if( attachmentsCoverage != null )
		{
			remove( attachmentsCoverage );
			attachmentsCoverage = null;
		}
	}

	private static String attachmentName( Attachment attachment )
	{
		String part = attachment.getPart();
		if( part == null || part.length() == 0 )
		{
			part = attachment.getName();
		}
		return part == null ? "" : part;
	}
}
