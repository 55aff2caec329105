package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;

/**
 * The parameters of a REST resource, method or request: each one is placed in the URL path
 * (template, matrix), the query string, a header, or nowhere (plain).
 */
public interface RestParamsPropertyHolder extends MutableTestPropertyHolder
{
	enum ParameterStyle
	{
		QUERY, TEMPLATE, HEADER, MATRIX, PLAIN
	}

	RestParamProperty addProperty( String name );

	RestParamProperty get( String name );

	RestParamProperty getProperty( String name );

	RestParamProperty getPropertyAt( int index );
}
