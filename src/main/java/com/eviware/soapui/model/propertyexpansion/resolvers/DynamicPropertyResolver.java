package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.welvitro.ready.core.Registries;

/**
 * Resolves values made on each use by value providers that plugins register, named by the id of
 * their factory: {@code ${uuid}} uses the provider of the factory with the value id "uuid".
 */
public class DynamicPropertyResolver implements PropertyResolver
{
	/**
	 * Makes a value each time it is asked.
	 */
	public interface ValueProvider
	{
		String getValue( PropertyExpansionContext context );
	}

	/**
	 * Creates the value provider for one value id.
	 */
	public interface ValueProviderFactory
	{
		ValueProvider createValueProvider();

		String getValueId();
	}

	@Override
	public String resolveProperty( PropertyExpansionContext context, String name, boolean globalOverride )
	{
		if( name.indexOf( '#' ) >= 0 || name.startsWith( "=" ) )
			return null;
		for( ValueProviderFactory factory : Registries.getFactoryRegistry().getFactories( ValueProviderFactory.class ) )
		{
			if( name.equals( factory.getValueId() ) )
				return factory.createValueProvider().getValue( context );
		}
		return null;
	}
}
