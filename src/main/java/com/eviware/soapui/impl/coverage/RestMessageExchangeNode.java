/*
 * Presents one recorded REST exchange as a node of the coverage tree whose children are the
 * parameters its request carried. getParameters builds the child list lazily, under the node's
 * lock, from the endpoint's query string and then from the request headers. getChildCount and
 * getChildAt both go through getParameters, so the list is built the same way whichever is called
 * first. release drops the list so the next access rebuilds it from the exchange. Each
 * ParameterNode is an inner instance that reads the request body and model item of its enclosing
 * node and reports a fresh one-element, fully covered coverage.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.coverage.tree.MessageExchangeNodeInterface;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * A REST message exchange in the coverage tree: its children are the parameters the request sent
 * (the query parameters of its URL and its headers), each of them covered by the exchange.
 */
public class RestMessageExchangeNode implements MessageExchangeNodeInterface
{
	private final MessageExchange messageExchange;
	private final RestResourceCoverage coverage;
	/**
	 * Null until getParameters first runs and again after release; when built it holds the query
	 * parameters first, then the headers.
	 */
	private List<ParameterNode> parameters;

	public RestMessageExchangeNode( MessageExchange messageExchange, RestResourceCoverage coverage )
	{
		this.messageExchange = messageExchange;
		this.coverage = coverage;
	}

	@Override
	public MessageExchange getMessageExchange()
	{
		return messageExchange;
	}

	public RestResourceCoverage getResourceCoverage()
	{
		return coverage;
	}

	@Override
	public String getText()
	{
		ModelItem modelItem = messageExchange.getModelItem();
		String endpoint = messageExchange.getEndpoint();
		// With no model item the label falls back to a fixed word, and the endpoint is appended in
		// brackets only when known, e.g. a model item named Orders with endpoint E gives "Orders
		// [E]".
		return ( modelItem == null ? "Message" : modelItem.getName() ) + ( endpoint == null ? "" : " [" + endpoint + "]" );
	}

	@Override
	public Icon getIcon()
	{
		ModelItem modelItem = messageExchange.getModelItem();
		return modelItem == null ? null : modelItem.getIcon();
	}

	@Override
	public ModelItem getModelItem()
	{
		return messageExchange.getModelItem();
	}

	@Override
	public synchronized int getChildCount()
	{
		return getParameters().size();
	}

	@Override
	public synchronized Object getChildAt( int index )
	{
		return getParameters().get( index );
	}

	/**
	 * Built on first use: the query parameters, then the request headers.
	 */
	public synchronized List<ParameterNode> getParameters()
	{
		if( parameters == null )
		{
			parameters = new ArrayList<>();
			String endpoint = messageExchange.getEndpoint();
			if( endpoint != null )
			{
				try
				{
					// Spaces are escaped first because URI.create rejects a raw space. The raw
					// query is kept encoded so that an encoded & or = inside a value does not
					// split a pair. Any other malformed endpoint throws IllegalArgumentException,
					// which the catch below absorbs.
					String query = URI.create( endpoint.replace( " ", "%20" ) ).getRawQuery();
					if( query != null )
					{
						for( String pair : query.split( "&" ) )
						{
							// A doubled or trailing & leaves empty pieces, e.g. "a=1&&b=2" splits
							// into "a=1", "" and "b=2"; the empty one is skipped.
							if( pair.isEmpty() )
							{
								continue;
							}
							// Only the first = splits, so "k=a=b" gives name k and value "a=b",
							// and a piece with no = becomes a name with an empty value. Decoding
							// turns + into a space and %XX sequences into UTF-8 characters.
							int equals = pair.indexOf( '=' );
							String name = URLDecoder.decode( equals < 0 ? pair : pair.substring( 0, equals ), StandardCharsets.UTF_8 );
							String value = equals < 0 ? "" : URLDecoder.decode( pair.substring( equals + 1 ), StandardCharsets.UTF_8 );
							parameters.add( new ParameterNode( name, value, "QUERY" ) );
						}
					}
				}
				catch( IllegalArgumentException e )
				{
					// An endpoint that is not a URI has no query parameters to show.
				}
			}
			StringToStringsMap headers = messageExchange.getRequestHeaders();
			if( headers != null )
			{
				for( Map.Entry<String, List<String>> header : headers.entrySet() )
				{
					// A header sent with several values becomes one node whose values are joined
					// by comma and space, e.g. values a and b give "a, b".
					parameters.add( new ParameterNode( header.getKey(), String.join( ", ", header.getValue() ), "HEADER" ) );
				}
			}
		}
		return parameters;
	}

	@Override
	public void release()
	{
		// The next getChildCount, getChildAt or getParameters call rebuilds the children from the
		// exchange.
		parameters = null;
	}

	@Override
	public String toString()
	{
		return getText();
	}

	/**
	 * A parameter the request sent: one element, covered by the exchange.
	 */
	public class ParameterNode implements com.eviware.soapui.impl.coverage.CoverageTreeNode
	{
		private final String name;
		private final String value;
		private final String style;

		ParameterNode( String name, String value, String style )
		{
			this.name = name;
			this.value = value;
			this.style = style;
		}

		public String getName()
		{
			return name;
		}

		public String getStyle()
		{
			return style;
		}

		/**
		 * The parameter as sent: "name = value (STYLE)".
		 */
		public String getDefaultMessage()
		{
			return name + " = " + value + " (" + style + ")";
		}

		/**
		 * The body of the request that sent the parameter.
		 */
		public String getContent()
		{
			// Every parameter of the exchange returns the same whole request body, not only its
			// own part.
			return messageExchange.getRequestContent();
		}

		public Coverage getCoverage()
		{
			// A new object on each call, charged to the resource coverage's model item. It is one
			// element counted as covered, since a parameter node exists only because the request
			// sent that parameter.
			BasicCoverage parameterCoverage = new BasicCoverage( coverage.getModelItem(), Coverage.Type.REQUEST );
			parameterCoverage.incrementElementCount();
			parameterCoverage.incrementCoverageCount();
			return parameterCoverage;
		}

		@Override
		public String getText()
		{
			// The style is lowercased for the tree label, e.g. "id (query)", while
			// getDefaultMessage keeps it uppercase.
			return name + " (" + style.toLowerCase() + ")";
		}

		@Override
		public Icon getIcon()
		{
			return null;
		}

		@Override
		public int getChildCount()
		{
			return 0;
		}

		@Override
		public Object getChildAt( int i )
		{
			// A leaf: getChildCount is 0, so any index is out of range.
			throw new IndexOutOfBoundsException( "A parameter has no children" );
		}

		@Override
		public ModelItem getModelItem()
		{
			// Parameters share the enclosing exchange's model item, which may be null.
			return RestMessageExchangeNode.this.getModelItem();
		}

		@Override
		public void release()
		{
		}

		@Override
		public String toString()
		{
			return getText();
		}
	}
}
