package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.xml.XmlUtils;

/**
 * The expression language used to point at a node of a message or property value.
 */
public enum PathLanguage
{
	XPATH( "XPath" ), JSONPATH( "JSONPath" );

	private final String displayName;

	PathLanguage( String displayName )
	{
		this.displayName = displayName;
	}

	/**
	 * The language that fits the content: XPath for XML, JSONPath for JSON, null for anything else.
	 */
	public static PathLanguage forContent( String content )
	{
		if( XmlUtils.seemsToBeXml( content ) )
			return XPATH;
		if( JsonUtil.seemsToBeJson( content ) )
			return JSONPATH;
		return null;
	}

	@Override
	public String toString()
	{
		return displayName;
	}
}
