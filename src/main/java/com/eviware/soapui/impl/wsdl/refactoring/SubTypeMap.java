package com.eviware.soapui.impl.wsdl.refactoring;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * The types of a schema type system that are derived from each type, so that a message model can
 * cover every type an element of a base type may have in a message (through xsi:type).
 */
public class SubTypeMap
{
	private final Map<SchemaType, List<SchemaType>> subTypes = new HashMap<>();

	/**
	 * Maps the global types of the type system (those a message can name) to their base types.
	 */
	public SubTypeMap( SchemaTypeSystem typeSystem )
	{
		for( SchemaType type : typeSystem.globalTypes() )
		{
			SchemaType baseType = type.getBaseType();
			if( baseType != null && !baseType.isBuiltinType() && baseType != type )
			{
				subTypes.computeIfAbsent( baseType, key -> new ArrayList<>() ).add( type );
			}
		}
	}

	/**
	 * The types derived directly from the type, or null when there are none.
	 */
	public List<SchemaType> getSubTypes( SchemaType type )
	{
		List<SchemaType> result = subTypes.get( type );
		return result == null ? null : new ArrayList<>( result );
	}
}
