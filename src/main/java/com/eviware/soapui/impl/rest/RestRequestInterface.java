package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;

/**
 * A request of a REST method.
 */
public interface RestRequestInterface extends HttpRequestInterface<RestRequestConfig>
{
	enum HttpMethod
	{
		GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH;

		public String getName()
		{
			return name();
		}

		public static String[] getMethodsAsStringArray()
		{
			return java.util.Arrays.stream( values() ).map( HttpMethod::name ).toArray( String[]::new );
		}

		/**
		 * All the methods, in their declared order.
		 */
		public static HttpMethod[] getMethods()
		{
			return values();
		}
	}

	RestResource getResource();

	RestMethod getRestMethod();

	RestRepresentation[] getRepresentations( RestRepresentation.Type type );

	RestRepresentation[] getRepresentations( RestRepresentation.Type type, String mediaType );

	/**
	 * Listens to changes of the request's parameters (added, removed, renamed, moved, new value).
	 */
	void addTestPropertyListener( com.eviware.soapui.model.testsuite.TestPropertyListener listener );

	void removeTestPropertyListener( com.eviware.soapui.model.testsuite.TestPropertyListener listener );
}
