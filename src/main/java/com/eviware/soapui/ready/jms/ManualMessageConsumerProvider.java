/*
 * Provides the JMS MessageConsumer for one receive destination, built either by a user function
 * held on the configuration producer or directly from the session. The constructor stores its
 * arguments and, only when the message selector is null or empty, creates and sets a consumer at
 * once with a null selector. createMessageConsumer chooses between the user function, a durable
 * topic subscriber and a plain consumer.
 */
package com.eviware.soapui.ready.jms;

import com.eviware.soapui.support.StringUtils;

import jakarta.jms.Destination;
import jakarta.jms.JMSException;
import jakarta.jms.MessageConsumer;
import jakarta.jms.Session;
import jakarta.jms.Topic;

public class ManualMessageConsumerProvider extends AbstractMessageConsumerProvider {

    private final JmsConfigurationProducer jmsModelItem;

    private final Session session;
    private final Destination receiveDestination;
    private final String receiveDestinationName;
    private final String durableSubscriptionName;

    public ManualMessageConsumerProvider(JmsConfigurationProducer jmsModelItem, Session session, Destination receiveDestination, String receiveDestinationName,
                                         String durableSubscriptionName, String messageSelector) throws JMSException {

        super(messageSelector);

        this.jmsModelItem = jmsModelItem;
        this.session = session;

        this.receiveDestination = receiveDestination;
        this.receiveDestinationName = receiveDestinationName;
        this.durableSubscriptionName = durableSubscriptionName;


        if (StringUtils.isNullOrEmpty(messageSelector)) {
            setMessageConsumer(createMessageConsumer(null));
        }
    }

    @Override
    protected MessageConsumer createMessageConsumer(String selector) throws JMSException {
        if (jmsModelItem.getMessageConsumerProducer() == null) {
            // A durable subscriber is used only for a topic with a non-blank subscription name;
            // queues, or topics without that name, get an ordinary consumer.
            if (JmsConnectionManager.isTopicDestination(receiveDestination) && StringUtils.hasContent(durableSubscriptionName)) {
                final Topic receiveTopic = (Topic) receiveDestination;
                // The two strings are joined with no separator, so subscription "sub" on
                // destination "prices" yields "subprices".
                final String subscriberName = durableSubscriptionName + receiveDestinationName;
                // With noLocal set to false, messages published on the same connection are still
                // delivered.
                return session.createDurableSubscriber(receiveTopic, subscriberName, selector, false);
            } else {
                return session.createConsumer(receiveDestination, selector);
            }
        } else {
            //user function should return MessageConsumer
            return (MessageConsumer) jmsModelItem.getMessageConsumerProducer().call(session, receiveDestination, durableSubscriptionName, selector);
        }

    }
}
