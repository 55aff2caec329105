package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestProperty;

/**
 * A property holder whose properties can be added, removed, renamed and reordered.
 */
public interface MutableTestPropertyHolder extends TestPropertyHolder
{
	TestProperty addProperty( String name );

	TestProperty removeProperty( String propertyName );

	boolean renameProperty( String name, String newName );

	void moveProperty( String propertyName, int targetIndex );
}
