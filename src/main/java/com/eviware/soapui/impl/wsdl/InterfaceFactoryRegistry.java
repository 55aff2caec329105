package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.WsdlInterfaceConfig;
import com.eviware.soapui.impl.support.AbstractInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Builds the interface model of an InterfaceConfig by its type. Interface kinds register their
 * builder under their type; "wsdl" is known from the start.
 */
public class InterfaceFactoryRegistry
{
	private static final Map<String, BiFunction<WsdlProject, InterfaceConfig, AbstractInterface<?>>> factories = new HashMap<String, BiFunction<WsdlProject, InterfaceConfig, AbstractInterface<?>>>();

	static
	{
		register( WsdlInterface.WSDL_TYPE, ( project, config ) -> new WsdlInterface( project,
				config instanceof WsdlInterfaceConfig wsdlConfig ? wsdlConfig
						: ( WsdlInterfaceConfig )config.changeType( WsdlInterfaceConfig.type ) ) );
	}

	public static void register( String type, BiFunction<WsdlProject, InterfaceConfig, AbstractInterface<?>> factory )
	{
		factories.put( type, factory );
	}

	/**
	 * An interface config without a type is a WSDL interface.
	 */
	public static AbstractInterface<?> build( WsdlProject project, InterfaceConfig config )
	{
		String type = config.getType() == null ? WsdlInterface.WSDL_TYPE : config.getType();
		BiFunction<WsdlProject, InterfaceConfig, AbstractInterface<?>> factory = factories.get( type );
		if( factory == null )
		{
			throw new IllegalArgumentException( "Unknown interface type [" + type + "]" );
		}
		return factory.apply( project, config );
	}
}
