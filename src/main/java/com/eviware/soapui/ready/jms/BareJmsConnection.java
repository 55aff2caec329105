/*
 * Holds the JMS objects that JmsConnectionManager.createConnection builds for one connection: the
 * JNDI context, the connection, the session, an optional consumer provider and an optional
 * producer. Name lookups go back to the manager, so a configured destination closure applies there
 * too. release closes the consumer, the producer, the session and the connection in that order,
 * logging each failure so the later steps still run.
 */
package com.eviware.soapui.ready.jms;

import com.eviware.soapui.model.iface.SubmitContext;

import jakarta.jms.Connection;
import jakarta.jms.Destination;
import jakarta.jms.JMSException;
import jakarta.jms.MessageConsumer;
import jakarta.jms.MessageProducer;
import jakarta.jms.Queue;
import jakarta.jms.Session;
import jakarta.jms.Topic;

import javax.annotation.Nullable;
import javax.naming.Context;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BareJmsConnection implements JmsConnection {

	private static final Logger log = LoggerFactory.getLogger(BareJmsConnection.class);

	private final Context context;
	private final Session session;
	private final Connection connection;
	private final ManualMessageConsumerProvider messageConsumerProvider;
	private final MessageProducer producer;
	private final JmsConnectionManager connectionManager;
	private Destination defaultReplyToDestination;

	BareJmsConnection(Context context,
			Connection connection,
			Session session,
			@Nullable ManualMessageConsumerProvider messageConsumerProvider,
			@Nullable MessageProducer producer,
			JmsConnectionManager connectionManager) {
		this.context = context;
		this.connection = connection;
		this.messageConsumerProvider = messageConsumerProvider;
		this.session = session;
		this.producer = producer;
		this.connectionManager = connectionManager;
	}

	@Override
	public Session getSession() {
		return session;
	}

	@Override
	@Nullable
	public MessageConsumer getConsumer(SubmitContext submitContext) throws JMSException {
		// Null when the manager was asked for no consumer, or when the receive destination name
		// was blank or "-".
		return messageConsumerProvider == null ? null : messageConsumerProvider.getMessageConsumer(submitContext);
	}

	@Override
	public MessageProducer getProducer() {
		return producer;
	}

	public void setDefaultReplyToDestination(Destination defaultReplyToDestination) {
		this.defaultReplyToDestination = defaultReplyToDestination;
	}

	@Override
	public Destination getDefaultReplyToDestination() throws JMSException, NamingException {
		// Set by the manager to the receive destination, so it is null whenever no consumer
		// provider was built.
		return defaultReplyToDestination;
	}

	@Override
	public Queue getQueue(String name) throws NamingException, JMSException {
		Destination destination = getDestination(name);

		// A non-queue object found under the name is reported as a JMSException instead of failing
		// with a ClassCastException.
		if (destination instanceof Queue) {
			return (Queue) destination;
		}
		throw new JMSException("Found JMS object is not a queue");
	}

	@Override
	public Topic getTopic(String name) throws NamingException, JMSException {
		Destination destination = getDestination(name);

		if (destination instanceof Topic) {
			return (Topic) destination;
		}
		throw new JMSException("Found JMS object is not a topic");
	}

	@Override
	public Destination getDestination(String name) throws NamingException {
		return connectionManager.getDestination(context, session, name);
	}

	@Override
	public void release() {
		// Each close has its own try block, so an error closing the consumer or the producer does
		// not leave the session or the connection open. Child objects close before their session
		// and connection.
		try {

			if (messageConsumerProvider != null) {
				messageConsumerProvider.close();
			}
		} catch (Exception e) {
			log.warn("Error closing consumer", e);

		}
		try {

			if (producer != null) {
				producer.close();
			}
		} catch (Exception e) {
			log.warn("Error closing producer", e);

		}
		try {

			session.close();
		} catch (Exception e) {
			log.warn("Error closing JMS session", e);
		}

		try {
			connection.close();
		} catch (Exception e) {
			log.warn("Error closing JMS session", e);
		}
	}
}
