/*
 * Builds and tracks JMS connections for one JmsConfigurationProducer, with one manager per
 * producer shared through the Factory cache. createConnection runs a fixed sequence: JNDI context,
 * connection from the JmsConnectionProvider, optional client ID, session, optional consumer
 * provider and producer. It then wraps the results in a BareJmsConnection, records it and starts
 * the connection. Each step uses the producer's closure when one is set, and a plain JNDI lookup
 * or JMS call otherwise. Names are property-expanded against the project, and release closes every
 * recorded connection and then the provider.
 */
package com.eviware.soapui.ready.jms;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.StringUtils;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableList;

import groovy.lang.Closure;

import jakarta.jms.Connection;
import jakarta.jms.ConnectionFactory;
import jakarta.jms.Destination;
import jakarta.jms.JMSException;
import jakarta.jms.MessageProducer;
import jakarta.jms.Queue;
import jakarta.jms.Session;
import jakarta.jms.Topic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JmsConnectionManager implements Releasable {

	public static class Factory {

		/**
		 * Builds one manager per producer key on first request, which relies on the key's hashCode
		 * and equals. load throws no checked exception, so getUnchecked needs no exception
		 * handling.
		 */
		LoadingCache<JmsConfigurationProducer, JmsConnectionManager> managerByModelItem = CacheBuilder.newBuilder()
				.concurrencyLevel(2)
				.build(new CacheLoader<JmsConfigurationProducer, JmsConnectionManager>() {
					@Override
					public JmsConnectionManager load(JmsConfigurationProducer jmsModelItem) { // no checked exception
						return new JmsConnectionManager(jmsModelItem);
					}
				});

		private static Factory instance;

		/**
		 * Synchronized so that concurrent first calls share one Factory.
		 */
		public synchronized static Factory getInstance() {
			if (instance == null) {
				instance = new Factory();
			}
			return instance;
		}

		public JmsConnectionManager getJmsConnectionManager(JmsConfigurationProducer modelItem) {
			return managerByModelItem.getUnchecked(modelItem);
		}
	}

	private final Logger log = LoggerFactory.getLogger(JmsConnectionManager.class);

	private JmsConfigurationProducer jmsModelItem;
	private JmsConnectionProvider jmsConnectionProvider;
	/**
	 * Every created connection is added here and removed only by release, so getConnections and
	 * release cover all connections made since construction or since the last release.
	 */
	private final List<JmsConnection> connectionsToRelease = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Set by release and never reset in this class; createConnection does not read it.
	 */
	private boolean closed;

	JmsConnectionManager(JmsConfigurationProducer jmsModelItem) {
		this.jmsModelItem = jmsModelItem;
		// Starts with the uncached provider; setJmsConnectionProvider can swap in a
		// CachedJmsConnectionProvider so later connections are reused per factory name.
		setJmsConnectionProvider(new JmsConnectionProvider(jmsModelItem));
	}

	public void setJmsConnectionProvider(JmsConnectionProvider jmsConnectionProvider) {
		this.jmsConnectionProvider = jmsConnectionProvider;
	}

	public JmsConfigurationProducer getJmsModelItem() {
		return jmsModelItem;
	}

	public boolean isClosed() {
		return closed;
	}

	public JmsConnection createConnection(JmsConnectionConfiguration configuration, Properties additionalProperties, boolean createConsumer)
			throws NamingException, JMSException {
		// Passes null for the message selector, the client ID wrapper and the durable subscription
		// name.
		return createConnection(configuration, additionalProperties, createConsumer, null, null, null);
	}

	public JmsConnection createConnection(JmsConnectionConfiguration configuration, Properties additionalProperties, boolean createConsumer, String messageSelector, JmsClientIdWrapper clientIdWrapper, String durableSubscriptionName)
			throws NamingException, JMSException {
		log.info("Creating JmsConnection using manual configuration {}, additional properties: {}", configuration, additionalProperties);
		Context context = getJndiContext(configuration, additionalProperties);
		log.debug("JNDI context created");
		// The factory name is expanded here, but the configuration goes through unchanged;
		// CachedJmsConnectionProvider keys its cache on the unexpanded name from it.
		Connection connection = jmsConnectionProvider.getJmsConnection(configuration, context, expand(configuration.getConnectionFactoryJndiName()));

		String receiveDestinationName = expand(configuration.getReceiveDestinationJndiName());
		boolean isDefault = false;

		// A client ID is set only when a wrapper is given. If the receive destination is a topic
		// and the client ID is blank, the fallback "session-destination" ID is used and marked as
		// default.
		if (clientIdWrapper != null) {
			String clientId = clientIdWrapper.getClientId();
			// isTopicJndiName looks the name up directly in the JNDI context, without any
			// destination closure, and it does so even when no consumer is requested.
			if (isTopicJndiName(context, receiveDestinationName) && StringUtils.isNullOrEmpty(clientId)) {
				clientId = clientIdWrapper.getDefaultClientId();
				isDefault = true;
			}
			setClientId(connection, clientId, isDefault);
		}

		log.debug("Connection created");
		// The session is created before any destination lookup because the destination closure
		// receives the session as an argument.
		Session session = createJmsSession(connection, configuration);
		log.debug("Session created");
		ManualMessageConsumerProvider messageConsumerProvider = null;
		Destination receiveDestination = null;
		if (createConsumer) {
			log.debug("Expanded Receive destination JNDI name: {}", receiveDestinationName);
			// A blank name or "-" means there is no receive destination. The consumer provider and
			// the default reply-to destination then both stay null.
			if (StringUtils.hasContent(receiveDestinationName) && isDestinationNotEmpty(receiveDestinationName)) {
				receiveDestination = getDestination(context, session, receiveDestinationName);
				messageConsumerProvider = new ManualMessageConsumerProvider(jmsModelItem, session, receiveDestination, receiveDestinationName, durableSubscriptionName, messageSelector);
				log.debug("Consumer created");
			}
		}

		String sendDestinationName = expand(configuration.getSendDestinationJndiName());
		log.debug("Expanded Send destination JNDI name: {}", sendDestinationName);
		MessageProducer producer = null;
		// The same "-" rule applies to sending: without a send destination the returned connection
		// has no producer, and getProducer returns null.
		if (StringUtils.hasContent(sendDestinationName) && isDestinationNotEmpty(sendDestinationName)) {
			Destination sendDestination = getDestination(context, session, sendDestinationName);
			producer = session.createProducer(sendDestination);
			log.debug("Producer created");
		}

		BareJmsConnection bareJmsConnection = new BareJmsConnection(context, connection, session, messageConsumerProvider, producer, this);
		bareJmsConnection.setDefaultReplyToDestination(receiveDestination);
		// Recorded before start, so release still closes it if start throws.
		connectionsToRelease.add(bareJmsConnection);
		connection.start();
		log.debug("Connection started");

		return bareJmsConnection;
	}

	/**
	 * JMS raises IllegalStateException when a client ID is set on a connection that already has
	 * one or has already been used, as a cached connection may have been. Only the fallback
	 * default ID has that exception ignored; a user-supplied ID rethrows it.
	 */
	private void setClientId(Connection connection, String clientId, boolean isDefault) throws JMSException {
		if (StringUtils.hasContent(clientId)) {
			try {
				connection.setClientID(clientId);
			} catch (jakarta.jms.IllegalStateException e) {
				if (!isDefault) {
					throw e;
				}
			}
		}
	}

	private Session createJmsSession(Connection connection, JmsConnectionConfiguration configuration)
			throws JMSException {
		// The closure receives the connection and the configuration. Without a closure the session
		// is non-transacted with DUPS_OK_ACKNOWLEDGE, so a message may be delivered more than
		// once.
		if (jmsModelItem.getSessionProducer() != null) {
			return jmsModelItem.getSessionProducer().call(connection, configuration);
		} else {
			return connection.createSession(false, Session.DUPS_OK_ACKNOWLEDGE);
		}

	}

	/**
	 * Package-private so BareJmsConnection resolves names by the same closure-or-JNDI rule; the
	 * closure gets the context, the name and the session in that order.
	 */
	Destination getDestination(Context context, Session session, String jndiName) throws NamingException {
		if (jmsModelItem.getDestinationProducer() == null) {
			return (Destination) context.lookup(jndiName);
		} else {
			return jmsModelItem.getDestinationProducer().call(context, jndiName, session);
		}
	}

	public static boolean isTopicDestination(Destination destination) {
		// An object that implements both Topic and Queue is not counted as a topic.
		if (destination instanceof Topic && !(destination instanceof Queue)) {
			return true;
		}
		return false;
	}

	/**
	 * Builds only the JNDI context, the factory and a connection, to see whether these succeed;
	 * that connection is neither recorded nor started.
	 */
	public void testConnection(ManualJmsConfiguration configuration, Properties additionalProperties)
			throws NamingException, JMSException {
		Context context = getJndiContext(configuration, additionalProperties);
		ConnectionFactory connectionFactory = jmsConnectionProvider.getConnectionFactory(expand(configuration.getConnectionFactoryJndiName()), context);
		jmsConnectionProvider.createInnerConnection(connectionFactory, configuration);
	}

	private Context getJndiContext(JmsConnectionConfiguration configuration, Properties additionalProperties)
			throws NamingException {
		Closure<Context> contextProducer = jmsModelItem.getContextProducer();
		// Without a closure, a new InitialContext is built from the expanded factory class and
		// provider URL. The additional properties are applied afterwards, so they override those
		// two keys.
		if (contextProducer == null) {

			Properties props = new Properties();
			props.setProperty(Context.INITIAL_CONTEXT_FACTORY, expand(configuration.getInitialContextFactoryClass()));
			props.setProperty(Context.PROVIDER_URL, expand(configuration.getProviderUrl()));
			addAllAdditionalProperties(props, additionalProperties);

			return new InitialContext(props);
		} else {
			return jmsModelItem.getContextProducer().call(configuration, additionalProperties);
		}
	}

	private void addAllAdditionalProperties(Properties props, Properties additionalProperties) {
		if (additionalProperties != null) {
			// Copies only the entries listed by stringPropertyNames, and expands each value before
			// setting it.
			additionalProperties.stringPropertyNames()
					.forEach(key -> props.setProperty(key, expand(additionalProperties.getProperty(key))));
		}
	}

	private String expand(String stringToExpand) {
		return PropertyExpander.expandProperties(jmsModelItem.getProject(), stringToExpand);
	}

	/**
	 * "-" is the placeholder for no destination, the same marker that JmsConfigUtils uses.
	 */
	private boolean isDestinationNotEmpty(String destination) {
		return !Objects.equals(destination, "-");
	}

	protected boolean isTopicJndiName(Context context, String jndiName) throws NamingException {
		if (StringUtils.hasContent(jndiName) && isDestinationNotEmpty(jndiName)) {
			Destination destination = (Destination) context.lookup(jndiName);
			return isTopicDestination(destination);
		}

		return false;
	}

	@Override
	public void release() {
		// Holds the list's own lock, which the synchronized list also uses for add, so no
		// connection can be added while release runs.
		closed = true;
		synchronized (connectionsToRelease) {
			for (JmsConnection conn : connectionsToRelease) {
				conn.release();
			}
			connectionsToRelease.clear();
			// The provider is released only after every connection has closed its own session and
			// Connection.
			jmsConnectionProvider.release();
		}
	}

	/**
	 * Returns a copy, so later creates or releases do not change the returned list.
	 */
	public List<JmsConnection> getConnections() {
		return ImmutableList.copyOf(connectionsToRelease);
	}
}
