/*
 * Resolves a name against the global property holder after stripping the global reference prefix.
 * Other names that contain '#' or start with '=' get null. The property it finds is kept so the
 * caller can trace the value back to it.
 */
package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestProperty;

/**
 * Resolves global properties, named plainly ({@code ${name}}) or with {@code #Global#}.
 */
public class GlobalPropertyResolver implements TraceablePropertyResolver
{
	private TestProperty resolvedProperty;

	@Override
	public String resolveProperty( PropertyExpansionContext context, String name, boolean globalOverride )
	{
		// Cleared first, so a failed lookup reports no property rather than the one from an
		// earlier call.
		resolvedProperty = null;
		if( name.startsWith( PropertyExpansion.GLOBAL_REFERENCE ) )
			name = name.substring( PropertyExpansion.GLOBAL_REFERENCE.length() );
		else if( name.indexOf( '#' ) >= 0 || name.startsWith( "=" ) )
			return null;
		TestPropertyHolder globalProperties = PropertyExpansionUtils.getGlobalProperties();
		// Without a global holder nothing resolves, and resolvedProperty stays null.
		if( globalProperties == null )
			return null;
		resolvedProperty = globalProperties.getProperty( name );
		return resolvedProperty == null ? null : resolvedProperty.getValue();
	}

	@Override
	public TestProperty getResolvedProperty()
	{
		return resolvedProperty;
	}
}
