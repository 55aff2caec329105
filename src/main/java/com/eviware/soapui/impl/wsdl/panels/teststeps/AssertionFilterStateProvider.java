package com.eviware.soapui.impl.wsdl.panels.teststeps;

/**
 * Tells whether the assertions shown are filtered, e.g. to those of the selected message, and
 * lets that be switched.
 */
public interface AssertionFilterStateProvider
{
	boolean isFiltered();

	void setFiltered( boolean filtered );
}
