package com.eviware.soapui.model.mock;

/**
 * Something that listens on a port and path and serves requests with its dispatcher.
 */
public interface MockServer<Dispatcher extends GenericMockDispatcher>
{
	int getPort();

	String getPath();

	String getLocalEndpoint();
}
