package com.eviware.soapui.model.propertyexpansion;

/**
 * Something that holds values which are not bean properties but can hold property expressions, read
 * and written by index.
 */
public interface CustomPropertyExpansion
{
	int getCustomPropertyCount();

	Object getCustomPropertyValue( int index );

	boolean setCustomPropertyValue( int index, Object value );
}
