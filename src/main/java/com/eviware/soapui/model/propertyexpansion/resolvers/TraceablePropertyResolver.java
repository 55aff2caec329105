package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.model.testsuite.TestProperty;

/**
 * A resolver that also tells which test property its last resolved value came from.
 */
public interface TraceablePropertyResolver extends PropertyResolver
{
	TestProperty getResolvedProperty();
}
