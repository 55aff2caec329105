package com.eviware.soapui.assertion.datametadata;

import com.fasterxml.jackson.databind.node.JsonNodeType;

/**
 * The type of a value in a JSON message, as an IS_DATA_TYPE check of a data and metadata
 * assertion expects it.
 */
public enum DataType
{
	STRING( "String" ), NUMBER( "Number" ), BOOLEAN( "Boolean" ), OBJECT( "Object" ), ARRAY( "Array" ), NULL( "Null" );

	private final String name;

	DataType( String name )
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return name;
	}

	/**
	 * The type of a JSON node; binary and plain Java values count as strings, a missing node as
	 * null.
	 */
	public static DataType createByJsonNodeType( JsonNodeType nodeType )
	{
		return switch( nodeType )
		{
			case NUMBER -> NUMBER;
			case BOOLEAN -> BOOLEAN;
			case OBJECT -> OBJECT;
			case ARRAY -> ARRAY;
			case NULL, MISSING -> NULL;
			default -> STRING;
		};
	}
}
