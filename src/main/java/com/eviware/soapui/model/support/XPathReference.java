package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestProperty;

/**
 * A path, kept in some setting, into the value of a test property.
 */
public interface XPathReference
{
	String getLabel();

	TestProperty getProperty();

	String getXPath();

	void setXPath( String xpath );

	/**
	 * Writes the path back into the setting it was read from.
	 */
	void update();
}
