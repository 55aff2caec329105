package com.eviware.soapui.model.environment;

/**
 * Told of changes to the property values of an environment.
 */
public interface EnvironmentListener
{
	void propertyValueChanged( Property property );

	void propertyMoved( String name, int index, int offset );
}
