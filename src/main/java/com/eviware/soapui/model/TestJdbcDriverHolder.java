/*
 * The named JDBC drivers kept in an order, so each can be found by name or by position, and added,
 * removed, renamed or moved, with listeners told of changes.
 */
package com.eviware.soapui.model;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.TestJdbcDriverListener;
import com.eviware.soapui.model.testsuite.TestJdbcDriver;

import java.util.Map;

/**
 * The JDBC drivers known to the program, by name.
 */
public interface TestJdbcDriverHolder
{
	TestJdbcDriver addDriver( String name );

	TestJdbcDriver removeDriver( String name );

	boolean renameDriver( String oldName, String newName );

	void moveDriver( String name, int index );

	boolean hasDriver( String name );

	TestJdbcDriver getDriver( String name );

	/**
	 * Together with getDriverCount, this walks the drivers by position, from 0 to count minus 1.
	 */
	TestJdbcDriver getDriverAt( int index );

	int getDriverCount();

	String[] getDriverNames();

	Map<String, TestJdbcDriver> getDrivers();

	void setDriverConnectionTemplateString( String name, String connectionTemplateString );

	String getDriversLabel();

	ModelItem getModelItem();

	void addTestJdbcDriverListener( TestJdbcDriverListener listener );

	void removeTestJdbcDriverListener( TestJdbcDriverListener listener );
}
