package com.eviware.soapui.model.mock;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;

/**
 * The context of a running virtual service, shared by the requests it serves.
 */
public interface MockRunContext extends PropertyExpansionContext
{
	MockService getMockService();

	MockResponse getMockResponse();
}
