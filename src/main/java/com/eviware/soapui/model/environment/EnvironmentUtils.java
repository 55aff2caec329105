package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helpers for environments and the services of interfaces in them.
 */
public class EnvironmentUtils
{
	private static final Logger log = LogManager.getLogger( EnvironmentUtils.class );
	private static final String NO_ENVIRONMENT = "No Environment";

	public static ServiceConfig.Type.Enum[] getServiceTypes()
	{
		return new ServiceConfig.Type.Enum[] { ServiceConfig.Type.SOAP, ServiceConfig.Type.REST, ServiceConfig.Type.GRAPH_QL,
				ServiceConfig.Type.MESSAGE_DRIVEN, ServiceConfig.Type.G_RPC };
	}

	/**
	 * The kind of service an interface is in an environment, or null for kinds that environments do
	 * not hold.
	 */
	public static ServiceConfig.Type.Enum getInterfaceServiceType( Interface<?> iface )
	{
		if( iface instanceof WsdlInterface )
			return ServiceConfig.Type.SOAP;
		if( iface instanceof AbstractRestService )
			return ServiceConfig.Type.REST;
		if( iface instanceof GraphQLService )
			return ServiceConfig.Type.GRAPH_QL;
		if( iface instanceof MessageDrivenService )
			return ServiceConfig.Type.MESSAGE_DRIVEN;
		if( iface instanceof GrpcService )
			return ServiceConfig.Type.G_RPC;
		return null;
	}

	public static Service getService( Environment environment, Interface<?> iface )
	{
		return environment.getService( iface.getName(), getInterfaceServiceType( iface ) );
	}

	/**
	 * The service of the request's interface in the active environment of its project, or null.
	 */
	public static Service getActiveEnvironmentService( Request request )
	{
		Project project = ModelSupport.getModelItemProject( request );
		Environment environment = project == null ? null : project.getActiveEnvironment();
		if( environment == null || isDefaultEnvironment( environment ) || request.getOperation() == null )
			return null;
		return getService( environment, request.getOperation().getInterface() );
	}

	/**
	 * True when the project of the request has an environment other than the default one active.
	 */
	public static boolean isEnvironmentSelected( Request request )
	{
		Project project = ModelSupport.getModelItemProject( request );
		return project != null && !isDefaultEnvironment( project.getActiveEnvironment() );
	}

	public static boolean isDefaultEnvironment( Environment environment )
	{
		return environment == null || environment instanceof DefaultEnvironment;
	}

	public static boolean isDefaultEnvironment( String environmentName )
	{
		return DefaultEnvironment.NAME.equals( environmentName ) || NO_ENVIRONMENT.equals( environmentName );
	}

	/**
	 * Puts the auth profile on every request of the project's interface of that name.
	 */
	public static void applyServiceAuthProfile( Project project, String serviceName, String authProfile )
	{
		Interface<?> iface = project.getInterfaceByName( serviceName );
		if( iface == null )
			return;
		for( Operation operation : iface.getOperationList() )
		{
			for( Request request : operation.getRequestList() )
			{
				if( request instanceof AbstractHttpRequest<?> httpRequest )
					httpRequest.getAuthProfileHolder().setAuthProfile( authProfile );
			}
		}
	}

	/**
	 * Tells the user that a new environment is ready, with its services taken from the project.
	 */
	public static void raiseInitNewEnvironmentNotification( Project project, String environmentId )
	{
		for( Environment environment : project.getEnvironmentList() )
		{
			if( environment.getId().equals( environmentId ) )
				log.info( "Environment [" + environment.getName() + "] was created in project [" + project.getName() + "]" );
		}
	}

	/**
	 * The service of the connection's interface in the active environment of its project, or null
	 * (for a request, as {@link #getActiveEnvironmentService(Request)}).
	 */
	public static Service getActiveEnvironmentService( ApiConnection connection )
	{
		if( connection instanceof Request request )
			return getActiveEnvironmentService( request );
		Project project = connection instanceof ModelItem modelItem ? ModelSupport.getModelItemProject( modelItem ) : null;
		Environment environment = project == null ? null : project.getActiveEnvironment();
		if( environment == null || isDefaultEnvironment( environment ) || connection.getOperation() == null )
			return null;
		return getService( environment, connection.getOperation().getInterface() );
	}
}
