/*
 * Named test properties, reached by name or by position, with listeners that are told when they
 * change.
 */
package com.eviware.soapui.model;

import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.util.List;
import java.util.Map;

/**
 * Something that holds named test properties.
 */
public interface TestPropertyHolder
{
	String[] getPropertyNames();

	TestProperty getProperty( String name );

	Map<String, TestProperty> getProperties();

	List<TestProperty> getPropertyList();

	TestProperty getPropertyAt( int index );

	int getPropertyCount();

	boolean hasProperty( String name );

	/**
	 * These read and write a value by name without fetching the TestProperty object first.
	 */
	String getPropertyValue( String name );

	void setPropertyValue( String name, String value );

	void addTestPropertyListener( TestPropertyListener listener );

	void removeTestPropertyListener( TestPropertyListener listener );

	ModelItem getModelItem();

	String getPropertiesLabel();
}
