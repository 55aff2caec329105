package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.rest.RestResource;

/**
 * Coverage of a REST resource: its requests and responses are counted as for any operation; the
 * resource has no message schema, so it has no message element coverage.
 */
public class RestResourceCoverage extends OperationCoverage
{
	public RestResourceCoverage( RestResource resource )
	{
		super( resource, Type.RESOURCE );
	}
}
