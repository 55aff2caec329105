/*
 * Creates one JMS message consumer lazily and hands back that same instance on later calls. When a
 * submit context is given, the selector is first expanded against it. Subclasses do the actual
 * creation in createMessageConsumer.
 */
package com.eviware.soapui.ready.jms;

import com.eviware.soapui.model.iface.SubmitContext;

import jakarta.jms.JMSException;
import jakarta.jms.MessageConsumer;

import javax.annotation.Nullable;

public abstract class AbstractMessageConsumerProvider {

	private final String messageSelector;
	private MessageConsumer messageConsumer;

	public AbstractMessageConsumerProvider(String messageSelector) {
		this.messageSelector = messageSelector;
	}

	public void setMessageConsumer(MessageConsumer messageConsumer) {
		this.messageConsumer = messageConsumer;
	}

	public MessageConsumer getMessageConsumer(@Nullable SubmitContext submitContext) throws JMSException {

		// Only the first call builds the consumer, so the selector expanded then stays in effect
		// for every later context until setMessageConsumer replaces it.
		if(messageConsumer == null) {
			messageConsumer = createMessageConsumer(submitContext != null ? submitContext.expand(messageSelector) : messageSelector);
		}
		return messageConsumer;
	}

	public void close() throws JMSException {
		if(messageConsumer != null) {
			messageConsumer.close();
		}
	}

	abstract MessageConsumer createMessageConsumer(final String selector) throws JMSException;

}
