/*
 * Ties one endpoint to a Kafka connection settings entry in the project's shared container. The
 * entry is found by the id stored on the endpoint, or created with a new random id that is then
 * written back to the endpoint. The constructor adds any missing schema registry, publish and
 * subscribe sections. After that, every getter and setter reads or writes that entry directly, so
 * changes land in the project config. Setting a numeric limit also clears the property expression
 * stored for it.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.EndpointConfig;
import com.eviware.soapui.config.KafkaConnectionSettingsConfig;
import com.eviware.soapui.config.KafkaConnectionSettingsContainerConfig;
import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublishConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscribeConnectionSettings;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.StringUtils;

import java.util.UUID;

/**
 * Endpoint Kafka Connection Settings Holder
 */
public class EndpointKafkaConnectionSettingsHolder implements KafkaSubscribeConnectionSettings, KafkaPublishConnectionSettings {
	
	/**
	 * The container entry that every accessor reads and writes.
	 */
	private final KafkaConnectionSettingsConfig settingsConfig;

	public EndpointKafkaConnectionSettingsHolder(EndpointConfig endpointConfig, WsdlProject project) {
		// Called first so the container is present before it is read and searched.
		project.ensureKafkaConnectionSettingsContainerPresent();
  		KafkaConnectionSettingsContainerConfig settingsContainerConfig = 
  				project.getConfig().getKafkaConnectionSettingsContainer();
  		
  		KafkaConnectionSettingsConfig config = null;
  		// The search happens only when the endpoint already has an id. An id that matches no entry
  		// also leads to a new entry, and the endpoint's id is replaced by the new one.
  		if (endpointConfig.isSetConnectionSettingsId()) {
  			String settingsId = endpointConfig.getConnectionSettingsId();
  			config = findSettings(settingsContainerConfig, settingsId);
  		}
  		
  		if (config != null) {
  			settingsConfig = config;
  		} else {
  			settingsConfig = createNewSettings(settingsContainerConfig);
  			endpointConfig.setConnectionSettingsId(settingsConfig.getId());
  		}
  		
  		// Each section is added only when it is missing, so existing values are kept.
  		if (!settingsConfig.isSetSchemaRegistry()) {
  			settingsConfig.addNewSchemaRegistry();
  		}
  		
  		if (settingsConfig.getPublishProperties() == null) {
  			settingsConfig.addNewPublishProperties();
  		}
  		
  		// Defaults are written only when the subscribe section is created here. They set idle time
  		// 60, max messages 50 and run time 60, the same numbers the null holder returns.
  		if (settingsConfig.getSubscribeProperties() == null) {
  			settingsConfig.addNewSubscribeProperties();
  			settingsConfig.setCloseConditionType(DEFAULT_CLOSE_CONDITION_TYPE);
  			settingsConfig.setMaxIdleTime(60);
  			settingsConfig.setMaxMessagesReceived(50);
  			settingsConfig.setMaxRunTime(60);
            settingsConfig.setIgnoreMessagesBeforeConnect(false);
  		}
	}

	private KafkaConnectionSettingsConfig findSettings(KafkaConnectionSettingsContainerConfig settingsContainerConfig,
			String settingsId) {
		// Linear scan that returns the first entry whose id matches, so if ids are duplicated the
		// first one wins; no match gives null.
		for(KafkaConnectionSettingsConfig config : settingsContainerConfig.getConnectionSettingsList()) {
			if (StringUtils.sameString(settingsId, config.getId())) {
				return config;
			}
		}
		return null;
	}

	private KafkaConnectionSettingsConfig createNewSettings(KafkaConnectionSettingsContainerConfig settingsContainerConfig) {
		KafkaConnectionSettingsConfig newSettings = settingsContainerConfig.addNewConnectionSettings();
		// A random UUID is used as the id, so a new entry does not clash with ids already in the
		// container.
		String settingsId = UUID.randomUUID().toString();
		newSettings.setId(settingsId);
		return newSettings;
	}

