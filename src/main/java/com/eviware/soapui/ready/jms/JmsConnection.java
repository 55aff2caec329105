/*
 * Defines what one JMS connection exposes: its session, an optional consumer and producer, a
 * reply-to destination, lookups for queues, topics and destinations, and release to close it all.
 */
package com.eviware.soapui.ready.jms;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.SubmitContext;

import jakarta.jms.Destination;
import jakarta.jms.JMSException;
import jakarta.jms.MessageConsumer;
import jakarta.jms.MessageProducer;
import jakarta.jms.Queue;
import jakarta.jms.Session;
import jakarta.jms.Topic;

import javax.annotation.Nullable;
import javax.naming.NamingException;

public interface JmsConnection extends Releasable {

	Session getSession();

	/**
	 * Passes a null submit context; in BareJmsConnection this means the message selector is used
	 * without expansion against a context.
	 */
	default MessageConsumer getConsumer() throws JMSException {
		return getConsumer( null );
	}

	MessageConsumer getConsumer(@Nullable SubmitContext submitContext) throws JMSException;

	MessageProducer getProducer();

	Destination getDefaultReplyToDestination() throws JMSException, NamingException;

	Queue getQueue(String name) throws NamingException, JMSException;

	Topic getTopic(String name) throws NamingException, JMSException;

	Destination getDestination(String jndiName) throws NamingException;

}
