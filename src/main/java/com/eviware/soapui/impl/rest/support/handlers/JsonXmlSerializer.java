package com.eviware.soapui.impl.rest.support.handlers;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;
import java.util.Map;

/**
 * Writes a JSON tree as XML: the tree is the root element, each field of an object a child
 * element of its name and each item of an array an element "e". With type hints each element
 * says in a "type" attribute what kind of JSON value it came from.
 */
public class JsonXmlSerializer
{
	private String rootName = "o";
	private boolean typeHintsEnabled = true;

	public void setRootName( String rootName )
	{
		this.rootName = rootName;
	}

	public void setTypeHintsEnabled( boolean typeHintsEnabled )
	{
		this.typeHintsEnabled = typeHintsEnabled;
	}

	public String write( JsonNode node )
	{
		StringBuilder xml = new StringBuilder();
		writeElement( xml, rootName == null || rootName.isEmpty() ? "o" : rootName, node );
		return xml.toString();
	}

	private void writeElement( StringBuilder xml, String name, JsonNode node )
	{
		String elementName = toElementName( name );
		xml.append( '<' ).append( elementName );
		if( typeHintsEnabled )
		{
			xml.append( " type=\"" ).append( typeOf( node ) ).append( '"' );
		}
		if( node == null || node.isNull() )
		{
			xml.append( "/>" );
			return;
		}
		xml.append( '>' );
		if( node.isObject() )
		{
			for( Iterator<Map.Entry<String, JsonNode>> fields = node.fields(); fields.hasNext(); )
			{
				Map.Entry<String, JsonNode> field = fields.next();
				writeElement( xml, field.getKey(), field.getValue() );
			}
		}
		else if( node.isArray() )
		{
			for( JsonNode item : node )
			{
				writeElement( xml, "e", item );
			}
		}
		else
		{
			appendEscaped( xml, node.asText() );
		}
		xml.append( "</" ).append( elementName ).append( '>' );
	}

	private static String typeOf( JsonNode node )
	{
		if( node == null || node.isNull() )
		{
			return "null";
		}
		if( node.isObject() )
		{
			return "object";
		}
		if( node.isArray() )
		{
			return "array";
		}
		if( node.isNumber() )
		{
			return "number";
		}
		if( node.isBoolean() )
		{
			return "boolean";
		}
		return "string";
	}

	/**
	 * The name as an XML element name: characters not allowed in a name become "_", and a name
	 * that can not start an element gets a leading "_".
	 */
	static String toElementName( String name )
	{
		StringBuilder result = new StringBuilder();
		for( int i = 0; i < name.length(); i++ )
		{
			char c = name.charAt( i );
			boolean allowed = Character.isLetterOrDigit( c ) || c == '_' || c == '-' || c == '.';
			result.append( allowed ? c : '_' );
		}
		if( result.length() == 0 || !( Character.isLetter( result.charAt( 0 ) ) || result.charAt( 0 ) == '_' )
				|| result.toString().toLowerCase().startsWith( "xml" ) )
		{
			result.insert( 0, '_' );
		}
		return result.toString();
	}

	private static void appendEscaped( StringBuilder xml, String text )
	{
		for( int i = 0; i < text.length(); i++ )
		{
			char c = text.charAt( i );
			switch( c )
			{
			case '<' -> xml.append( "&lt;" );
			case '>' -> xml.append( "&gt;" );
			case '&' -> xml.append( "&amp;" );
			case '"' -> xml.append( "&quot;" );
			default -> xml.append( c );
			}
		}
	}
}
