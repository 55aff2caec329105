package com.eviware.soapui.model.testsuite;

/**
 * A JDBC driver known to the program, with a template of its connection string.
 */
public interface TestJdbcDriver
{
	String getName();

	String getConnectionTemplateString();

	void setConnectionTemplateString( String connectionTemplateString );

	boolean isReadOnly();
}
