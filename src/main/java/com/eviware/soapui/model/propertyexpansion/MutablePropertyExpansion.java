package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.testsuite.TestProperty;

/**
 * A property expression written in a model item, which can be pointed at another property or path
 * and written back.
 */
public interface MutablePropertyExpansion extends PropertyExpansion
{
	void setProperty( TestProperty property );

	void setXPath( String xpath );

	/**
	 * Writes the expression back into where it was read from.
	 */
	void update() throws Exception;
}
