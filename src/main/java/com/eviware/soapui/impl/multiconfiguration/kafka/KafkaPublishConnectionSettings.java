package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.PropertiesTypeConfig;

/**
 * Settings of a Kafka producer connection.
 */
public interface KafkaPublishConnectionSettings extends KafkaCommonConnectionSettings {
    PropertiesTypeConfig getPublishConnectionProperties();
}
