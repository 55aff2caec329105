package com.eviware.soapui.impl.wsdl.support.http;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;

/**
 * The socket factory of the HTTP client's https connections: it keeps the SSL context it was made
 * with and applies the custom options (such as leaving out weak cipher suites) to each socket.
 */
public class SoapUISSLSocketFactory extends SSLConnectionSocketFactory
{
	private final SSLContext sslContext;
	private final Set<SSLCustomOptions> options;

	public SoapUISSLSocketFactory( SSLContext sslContext, Set<SSLCustomOptions> options )
	{
		super( sslContext, SSLConnectionSocketFactory.getDefaultHostnameVerifier() );
		this.sslContext = sslContext;
		this.options = options.isEmpty() ? EnumSet.noneOf( SSLCustomOptions.class ) : EnumSet.copyOf( options );
	}

	public SSLContext getSslContext()
	{
		return sslContext;
	}

	public Set<SSLCustomOptions> getOptions()
	{
		return EnumSet.copyOf( options.isEmpty() ? EnumSet.noneOf( SSLCustomOptions.class ) : options );
	}

	@Override
	protected void prepareSocket( SSLSocket socket ) throws IOException
	{
		super.prepareSocket( socket );
		if( options.contains( SSLCustomOptions.BAN_WEAK_CIPHERS ) )
			socket.setEnabledCipherSuites( WeakCipherFilter.banWeakCipherSuites( socket.getEnabledCipherSuites() ) );
	}
}
