package com.eviware.soapui.model.mock;

import com.eviware.soapui.model.iface.Interface;

import java.util.Set;

/**
 * A virtual service served over HTTP, run by a mock runner.
 */
public interface MockService<MockOperationType extends MockOperation, Dispatcher extends GenericMockDispatcher>
		extends GenericMockService<MockOperationType, Dispatcher>
{
	String PATH_PROPERTY = MockService.class.getName() + "@path";
	String PORT_PROPERTY = MockService.class.getName() + "@port";

	int getPort();

	String getPath();

	String getHost();

	String getLocalEndpoint();

	Set<Interface> getUsedInterfaces();

	MockRunner start() throws Exception;

	/**
	 * Key/value pairs that describe the service for usage statistics.
	 */
	String[] getCompleteAnalyticsStrings();

	void addMockRunListener( MockRunListener listener );

	void removeMockRunListener( MockRunListener listener );
}
