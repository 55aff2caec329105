/*
 * Supplies optional Groovy closures that replace single steps of building a JMS setup in
 * JmsConnectionManager and JmsConnectionProvider: the JNDI context, the connection factory, the
 * connection, the session and the destination. Where a closure is null, those classes fall back to
 * a plain JNDI lookup or JMS call. getProject gives the project used for property expansion, and
 * the instance itself serves as the key for a cached manager.
 */
package com.eviware.soapui.ready.jms;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import groovy.lang.Closure;

import jakarta.jms.Connection;
import jakarta.jms.ConnectionFactory;
import jakarta.jms.Destination;
import jakarta.jms.MessageConsumer;
import jakarta.jms.Session;

import javax.naming.Context;

public interface JmsConfigurationProducer {

	Closure<Context> getContextProducer();

	void setContextProducer(Closure<Context> contextProducer);

	Closure<ConnectionFactory> getConnectionFactoryProducer();

	void setConnectionFactoryProducer(Closure<ConnectionFactory> connectionFactoryProducer);

	Closure<Session> getSessionProducer();

	void setSessionProducer(Closure<Session> sessionProducer);

	Closure<Connection> getConnectionProducer();

	void setConnectionProducer(Closure<Connection> connectionProducer);

	Closure<Destination> getDestinationProducer();

	void setDestinationProducer(Closure<Destination> destinationProducer);

	Closure<MessageConsumer> getMessageConsumerProducer();

	void setMessageConsumerProducer(Closure<MessageConsumer> messageConsumerProducer);

	WsdlProject getProject();
}
