/*
 * Stands in as Kafka connection settings when no stored entry is used. Every getter returns a
 * fixed value and every setter does nothing.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublishConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscribeConnectionSettings;

/**
 * Kafka connection settings that return fixed defaults and ignore all changes.
 */
public class NullKafkaConnectionSettingsHolder implements KafkaSubscribeConnectionSettings, KafkaPublishConnectionSettings {

	@Override
	public KafkaCommonConnectionSettings.SettingsType getSettingsType() {
		// BOTH, matching the endpoint holder, since this class also serves subscribe and publish.
		return KafkaCommonConnectionSettings.SettingsType.BOTH;
	}

	@Override
	public String getSchemaRegistryUrl() {
		// Schema registry URL and auth profile are always empty strings, never null.
		return "";
	}

	@Override
	public void setSchemaRegistryUrl(String schemaRegistryUrl) {
		//noop
	}

	@Override
	public String getSchemaRegistryAuthProfile() {
		return "";
	}

	@Override
	public void setSchemaRegistryAuthProfile(String schemaRegistryAuthProfile) {
		//noop
	}

	@Override
	public PropertiesTypeConfig getSubscribeConnectionProperties() {
		// Unlike the endpoint holder, the publish and subscribe property sections are null here,
		// so callers must handle a missing section.
		return null;
	}

	@Override
	public PropertiesTypeConfig getPublishConnectionProperties() {
		return null;
	}

	@Override
	public KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType() {
		// Fixed close condition: ANY_CONDITION.
		return KafkaSubscribeCloseConditionTypeConfig.ANY_CONDITION;
	}

	@Override
	public void setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType) {
		//noop
	}

	@Override
	public int getMaxIdleTime() {
		// Fixed limits of 60 idle, 50 messages and 60 run time, equal to the defaults the endpoint
		// holder writes into a new subscribe section.
		return 60;
	}

	@Override
	public void setMaxIdleTime(int maxIdleTime) {
		//noop
	}

	@Override
	public int getMaxMessagesReceived() {
		return 50;
	}

	@Override
	public void setMaxMessagesReceived(int maxMessagesReceived) {
		//noop
	}

	@Override
	public int getMaxRunTime() {
		return 60;
	}

	@Override
	public void setMaxRunTime(int maxRunTime) {
		//noop
	}

	@Override
	public boolean getIgnoreMessagesBeforeConnect() {
		return false;
	}

	@Override
	public void setIgnoreMessagesBeforeConnect(boolean ignoreMessagesBeforeConnect) {
		//noop
	}

	/**
	 * Property expressions are neither stored nor returned; each getter gives an empty string.
	 */
	@Override
	public void setMaxIdleTimeProperty(String maxIdleTimeProperty) {
		// Not implemented here
	}

	@Override
	public String getMaxIdleTimeProperty() {
		return "";
	}

	@Override
	public void setMaxMessagesReceivedProperty(String maxMessagesReceivedProperty) {
		// Not implemented here
	}

	@Override
	public String getMaxMessagesReceivedProperty() {
		return "";
	}

	@Override
	public void setMaxRunTimeProperty(String maxRunTimeProperty) {
		// Not implemented here
		
	}

	@Override
	public String getMaxRunTimeProperty() {
		return "";
	}

	@Override
	public boolean showConfluentSettings() {
		// Confluent settings are shown, just as in the endpoint holder.
		return true;
	}
}
