package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.wadl.WadlDefinitionContext;
import com.eviware.soapui.impl.wsdl.WsdlProject;

/**
 * A REST service, built in the program or imported from a WADL definition; the WADL version it
 * was read from is kept in its config.
 */
public class RestService extends AbstractRestService
{
	private WadlDefinitionContext definitionContext;

	public RestService( WsdlProject project, RestServiceConfig config )
	{
		super( project, config );
	}

	/**
	 * The WADL context of the definition URL, made on first use and again after the URL changed.
	 */
	@Override
	public synchronized WadlDefinitionContext getDefinitionContext()
	{
		String url = getDefinition();
		if( definitionContext == null || !java.util.Objects.equals( definitionContext.getUrl(), url ) )
		{
			if( definitionContext != null )
			{
				definitionContext.release();
			}
			definitionContext = new WadlDefinitionContext( url );
			definitionContext.setInterface( this );
		}
		return definitionContext;
	}

	/**
	 * The definition context, which reads the WADL and its grammars.
	 */
	public WadlDefinitionContext getWadlContext()
	{
		return getDefinitionContext();
	}

	/**
	 * A RestService reads its definition as WADL, so only a WADL context can replace its own.
	 */
	@Override
	@SuppressWarnings( "rawtypes" )
	public synchronized void setDefinitionContext( AbstractDefinitionContext context )
	{
		if( !( context instanceof WadlDefinitionContext wadlContext ) )
		{
			throw new IllegalArgumentException( "A REST service of type [" + getInterfaceType() + "] takes a WADL definition context" );
		}
		if( definitionContext != null && definitionContext != wadlContext )
		{
			definitionContext.setUnloaded();
		}
		definitionContext = wadlContext;
		definitionContext.setInterface( this );
	}

	@Override
	public void release()
	{
		if( definitionContext != null )
		{
			definitionContext.release();
			definitionContext = null;
		}
		super.release();
	}

	public String getWadlVersion()
	{
		return getConfig().getWadlVersion();
	}

	public void setWadlUrl( String url )
	{
		setDefinitionUrl( url );
	}
}
