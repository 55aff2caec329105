package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.List;
import java.util.Map;

/**
 * A request read from a file, to match incoming requests against: its name, headers, body, path
 * variables and query parameters.
 */
public class ConditionalMatchFileModel
{
	private String name;
	private final Map<String, List<String>> headers;
	private final String body;
	private final StringToStringsMap pathVariables;
	private final StringToStringsMap queryParameters;

	public ConditionalMatchFileModel( String name, Map<String, List<String>> headers, String body,
			StringToStringsMap pathVariables, StringToStringsMap queryParameters )
	{
		this.name = name;
		this.headers = headers;
		this.body = body;
		this.pathVariables = pathVariables;
		this.queryParameters = queryParameters;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public Map<String, List<String>> getHeaders()
	{
		return headers;
	}

	public String getBody()
	{
		return body;
	}

	public StringToStringsMap getPathVariables()
	{
		return pathVariables;
	}

	public StringToStringsMap getQueryParameters()
	{
		return queryParameters;
	}
}
