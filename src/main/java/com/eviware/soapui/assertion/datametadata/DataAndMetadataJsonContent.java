package com.eviware.soapui.assertion.datametadata;

import com.eviware.soapui.config.DataAndMetadataAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.DataAndMetadataAssertion;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.JsonUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ValueNode;

import java.io.IOException;

/**
 * Data and metadata content of JSON messages and of metadata (which is kept as JSON): the element
 * paths are JSON paths in bracket form, as $['a'][0]['b'].
 */
public class DataAndMetadataJsonContent extends DataAndMetadataContent
{
	private JsonNode current;

	public DataAndMetadataJsonContent( DataAndMetadataAssertionConfig config, Assertable assertable, boolean hasConfiguration,
			DataAndMetadataAssertion assertion )
	{
		super( config, assertable, hasConfiguration, assertion );
	}

	@Override
	public void setCurrent( String content )
	{
		current = parse( content );
	}

	/**
	 * The text of a value node, or the JSON text of an object or array.
	 */
	@Override
	public String selectFromCurrent( String path )
	{
		JsonNode node = select( current, path );
		if( node == null )
		{
			return null;
		}
		return node instanceof ValueNode ? JsonUtil.getStringRepresentationForValueNode( ( ValueNode )node ) : node.toString();
	}

	@Override
	protected DataType selectDataTypeFromCurrent( String path )
	{
		JsonNode node = select( current, path );
		return node == null ? null : DataType.createByJsonNodeType( node.getNodeType() );
	}

	@Override
	public boolean isFormatMatch( String content )
	{
		return JsonUtil.isObjectOrArray( content );
	}

	@Override
	public String getSupportedContentFormat()
	{
		return "JSON";
	}

	@Override
	protected boolean existsIn( String content, String path )
	{
		return select( parse( content ), path ) != null;
	}

	private static JsonNode parse( String content )
	{
		if( !JsonUtil.isObjectOrArray( content ) )
		{
			return null;
		}
		try
		{
			return JsonUtil.getJson( content );
		}
		catch( IOException e )
		{
			return null;
		}
	}

	/**
	 * Follows a path of quoted names and indexes in brackets ($['a'][0]), also taking dotted names
	 * ($.a); a step that is not there selects nothing.
	 */
	static JsonNode select( JsonNode root, String path )
	{
		if( root == null || path == null || !path.startsWith( "$" ) )
		{
			return null;
		}
		JsonNode node = root;
		int i = 1;
		while( i < path.length() && node != null )
		{
			char c = path.charAt( i );
			if( c == '.' )
			{
				int end = i + 1;
				while( end < path.length() && path.charAt( end ) != '.' && path.charAt( end ) != '[' )
				{
					end++ ;
				}
				node = node.get( path.substring( i + 1, end ) );
				i = end;
			}
			else if( c == '[' && i + 1 < path.length() && path.charAt( i + 1 ) == '\'' )
			{
				int end = path.indexOf( "']", i + 2 );
				if( end < 0 )
				{
					return null;
				}
				node = node.isObject() ? node.get( path.substring( i + 2, end ) ) : null;
				i = end + 2;
			}
			else if( c == '[' )
			{
				int end = path.indexOf( ']', i );
				if( end < 0 )
				{
					return null;
				}
				try
				{
					node = node.isArray() ? node.get( Integer.parseInt( path.substring( i + 1, end ).trim() ) ) : null;
				}
				catch( NumberFormatException e )
				{
					return null;
				}
				i = end + 1;
			}
			else
			{
				return null;
			}
		}
		return node == null || node.isMissingNode() ? null : node;
	}
}
