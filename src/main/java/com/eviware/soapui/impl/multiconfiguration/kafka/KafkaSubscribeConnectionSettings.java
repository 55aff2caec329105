/*
 * Declares the Kafka consumer settings: the connection properties, the idle-time, message-count
 * and run-time limits that end a subscription, and the close condition type that decides how those
 * limits combine. DEFAULT_CLOSE_CONDITION_TYPE is ANY_CONDITION. Each limit has an int getter and
 * setter, plus a String getter and setter for its property expansion.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;

/**
 * Settings of a Kafka consumer connection, with the limits that end a subscription. Each limit
 * may be given as a property expansion, kept beside its number.
 */
public interface KafkaSubscribeConnectionSettings extends KafkaCommonConnectionSettings {
    KafkaSubscribeCloseConditionTypeConfig.Enum DEFAULT_CLOSE_CONDITION_TYPE = KafkaSubscribeCloseConditionTypeConfig.ANY_CONDITION;

    PropertiesTypeConfig getSubscribeConnectionProperties();

    KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType();

    void setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType);

    int getMaxIdleTime();

    void setMaxIdleTime(int maxIdleTime);

    String getMaxIdleTimeProperty();

    void setMaxIdleTimeProperty(String maxIdleTimeProperty);

    int getMaxMessagesReceived();

    void setMaxMessagesReceived(int maxMessagesReceived);

    String getMaxMessagesReceivedProperty();

    void setMaxMessagesReceivedProperty(String maxMessagesReceivedProperty);

    int getMaxRunTime();

    void setMaxRunTime(int maxRunTime);

    String getMaxRunTimeProperty();

    void setMaxRunTimeProperty(String maxRunTimeProperty);

    boolean getIgnoreMessagesBeforeConnect();

    void setIgnoreMessagesBeforeConnect(boolean ignoreMessagesBeforeConnect);
}
