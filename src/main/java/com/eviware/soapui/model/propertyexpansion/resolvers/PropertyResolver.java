package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;

/**
 * Gives the value of one kind of property expression, or null for expressions it does not know.
 */
public interface PropertyResolver
{
	String resolveProperty( PropertyExpansionContext context, String property, boolean globalOverride );
}
