package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

/**
 * Told of changes to the JDBC drivers of a TestJdbcDriverHolder.
 */
public interface TestJdbcDriverListener
{
	void jdbcDriverAdded( String name );

	void jdbcDriverRemoved( String name );

	void jdbcDriverRenamed( String oldName, String newName );

	/**
	 * The connection template of the driver changed from oldValue to newValue.
	 */
	void jdbcDriverValueChanged( String name, String oldValue, String newValue );

	/**
	 * The driver moved from index ix by offset positions.
	 */
	void jdbcDriverMoved( String name, int ix, int offset );
}
