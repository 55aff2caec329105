package com.eviware.soapui.impl.wsdl.support.http;

import com.eviware.soapui.impl.wsdl.submit.transports.http.ExtendedHttpMethod;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.HttpSettings;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.EnumSet;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.AuthSchemes;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.config.Lookup;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.auth.BasicSchemeFactory;
import org.apache.http.impl.auth.DigestSchemeFactory;
import org.apache.http.impl.auth.KerberosSchemeFactory;
import org.apache.http.impl.auth.NTLMSchemeFactory;
import org.apache.http.impl.auth.SPNegoSchemeFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.ssl.SSLContexts;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The HTTP client that the program shares for its own calls (integrations, the HTTP monitor):
 * pooled connections, the proxy of the settings, credentials by scope and the settings' socket
 * timeout and compression.
 */
public class HttpClientSupport
{
	private static final Logger log = LogManager.getLogger( HttpClientSupport.class );

	public static final int MAX_TOTAL_CONNECTIONS = 2000;
	public static final int MAX_CONNECTIONS_PER_ROUTE = 500;
	private static final long IDLE_CONNECTION_MILLIS = 30000;

	private static SoapUIHttpClient httpClient;

	private HttpClientSupport()
	{
	}

	/**
	 * The shared client, made on first use.
	 */
	public static synchronized SoapUIHttpClient getHttpClient()
	{
		if( httpClient == null )
			httpClient = new SoapUIHttpClient( ApplicationEnvironment.getSettings() );
		return httpClient;
	}

	/**
	 * Sends the request in the context given; the response is kept on the request too.
	 */
	public static CloseableHttpResponse execute( ExtendedHttpMethod method, HttpContext httpContext ) throws IOException
	{
		CloseableHttpResponse response = getHttpClient().execute( method, httpContext );
		method.setHttpResponse( response );
		return response;
	}

	/**
	 * Sends the request in a context of its own.
	 */
	public static CloseableHttpResponse execute( ExtendedHttpMethod method ) throws IOException
	{
		return execute( method, new BasicHttpContext() );
	}

	/**
	 * Closes the pooled connections that have been idle for a while, e.g. after a test suite run.
	 */
	public static synchronized void clearIdleCashedClients()
	{
		if( httpClient != null )
			httpClient.getHttpClientConnectionManager().closeIdle( IDLE_CONNECTION_MILLIS );
	}

	/**
	 * A client over a pool of connections, whose credentials provider, route planner and
	 * authentication schemes can be read (e.g. to make a load test client like it).
	 */
	public static class SoapUIHttpClient extends CloseableHttpClient
	{
		final Lookup<AuthSchemeProvider> authProviders;
		private final SoapUIMultiThreadedHttpConnectionManager connectionManager;
		private final CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
		private final HttpRoutePlanner routePlanner;
		private final CloseableHttpClient client;

		public SoapUIHttpClient( Settings settings )
		{
			RegistryBuilder<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
					.register( "http", PlainConnectionSocketFactory.getSocketFactory() );
			try
			{
				registry.register( "https", initSSLSocketFactory() );
			}
			catch( GeneralSecurityException e )
			{
				log.error( "Failed to set up SSL; https uses the default socket factory", e );
				registry.register( "https", SSLConnectionSocketFactory.getSocketFactory() );
			}
			connectionManager = new SoapUIMultiThreadedHttpConnectionManager( registry.build(), MAX_TOTAL_CONNECTIONS,
					MAX_CONNECTIONS_PER_ROUTE );
			authProviders = RegistryBuilder.<AuthSchemeProvider> create()
					.register( AuthSchemes.BASIC, new BasicSchemeFactory() )
					.register( AuthSchemes.DIGEST, new DigestSchemeFactory() )
					.register( AuthSchemes.NTLM, new NTLMSchemeFactory() )
					.register( AuthSchemes.SPNEGO, new SPNegoSchemeFactory() )
					.register( AuthSchemes.KERBEROS, new KerberosSchemeFactory() ).build();
			routePlanner = new ProxySettingsRoutePlanner();
			ProxySettingsRoutePlanner.setProxyCredentials( credentialsProvider );

			int socketTimeout = ( int )settings.getLong( HttpSettings.SOCKET_TIMEOUT, 60000L );
			HttpClientBuilder builder = HttpClientBuilder.create().setConnectionManager( connectionManager )
					.setConnectionManagerShared( true ).setDefaultCredentialsProvider( credentialsProvider )
					.setRoutePlanner( routePlanner ).setDefaultAuthSchemeRegistry( authProviders )
					.setDefaultRequestConfig( RequestConfig.custom().setSocketTimeout( socketTimeout ).build() );
			if( !settings.getBoolean( HttpSettings.RESPONSE_COMPRESSION )
					|| settings.getBoolean( HttpSettings.DISABLE_RESPONSE_DECOMPRESSION ) )
				builder.disableContentCompression();
			client = builder.build();
		}

		/**
		 * The socket factory of https connections: the system's trust and key material, with weak
		 * cipher suites left out.
		 */
		public static SSLConnectionSocketFactory initSSLSocketFactory() throws GeneralSecurityException
		{
			SSLContext sslContext = SSLContexts.createSystemDefault();
			return new SoapUISSLSocketFactory( sslContext, EnumSet.of( SSLCustomOptions.BAN_WEAK_CIPHERS ) );
		}

		public SoapUIMultiThreadedHttpConnectionManager getHttpClientConnectionManager()
		{
			return connectionManager;
		}

		public CredentialsProvider getCredentialsProvider()
		{
			return credentialsProvider;
		}

		public HttpRoutePlanner getRoutePlanner()
		{
			return routePlanner;
		}

		@Override
		protected CloseableHttpResponse doExecute( HttpHost target, HttpRequest request, HttpContext context )
				throws IOException, ClientProtocolException
		{
			return client.execute( target, request, context );
		}

		@Override
		@SuppressWarnings( "deprecation" )
		public HttpParams getParams()
		{
			return client.getParams();
		}

		@Override
		@SuppressWarnings( "deprecation" )
		public ClientConnectionManager getConnectionManager()
		{
			return client.getConnectionManager();
		}

		@Override
		public void close() throws IOException
		{
			client.close();
			connectionManager.shutdown();
		}
	}
}
