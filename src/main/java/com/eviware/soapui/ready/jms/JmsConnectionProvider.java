/*
 * Obtains a JMS Connection in two steps, first the factory and then the connection, and either
 * step can be replaced by a closure from the JmsConfigurationProducer. JmsConnectionManager uses
 * it for createConnection and testConnection. CachedJmsConnectionProvider overrides
 * getJmsConnection and release.
 */
package com.eviware.soapui.ready.jms;

import jakarta.jms.Connection;
import jakarta.jms.ConnectionFactory;
import jakarta.jms.JMSException;

import javax.naming.Context;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JmsConnectionProvider {

	private static final Logger log = LoggerFactory.getLogger(JmsConnectionProvider.class);
	protected final JmsConfigurationProducer jmsModelItem;

	public JmsConnectionProvider(JmsConfigurationProducer jmsModelItem) {
		this.jmsModelItem = jmsModelItem;
	}


	/**
	 * expandedFactoryName must already be property-expanded. The configuration supplies only
	 * credentials, or it is passed to the connection closure.
	 */
	public Connection getJmsConnection(JmsConnectionConfiguration configuration, Context context, String expandedFactoryName) throws NamingException, JMSException {
		ConnectionFactory connectionFactory = getConnectionFactory(expandedFactoryName, context);
		Connection connection = createInnerConnection(connectionFactory, configuration);
		return connection;
	}

	public ConnectionFactory getConnectionFactory(String expandedFactoryName, Context context) throws NamingException {
		if (jmsModelItem.getConnectionFactoryProducer() == null) {
			// The factory closure receives only the context, so the expanded name is ignored
			// whenever the closure is set.
			return (ConnectionFactory) context.lookup(expandedFactoryName);
		} else {
			return jmsModelItem.getConnectionFactoryProducer().call(context);
		}
	}

	public Connection createInnerConnection(ConnectionFactory connectionFactory, JmsConnectionConfiguration configuration) throws JMSException {
		if (jmsModelItem.getConnectionProducer() != null) {
			return jmsModelItem.getConnectionProducer().call(connectionFactory, configuration);
		} else {

			// Without a connection closure, hasCredentials decides between the user-and-password
			// call and the anonymous createConnection.
			if (configuration.hasCredentials()) {
				log.debug("Connecting with user name '{}'", configuration.getUserName());
				return connectionFactory.createConnection(configuration.getUserName(), configuration.getPassword());
			} else {
				log.debug("Connecting anonymously");
				return connectionFactory.createConnection();
			}
		}
	}

	/**
	 * Holds nothing to free here; subclasses that keep connections override this.
	 */
	public void release() {

	}
}
