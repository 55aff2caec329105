package com.eviware.soapui.impl.messagedrivenservice.common;

/**
 * What a Kafka operation does with its topic.
 */
public enum KafkaOperationType {
    PUBLISH,
    SUBSCRIBE
}
