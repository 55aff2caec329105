package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.GraphQLServiceConfig;
import com.eviware.soapui.config.GrpcServiceConfig;
import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.MessageDrivenServiceConfig;
import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.config.WsdlInterfaceConfig;
import com.eviware.soapui.config.XmlRpcServiceConfig;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rpc.XmlRpcService;
import com.eviware.soapui.impl.support.AbstractInterface;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Builds the interface model of an InterfaceConfig by its type. Interface kinds register their
 * builder under their type; "wsdl", "rest", "rest_ex" (REST services with a Swagger/OpenAPI
 * definition), "graphql", "grpc", "messagedrivenservice" and "xmlrpc" are known from the start.
 */
public class InterfaceFactoryRegistry
{
	private static final Map<String, BiFunction<WsdlProject, InterfaceConfig, AbstractInterface<?>>> factories = new HashMap<String, BiFunction<WsdlProject, InterfaceConfig, AbstractInterface<?>>>();

	static
	{
		register( WsdlInterface.WSDL_TYPE, ( project, config ) -> new WsdlInterface( project,
				config instanceof WsdlInterfaceConfig wsdlConfig ? wsdlConfig
						: ( WsdlInterfaceConfig )config.changeType( WsdlInterfaceConfig.type ) ) );
		register( AbstractRestService.REST_TYPE, ( project, config ) -> new RestService( project,
				typed( config, RestServiceConfig.class, RestServiceConfig.type ) ) );
		register( "rest_ex", ( project, config ) -> new RestServiceEx( project,
				typed( config, RestServiceConfig.class, RestServiceConfig.type ) ) );
		register( GraphQLService.TYPE, ( project, config ) -> new GraphQLService( project,
				typed( config, GraphQLServiceConfig.class, GraphQLServiceConfig.type ) ) );
		register( GrpcService.TYPE, ( project, config ) -> new GrpcService( project,
				typed( config, GrpcServiceConfig.class, GrpcServiceConfig.type ) ) );
		register( MessageDrivenService.TYPE, ( project, config ) -> new MessageDrivenService( project,
				typed( config, MessageDrivenServiceConfig.class, MessageDrivenServiceConfig.type ) ) );
		register( XmlRpcService.TYPE, ( project, config ) -> new XmlRpcService( project,
				typed( config, XmlRpcServiceConfig.class, XmlRpcServiceConfig.type ) ) );
	}

	/**
	 * The config as the schema type of its interface kind: a config read from a project file (or
	 * just added to one) carries the plain interface type until it is changed to the kind's own.
	 */
	private static <C extends XmlObject> C typed( InterfaceConfig config, Class<C> configClass, SchemaType schemaType )
	{
		return configClass.isInstance( config ) ? configClass.cast( config ) : configClass.cast( config.changeType( schemaType ) );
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
