package com.eviware.soapui.impl.wsdl.support.http;

import java.net.Authenticator;

import org.apache.http.HttpHost;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The proxy of outgoing HTTP requests, from the proxy settings: none, the system's proxies
 * (automatic) or the host and port given (manual).
 */
public class ProxyUtils
{
	private static final Logger log = LogManager.getLogger( ProxyUtils.class );

	private ProxyUtils()
	{
	}

	public static boolean isProxyEnabled()
	{
		return ProxySettingsRoutePlanner.isProxyEnabled();
	}

	public static boolean isAutoProxy()
	{
		return ProxySettingsRoutePlanner.isAutoProxy();
	}

	/**
	 * The manual proxy of the settings, or null when none is set up or it is not in use.
	 */
	public static HttpHost getManualProxy()
	{
		return ProxySettingsRoutePlanner.getManualProxy();
	}

	/**
	 * Applies the proxy settings: the authenticator answers proxy challenges, the proxy credentials
	 * go to the HTTP client, and its pooled connections, made over the old route, are closed.
	 */
	public static void updateProxyFromSettings()
	{
		Authenticator.setDefault( ProxySettingsAndServerAuthenticator.getInstance() );
		HttpClientSupport.SoapUIHttpClient client = HttpClientSupport.getHttpClient();
		ProxySettingsRoutePlanner.setProxyCredentials( client.getCredentialsProvider() );
		client.getHttpClientConnectionManager().closeIdle( 0 );
		log.info( "Proxy " + ( isProxyEnabled() ? ( isAutoProxy() ? "set to automatic" : "set to " + getManualProxy() )
				: "disabled" ) );
	}
}
