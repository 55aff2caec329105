package com.eviware.soapui.model.mock;

/**
 * Hands the requests that a virtual service gets on to its operations.
 */
public interface GenericMockDispatcher
{
}
