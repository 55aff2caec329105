package com.eviware.soapui.model.testsuite;

/**
 * A test property that can be renamed.
 */
public interface RenameableTestProperty extends TestProperty
{
	void setName( String name );
}
