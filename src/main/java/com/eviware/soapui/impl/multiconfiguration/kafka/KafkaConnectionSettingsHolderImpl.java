/*
 * Adapts one stored Kafka connection settings config to both the publish and the subscribe
 * settings views, reading and writing straight through to that config with no local copy of its
 * values. The owning step decides which view is active and is told of each change to a subscriber
 * limit. Each of the three limits (idle time, messages received, run time) has a numeric value and
 * a separate property string. Setting the number overwrites the string with an empty string, while
 * setting the string leaves the number alone. Only the Confluent visibility flag lives in this
 * object.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.KafkaConnectionSettingsConfig;
import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;

import javax.annotation.Nonnull;

public class KafkaConnectionSettingsHolderImpl
        implements KafkaPublishConnectionSettings, KafkaSubscribeConnectionSettings {
    /**
     * Backing store for every value except the Confluent flag, so several holders wrapping the
     * same config see each other's writes.
     */
    private final KafkaConnectionSettingsConfig settingsConfig;
    private final KafkaCommonStep commonStep;
    /**
     * Not persisted in the config, so it starts as true for each new holder.
     */
    private boolean confluentSettingsVisible = true;

    public KafkaConnectionSettingsHolderImpl(KafkaConnectionSettingsConfig settingsConfig,
                                             @Nonnull KafkaCommonStep commonStep) {
        this.settingsConfig = settingsConfig;
        this.commonStep = commonStep;
    }

    /**
     * Returns SUBSCRIBE only when the step's active type is KAFKA_SUBSCRIBE; any other type,
     * including null, yields PUBLISH.
     */
    @Override
    public SettingsType getSettingsType() {
        return commonStep.getActiveStepType() == MultiConfigurationStepView.KAFKA_SUBSCRIBE ? SettingsType.SUBSCRIBE : SettingsType.PUBLISH;
    }

    /**
     * Requires the config to contain a schema registry element, since getSchemaRegistry() is
     * dereferenced without a null check.
     */
    @Override
    public String getSchemaRegistryUrl() {
        return settingsConfig.getSchemaRegistry().getUrl();
    }

    public void setSchemaRegistryUrl(String url) {
        settingsConfig.getSchemaRegistry().setUrl(url);
    }

    @Override
    public String getSchemaRegistryAuthProfile() {
        return settingsConfig.getSchemaRegistry().getAuthProfile();
    }

    public void setSchemaRegistryAuthProfile(String authProfile) {
        settingsConfig.getSchemaRegistry().setAuthProfile(authProfile);
    }

    @Override
    public PropertiesTypeConfig getSubscribeConnectionProperties() {
        return settingsConfig.getSubscribeProperties();
    }

    @Override
    public PropertiesTypeConfig getPublishConnectionProperties() {
        return settingsConfig.getPublishProperties();
    }

    @Override
    public KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType() {
        return settingsConfig.getCloseConditionType();
    }

    public void setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType) {
        settingsConfig.setCloseConditionType(closeConditionType);
    }

    @Override
    public int getMaxIdleTime() {
        return settingsConfig.getMaxIdleTime();
    }

    /**
     * The old value is read before the write so the step's change event carries both the previous
     * and the new number, e.g. 30 then 60.
     */
    public void setMaxIdleTime(int newValue) {
        int maxIdleTime = getMaxIdleTime();
        settingsConfig.setMaxIdleTime(newValue);
        // Writing the number also replaces the idle time property string with an empty string.
        settingsConfig.setMaxIdleTimeProperty("");
        commonStep.notifyPropertyChanged(KafkaSubscriberStep.MAX_IDLE_TIME.getName(), maxIdleTime, newValue);
    }

    @Override
    public int getMaxMessagesReceived() {
        return settingsConfig.getMaxMessagesReceived();
    }

    public void setMaxMessagesReceived(int newValue) {
        int maxMessagesReceived = getMaxMessagesReceived();
        settingsConfig.setMaxMessagesReceived(newValue);
        settingsConfig.setMaxMessagesReceivedProperty("");
        // Uses the same property name as setMaxMessagesReceivedProperty, so listeners get one
        // event name for both the numeric and the string form.
        commonStep.notifyPropertyChanged(KafkaSubscriberStep.MAX_MESSAGES_RECEIVED.getName(), maxMessagesReceived
                , newValue);
    }

    @Override
    public int getMaxRunTime() {
        return settingsConfig.getMaxRunTime();
    }

    public void setMaxRunTime(int newValue) {
        int maxRunTime = getMaxRunTime();
        settingsConfig.setMaxRunTime(newValue);
        settingsConfig.setMaxRunTimeProperty("");
        commonStep.notifyPropertyChanged(KafkaSubscriberStep.MAX_RUN_TIME.getName(), maxRunTime, newValue);
    }

    public boolean getIgnoreMessagesBeforeConnect() {
        return settingsConfig.getIgnoreMessagesBeforeConnect();
    }

    /**
     * Unlike the three limits, this flag has no property string to reset.
     */
    public void setIgnoreMessagesBeforeConnect(boolean newValue) {
        boolean ignoreMessagesBeforeConnect = settingsConfig.getIgnoreMessagesBeforeConnect();
        settingsConfig.setIgnoreMessagesBeforeConnect(newValue);
        commonStep.notifyPropertyChanged(KafkaSubscriberStep.IGNORE_MESSAGES_BEFORE_CONNECT.getName(),
                ignoreMessagesBeforeConnect, newValue);
    }

    /**
     * Only the string changes; the stored numeric idle time keeps its value.
     */
    public void setMaxIdleTimeProperty(String property) {
        String maxIdleTimeProperty = getMaxIdleTimeProperty();
        settingsConfig.setMaxIdleTimeProperty(property);
        commonStep.notifyPropertyChanged(KafkaSubscriberStep.MAX_IDLE_TIME.getName(), maxIdleTimeProperty, property);
    }

    public String getMaxIdleTimeProperty() {
        return settingsConfig.getMaxIdleTimeProperty();
    }

    public void setMaxMessagesReceivedProperty(String property) {
        String maxMessagesReceivedProperty = getMaxMessagesReceivedProperty();
        settingsConfig.setMaxMessagesReceivedProperty(property);
        commonStep.notifyPropertyChanged(KafkaSubscriberStep.MAX_MESSAGES_RECEIVED.getName(),
                maxMessagesReceivedProperty, property);
    }

    public String getMaxMessagesReceivedProperty() {
        return settingsConfig.getMaxMessagesReceivedProperty();
    }

    public void setMaxRunTimeProperty(String property) {
        String maxRunTimeProperty = getMaxRunTimeProperty();
        settingsConfig.setMaxRunTimeProperty(property);
        commonStep.notifyPropertyChanged(KafkaSubscriberStep.MAX_RUN_TIME.getName(), maxRunTimeProperty, property);
    }

    public String getMaxRunTimeProperty() {
        return settingsConfig.getMaxRunTimeProperty();
    }

    /**
     * Changes only in-memory state and fires no change notification.
     */
    public void setShowConfluentSettings(boolean confluentSettingsVisible) {
        this.confluentSettingsVisible = confluentSettingsVisible;
    }

    public boolean showConfluentSettings() {
        return confluentSettingsVisible;
    }
}
