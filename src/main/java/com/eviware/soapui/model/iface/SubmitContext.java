package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * The context in which a request is sent; filters and steps keep values in it.
 */
public interface SubmitContext extends PropertyExpansionContext
{
	StringToObjectMap getProperties();
}
