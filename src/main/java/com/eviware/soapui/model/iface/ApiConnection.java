package com.eviware.soapui.model.iface;

/**
 * A connection to an API made through one of its operations.
 */
public interface ApiConnection
{
	Operation getOperation();
}
