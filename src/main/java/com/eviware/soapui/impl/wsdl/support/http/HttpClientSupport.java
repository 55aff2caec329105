package com.eviware.soapui.impl.wsdl.support.http;

import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The HTTP client shared by the integrations (Zephyr, SwaggerHub, the browser login): one pooled
 * client that takes proxy and TLS settings from the system properties.
 */
public class HttpClientSupport
{
	private static final int MAX_CONNECTIONS = 200;
	private static final int MAX_CONNECTIONS_PER_ROUTE = 20;

	private static PoolingHttpClientConnectionManager connectionManager;
	private static CloseableHttpClient httpClient;

	private HttpClientSupport()
	{
	}

	/**
	 * Created on first use and shared afterwards.
	 */
	public static synchronized CloseableHttpClient getHttpClient()
	{
		if( httpClient == null )
		{
			connectionManager = new PoolingHttpClientConnectionManager();
			connectionManager.setMaxTotal( MAX_CONNECTIONS );
			connectionManager.setDefaultMaxPerRoute( MAX_CONNECTIONS_PER_ROUTE );
			httpClient = HttpClients.custom().useSystemProperties().setConnectionManager( connectionManager ).build();
		}
		return httpClient;
	}

	/**
	 * Closes the pooled connections that are idle or expired, e.g. before a test run so that it
	 * starts with fresh connections.
	 */
	public static synchronized void clearIdleCashedClients()
	{
		if( connectionManager != null )
		{
			connectionManager.closeExpiredConnections();
			connectionManager.closeIdleConnections( 0, TimeUnit.MILLISECONDS );
		}
	}
}
