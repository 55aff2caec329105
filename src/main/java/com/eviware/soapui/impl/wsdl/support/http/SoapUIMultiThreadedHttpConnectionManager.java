package com.eviware.soapui.impl.wsdl.support.http;

import java.util.concurrent.TimeUnit;

import org.apache.http.config.Registry;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The pool of connections that the HTTP client shares between the threads that send requests,
 * with limits in total and for each route.
 */
public class SoapUIMultiThreadedHttpConnectionManager extends PoolingHttpClientConnectionManager
{
	public SoapUIMultiThreadedHttpConnectionManager( Registry<ConnectionSocketFactory> registry, int maxTotal,
			int maxPerRoute )
	{
		super( registry );
		setMaxTotal( maxTotal );
		setDefaultMaxPerRoute( maxPerRoute );
	}

	/**
	 * Closes the connections that expired or have been idle for the given time.
	 */
	public void closeIdle( long idleMillis )
	{
		closeExpiredConnections();
		closeIdleConnections( idleMillis, TimeUnit.MILLISECONDS );
	}
}
