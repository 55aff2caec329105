/*
 * An environment that can be edited: its services are counted and fetched per service type, and it
 * has its own database connection and JMS server containers.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;

/**
 * An environment whose services, database connections and JMS servers can be edited.
 */
public interface ConfigurableEnvironment extends Environment
{
	boolean isDefault();

	/**
	 * Positions count within one type, so getServiceAt(type, i) takes i below
	 * getServiceCount(type).
	 */
	int getServiceCount( ServiceConfig.Type.Enum type );

	Service getServiceAt( ServiceConfig.Type.Enum type, int index );

	boolean isServiceTypePresent( ServiceConfig.Type.Enum type );

	DefaultDatabaseConnectionContainer getDatabaseConnectionContainer();

	DefaultJmsServerContainer getJmsServerContainer();
}
