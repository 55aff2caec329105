package com.eviware.soapui.impl.wsdl.support.http;

import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.ProxySettings;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.net.ProxySelector;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.conn.DefaultProxyRoutePlanner;
import org.apache.http.impl.conn.DefaultRoutePlanner;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.protocol.HttpContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Routes the HTTP client's requests by the proxy settings, read for each request so that a change
 * of them applies to the next one: directly, through the system's proxies (automatic) or through
 * the host and port given (manual).
 */
public class ProxySettingsRoutePlanner implements HttpRoutePlanner
{
	private static final Logger log = LogManager.getLogger( ProxySettingsRoutePlanner.class );

	private final HttpRoutePlanner direct = new DefaultRoutePlanner( null );
	private final HttpRoutePlanner system = new SystemDefaultRoutePlanner( ProxySelector.getDefault() );

	private static Settings settings()
	{
		return ApplicationEnvironment.getProxySettings();
	}

	public static boolean isProxyEnabled()
	{
		return settings().getBoolean( ProxySettings.ENABLE_PROXY );
	}

	public static boolean isAutoProxy()
	{
		return settings().getBoolean( ProxySettings.AUTO_PROXY );
	}

	/**
	 * The manual proxy of the settings, or null when none is set up or it is not in use.
	 */
	public static HttpHost getManualProxy()
	{
		if( !isProxyEnabled() || isAutoProxy() )
			return null;
		String host = PropertyExpander.expandProperties( settings().getString( ProxySettings.HOST, "" ) );
		String port = PropertyExpander.expandProperties( settings().getString( ProxySettings.PORT, "" ) );
		if( !StringUtils.hasContent( host ) || !StringUtils.hasContent( port ) )
			return null;
		try
		{
			return new HttpHost( host.trim(), Integer.parseInt( port.trim() ) );
		}
		catch( NumberFormatException e )
		{
			log.warn( "Invalid proxy port [" + port + "]" );
			return null;
		}
	}

	/**
	 * Puts the proxy user's credentials for the manual proxy into the provider.
	 */
	public static void setProxyCredentials( CredentialsProvider credentialsProvider )
	{
		HttpHost proxy = getManualProxy();
		if( proxy == null )
			return;
		String username = PropertyExpander.expandProperties( settings().getString( ProxySettings.USERNAME, null ) );
		String password = PropertyExpander.expandProperties( settings().getString( ProxySettings.PASSWORD, "" ) );
		if( StringUtils.hasContent( username ) )
		{
			credentialsProvider.setCredentials( new AuthScope( proxy.getHostName(), proxy.getPort() ),
					new UsernamePasswordCredentials( username, password ) );
		}
	}

	public HttpRoute determineRoute( HttpHost target, HttpRequest request, HttpContext context ) throws HttpException
	{
		if( !isProxyEnabled() )
			return direct.determineRoute( target, request, context );
		if( isAutoProxy() )
			return system.determineRoute( target, request, context );
		HttpHost proxy = getManualProxy();
		return proxy == null ? direct.determineRoute( target, request, context )
				: new DefaultProxyRoutePlanner( proxy ).determineRoute( target, request, context );
	}
}
