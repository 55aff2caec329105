package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.Collection;
import java.util.List;

/**
 * Coverage of one operation's contract by its messages: the request is one element, and the
 * response is another for operations that answer. An element counts as covered once an exchange
 * of the operation carried that message, and as assertion covered once a passing assertion
 * checked it.
 */
public class OperationCoverage extends BasicCoverage
{
	private final Operation operation;
	private final CoveredElement request = new CoveredElement();
	private final CoveredElement response;

	public OperationCoverage( Operation operation )
	{
		this( operation, Type.OPERATION );
	}

	protected OperationCoverage( Operation operation, Type type )
	{
		super( operation, type );
		this.operation = operation;

		incrementElementCount();
		if( operation.isBidirectional() )
		{
			response = new CoveredElement();
			incrementElementCount();
		}
		else
		{
			response = null;
		}
	}

	public Operation getOperation()
	{
		return operation;
	}

	@Override
	public Operation getModelItem()
	{
		return operation;
	}

	/**
	 * Counts the messages of the exchange: a non-empty request covers the request element, a
	 * response covers the response element.
	 */
	public void accumulate( MessageExchange exchange )
	{
		String requestContent = exchange.getRequestContent();
		accumulate( requestContent != null && requestContent.length() > 0, exchange.hasResponse(), exchange );
	}

	/**
	 * Counts a request and/or a response of the operation; the exchange that carried them is
	 * recorded when given (it may be null, e.g. for mock results).
	 */
	public void accumulate( boolean hasRequest, boolean hasResponse, MessageExchange exchange )
	{
		if( hasRequest )
		{
			coverByMessage( request, exchange );
		}

		if( response != null && hasResponse )
		{
			coverByMessage( response, exchange );
		}
	}

	/**
	 * Records that the assertion checked the response of the exchange (the request of a one-way
	 * operation).
	 */
	public void accumulateAssertion( MessageExchange exchange, TestAssertion assertion )
	{
		CoveredElement element = response != null && exchange.hasResponse() ? response : request;
		boolean wasCovered = element.isCovered();
		boolean wasAssertionCovered = element.isAssertionCovered();
		element.setCoveredByAssertion( exchange, assertion );
		if( !wasCovered )
		{
			incrementCoverageCount();
		}
		if( !wasAssertionCovered )
		{
			incrementAssertionCoverageCount();
		}
	}

	private void coverByMessage( CoveredElement element, MessageExchange exchange )
	{
		boolean wasCovered = element.isCovered();
		element.setCoveredByMessage( exchange );
		// The element may refuse the message (message limit on the command line).
		if( !wasCovered && element.isCovered() )
		{
			incrementCoverageCount();
		}
	}

	/**
	 * The number of this operation's elements covered by messages of any of the containers (all
	 * messages for null).
	 */
	public int getCoverageCount( Collection<? extends ResultContainer> containers )
	{
		int count = isCoveredByAny( request, containers ) ? 1 : 0;
		if( response != null && isCoveredByAny( response, containers ) )
		{
			count++;
		}
		return count;
	}

	/**
	 * The number of this operation's elements checked by assertions of any of the containers
	 * (any assertion for null).
	 */
	public int getAssertionCoverageCount( Collection<? extends ResultContainer> containers )
	{
		int count = isAssertionCoveredByAny( request, containers ) ? 1 : 0;
		if( response != null && isAssertionCoveredByAny( response, containers ) )
		{
			count++;
		}
		return count;
	}

	private static boolean isCoveredByAny( CoveredElement element, Collection<? extends ResultContainer> containers )
	{
		if( containers == null )
		{
			return element.isCovered();
		}
		for( ResultContainer container : containers )
		{
			if( element.isCoveredBy( container ) )
			{
				return true;
			}
		}
		return false;
	}

	private static boolean isAssertionCoveredByAny( CoveredElement element,
			Collection<? extends ResultContainer> containers )
	{
		if( containers == null )
		{
			return element.isAssertionCovered();
		}
		for( ResultContainer container : containers )
		{
			if( element.isCoveredByAnyAssertionIn( container ) )
			{
				return true;
			}
		}
		return false;
	}

	public boolean isRequestCovered()
	{
		return request.isCovered();
	}

	public boolean isResponseCovered()
	{
		return response != null && response.isCovered();
	}

	@Override
	void clear()
	{
		super.clear();
		request.clear();
		if( response != null )
		{
			response.clear();
		}
	}

	/**
	 * The exchanges counted for this operation (by their request or their response), in the order
	 * they were seen, each once.
	 */
	public List<MessageExchange> getMessageExchanges()
	{
		java.util.LinkedHashSet<MessageExchange> exchanges = new java.util.LinkedHashSet<>( request.getCoveredExchanges() );
		if( response != null )
		{
			exchanges.addAll( response.getCoveredExchanges() );
		}
		return new java.util.ArrayList<>( exchanges );
	}
}
