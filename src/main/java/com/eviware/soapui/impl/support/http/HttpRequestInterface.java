package com.eviware.soapui.impl.support.http;

import com.eviware.soapui.config.AbstractRequestConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;

/**
 * An HTTP request with a method, a path and parameters that are put into the URL, the query
 * string or the headers.
 */
public interface HttpRequestInterface<T extends AbstractRequestConfig> extends AbstractHttpRequestInterface<T>, MediaType
{
	RestParamsPropertyHolder getParams();

	HttpMethod getMethod();

	String getPath();

	/**
	 * Whether the request's method sends a body (POST, PUT, PATCH and DELETE).
	 */
	@Override
	default boolean hasRequestBody()
	{
		HttpMethod method = getMethod();
		return method == HttpMethod.POST || method == HttpMethod.PUT || method == HttpMethod.PATCH
				|| method == HttpMethod.DELETE;
	}
}
