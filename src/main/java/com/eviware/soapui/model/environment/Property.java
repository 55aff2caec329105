package com.eviware.soapui.model.environment;

/**
 * The value that an environment gives to a project property.
 */
public interface Property
{
	String getName();

	String getValue();

	void setValue( String value );
}
