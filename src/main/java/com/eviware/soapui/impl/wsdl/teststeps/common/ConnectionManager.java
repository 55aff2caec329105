package com.eviware.soapui.impl.wsdl.teststeps.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps open connections of a test run by id, so the steps of the run can reuse them instead of
 * opening new ones. It is put in the run context under "connection-manager-property".
 */
public class ConnectionManager
{
	private final Map<String, Object> connections = new ConcurrentHashMap<String, Object>();

	/**
	 * The connection kept under the id, or null when there is none.
	 */
	public Object getConnection( String connectionId )
	{
		return connections.get( connectionId );
	}

	public void putConnection( String connectionId, Object connection )
	{
		connections.put( connectionId, connection );
	}
}
