package com.eviware.soapui.impl.multiconfiguration.kafka;

/**
 * Whether a subscription of a topic is running, so one topic is not subscribed twice at once.
 */
public enum ConsumerState {
    IDLE,
    WORKING
}