	@Override
	public KafkaCommonConnectionSettings.SettingsType getSettingsType() {
		// BOTH, because this holder serves as both a subscribe and a publish settings object.
		return KafkaCommonConnectionSettings.SettingsType.BOTH;
	}

	@Override
	public String getSchemaRegistryUrl() {
		return settingsConfig.getSchemaRegistry().getUrl();
	}

	@Override
	public void setSchemaRegistryUrl(String schemaRegistryUrl) {
		settingsConfig.getSchemaRegistry().setUrl(schemaRegistryUrl);
	}

	@Override
	public String getSchemaRegistryAuthProfile() {
		return settingsConfig.getSchemaRegistry().getAuthProfile();
	}

	@Override
	public void setSchemaRegistryAuthProfile(String schemaRegistryAuthProfile) {
		settingsConfig.getSchemaRegistry().setAuthProfile(schemaRegistryAuthProfile);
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

	@Override
	public void setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType) {
		settingsConfig.setCloseConditionType(closeConditionType);
	}

	@Override
	public int getMaxIdleTime() {
		return settingsConfig.getMaxIdleTime();
	}

	@Override
	public void setMaxIdleTime(int maxIdleTime) {
		settingsConfig.setMaxIdleTime(maxIdleTime);
        // Setting a fixed number also clears the matching property expression to an empty string;
        // the same holds for max messages and run time.
        settingsConfig.setMaxIdleTimeProperty("");
	}

	@Override
	public int getMaxMessagesReceived() {
		return settingsConfig.getMaxMessagesReceived();
	}

	@Override
	public void setMaxMessagesReceived(int maxMessagesReceived) {
		settingsConfig.setMaxMessagesReceived(maxMessagesReceived);
        settingsConfig.setMaxMessagesReceivedProperty("");
	}

	@Override
	public int getMaxRunTime() {
		return settingsConfig.getMaxRunTime();
	}

	@Override
	public void setMaxRunTime(int maxRunTime) {
		settingsConfig.setMaxRunTime(maxRunTime);
        settingsConfig.setMaxRunTimeProperty("");
	}

	@Override
	public boolean getIgnoreMessagesBeforeConnect() {
		return settingsConfig.getIgnoreMessagesBeforeConnect();
	}

	@Override
	public void setIgnoreMessagesBeforeConnect(boolean ignoreMessagesBeforeConnect) {
        // Adds the subscribe section again if it has been removed since the constructor ran.
        if (settingsConfig.getSubscribeProperties() == null) {
            settingsConfig.addNewSubscribeProperties();
        }
		settingsConfig.setIgnoreMessagesBeforeConnect(ignoreMessagesBeforeConnect);
	}

	@Override
	public void setMaxIdleTimeProperty(String maxIdleTimeProperty) {
		// The property setters store only the expression and leave the numeric value as it is.
		settingsConfig.setMaxIdleTimeProperty(maxIdleTimeProperty);
	}

	@Override
	public String getMaxIdleTimeProperty() {
		return settingsConfig.getMaxIdleTimeProperty();
	}

	@Override
	public void setMaxMessagesReceivedProperty(String maxMessagesReceivedProperty) {
		settingsConfig.setMaxMessagesReceivedProperty(maxMessagesReceivedProperty);
	}

	@Override
	public String getMaxMessagesReceivedProperty() {
		return settingsConfig.getMaxMessagesReceivedProperty();
	}

	@Override
	public void setMaxRunTimeProperty(String maxRunTimeProperty) {
		settingsConfig.setMaxRunTimeProperty(maxRunTimeProperty);
	}

	@Override
	public String getMaxRunTimeProperty() {
		return settingsConfig.getMaxRunTimeProperty();
	}

	@Override
	public boolean showConfluentSettings() {
		return true;
	}
}
