/*
 * Gives every callback of the property listener interface an empty body, so a subclass can be
 * registered as a listener and override only the change events it reacts to; events it does not
 * override are ignored.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestPropertyListener;

/**
 * A property listener that does nothing; subclasses override what they need.
 */
public class TestPropertyListenerAdapter implements TestPropertyListener
{
	@Override
	public void propertyAdded( String name )
	{
	}

	@Override
	public void propertyRemoved( String name )
	{
	}

	@Override
	public void propertyRenamed( String oldName, String newName )
	{
	}

	@Override
	public void propertyValueChanged( String name, String oldValue, String newValue )
	{
	}

	@Override
	public void propertyMoved( String name, int oldIndex, int newIndex )
	{
	}
}
