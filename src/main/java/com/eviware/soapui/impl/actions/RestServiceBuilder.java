package com.eviware.soapui.impl.actions;

import com.eviware.soapui.config.RestParametersConfig;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder.ParameterStyle;
import com.eviware.soapui.impl.rest.support.XmlBeansRestParamsTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the REST model (service, resource, method, request) for a URL: the scheme, host and port
 * become the service's endpoint, the path its resource, and the query and "{name}" path parts the
 * parameters of the method, with the URL's values as defaults.
 */
public class RestServiceBuilder
{
	/**
	 * Whether an existing service, resource or method that matches is used, or a new one made.
	 */
	public enum ModelCreationStrategy
	{
		REUSE_MODEL, CREATE_NEW_MODEL
	}

	private static final Pattern TEMPLATE_PARAM = Pattern.compile( "\\{([^/{}]+)\\}" );

	public AbstractRestService createEmptyService( WsdlProject project, String name, boolean select )
	{
		String serviceName = ModelItemNamer.createName( name, project.getInterfaceList(),
				ModelItemNamer.NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND );
		AbstractRestService service = ( AbstractRestService )project.addNewInterface( serviceName, AbstractRestService.REST_TYPE );
		if( select )
		{
			UISupport.select( service );
		}
		return service;
	}

	/**
	 * The request of a new method for the URL; with tls an "http" URL is made "https".
	 */
	public RestRequest createRestServiceWithMethod( WsdlProject project, String url, HttpMethod method, boolean tls )
			throws MalformedURLException
	{
		String uri = tls && url.startsWith( "http://" ) ? "https://" + url.substring( "http://".length() ) : url;
		RestResource resource = createResource( ModelCreationStrategy.REUSE_MODEL, project, uri );
		RestMethod restMethod = addNewMethod( ModelCreationStrategy.CREATE_NEW_MODEL, resource, method );
		RestRequest request = addNewRequest( restMethod );
		copyParametersWithDefaultsOnResource( extractParams( uri ), restMethod.getParams(), request.getParams() );
		return request;
	}

	private static String endpointOf( URL url )
	{
		return url.getProtocol() + "://" + url.getHost() + ( url.getPort() == -1 ? "" : ":" + url.getPort() );
	}

	protected AbstractRestService findOrCreateService( ModelCreationStrategy strategy, WsdlProject project, URL url )
	{
		String endpoint = endpointOf( url );
		if( strategy == ModelCreationStrategy.REUSE_MODEL )
		{
			for( Interface iface : project.getInterfaces( AbstractRestService.REST_TYPE ) )
			{
				if( Arrays.asList( iface.getEndpoints() ).contains( endpoint ) )
				{
					return ( AbstractRestService )iface;
				}
			}
		}
		AbstractRestService service = createEmptyService( project, url.getHost(), false );
		service.addEndpoint( endpoint );
		return service;
	}

	protected RestResource createResource( ModelCreationStrategy strategy, WsdlProject project, String uri )
			throws MalformedURLException
	{
		URL url = new URL( uri );
		AbstractRestService service = findOrCreateService( strategy, project, url );
		String path = url.getPath().isEmpty() ? "/" : url.getPath();
		if( strategy == ModelCreationStrategy.REUSE_MODEL )
		{
			for( RestResource resource : service.getAllResources() )
			{
				if( path.equals( resource.getFullPath() ) )
				{
					return resource;
				}
			}
		}
		String[] segments = path.split( "/" );
		String name = segments.length == 0 ? path : segments[segments.length - 1];
		return service.addNewResource( ModelItemNamer.createName( name, service.getResourceList(),
				ModelItemNamer.NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND ), path );
	}

	protected RestMethod addNewMethod( ModelCreationStrategy strategy, RestResource resource, HttpMethod method )
	{
		if( strategy == ModelCreationStrategy.REUSE_MODEL )
		{
			for( RestMethod restMethod : resource.getRestMethodList() )
			{
				if( restMethod.getMethod() == method )
				{
					return restMethod;
				}
			}
		}
		RestMethod restMethod = resource.addNewMethod( ModelItemNamer.createName( method.name(), resource.getRestMethodList(),
				ModelItemNamer.NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND ) );
		restMethod.setMethod( method );
		return restMethod;
	}

	/**
	 * A new request of the method, sent to the first endpoint of its service.
	 */
	protected RestRequest addNewRequest( RestMethod method )
	{
		RestRequest request = method.addNewRequest( "Request " + ( method.getRequestCount() + 1 ) );
		String[] endpoints = method.getInterface().getEndpoints();
		if( endpoints.length > 0 )
		{
			request.setEndpoint( endpoints[0] );
		}
		return request;
	}

	/**
	 * The parameters a URL carries: a TEMPLATE one for each "{name}" of its path and a QUERY one
	 * for each name=value of its query, valued as the URL gives them.
	 */
	protected RestParamsPropertyHolder extractParams( String uri ) throws MalformedURLException
	{
		URL url = new URL( uri );
		RestParamsPropertyHolder params = new XmlBeansRestParamsTestPropertyHolder( null, RestParametersConfig.Factory.newInstance() );
		Matcher matcher = TEMPLATE_PARAM.matcher( url.getPath() );
		while( matcher.find() )
		{
			params.addProperty( matcher.group( 1 ) ).setStyle( ParameterStyle.TEMPLATE );
		}
		if( url.getQuery() != null )
		{
			for( String pair : url.getQuery().split( "&" ) )
			{
				if( pair.isEmpty() )
				{
					continue;
				}
				int index = pair.indexOf( '=' );
				String name = URLDecoder.decode( index == -1 ? pair : pair.substring( 0, index ), StandardCharsets.UTF_8 );
				String value = index == -1 ? "" : URLDecoder.decode( pair.substring( index + 1 ), StandardCharsets.UTF_8 );
				RestParamProperty property = params.addProperty( name );
				property.setStyle( ParameterStyle.QUERY );
				property.setValue( value );
			}
		}
		return params;
	}

	/**
	 * Defines each parameter on the method, its value as the default, and gives the request the
	 * same value.
	 */
	protected void copyParametersWithDefaultsOnResource( RestParamsPropertyHolder source, RestParamsPropertyHolder methodParams,
			RestParamsPropertyHolder requestParams )
	{
		for( TestProperty property : source.getPropertyList() )
		{
			RestParamProperty param = ( RestParamProperty )property;
			RestParamProperty definition = methodParams.addProperty( param.getName() );
			definition.setStyle( param.getStyle() );
			definition.setValue( param.getValue() );
			definition.setDefaultValue( param.getValue() );
			requestParams.setPropertyValue( param.getName(), param.getValue() );
		}
	}
}
