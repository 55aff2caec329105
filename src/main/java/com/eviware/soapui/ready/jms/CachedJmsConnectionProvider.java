/*
 * Caches JMS connections by connection factory JNDI name, so repeated connection requests for the
 * same factory get one shared Connection instead of a new one each time.
 */
package com.eviware.soapui.ready.jms;

import jakarta.jms.Connection;
import jakarta.jms.JMSException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provider to get or create a new jms connection.
 * Keep and reuse/cache connection object
 */
public class CachedJmsConnectionProvider extends JmsConnectionProvider {

	private static final Logger log = LoggerFactory.getLogger(CachedJmsConnectionProvider.class);
	/**
	 * Keyed by the configured name before property expansion, so two configurations with the same
	 * raw name share one connection even if the name expands differently.
	 */
	private final Map<String,Connection> connectionsByName = Collections.synchronizedMap(new HashMap<>());

	public CachedJmsConnectionProvider(JmsConfigurationProducer jmsModelItem) {
		super(jmsModelItem);
	}

	@Override
	public synchronized Connection getJmsConnection(JmsConnectionConfiguration configuration, Context context, String expandedFactoryName) throws NamingException,
			JMSException {
		String connectionFactoryName = configuration.getConnectionFactoryJndiName();
		// The method is synchronized, so two concurrent callers cannot both miss the cache and
		// create two connections for one name.
		if(connectionsByName.containsKey(connectionFactoryName)) {
			return connectionsByName.get(connectionFactoryName);
		} else {
			Connection connection = super.getJmsConnection(configuration, context, expandedFactoryName);
			connectionsByName.put(connectionFactoryName, connection);
			return connection;
		}
	}

	@Override
	public void release() {
		// Only forgets the cached connections; each BareJmsConnection closes its own Connection in
		// its release.
		connectionsByName.clear();
		super.release();
	}
}
