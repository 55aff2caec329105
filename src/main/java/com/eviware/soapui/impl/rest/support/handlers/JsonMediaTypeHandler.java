package com.eviware.soapui.impl.rest.support.handlers;

import com.eviware.soapui.support.JsonUtil;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * Reads JSON message content, so that it can be shown or asserted on as XML.
 */
public class JsonMediaTypeHandler
{
	/**
	 * The JSON tree of the content; fails when the content is not JSON.
	 */
	public static JsonNode createJsonObject( String content ) throws IOException
	{
		return JsonUtil.parseTrimmedText( content );
	}
}
