/*
 * Provides the "Connection Settings" tab, which hands editing of Kafka connection settings to a
 * ConnectionSettingsPanel that getComponent creates once. Settings are read and written through a
 * holder built fresh from the service's endpoint config on each call. Both populate and onDispose
 * therefore depend on getComponent having created the panel first.
 */
package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.impl.AuthRepository.AuthOptionsProvider;
import com.eviware.soapui.impl.AuthRepository.Impl.EndpointAuthOptionsProvider;
import com.eviware.soapui.impl.multiconfiguration.EndpointKafkaConnectionSettingsHolder;
import com.eviware.soapui.impl.multiconfiguration.NullKafkaConnectionSettingsHolder;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.panels.ConnectionSettingsPanel;
import com.welvitro.ready.ui.components.designkit.link.SBLink;

import java.awt.Component;
import java.awt.Dimension;

public class ConnectionSettingsTab extends BaseEndpointTab {
	private ConnectionSettingsPanel settingsPanel;

	public ConnectionSettingsTab(ServiceEndpointData serviceEndpointData) {
		super(serviceEndpointData);
	}

	public KafkaCommonConnectionSettings getSettingsHolder() {
		// Without an endpoint a null-object holder is returned. serviceConfig itself must be
		// non-null here, which onDispose checks before calling.
		if (serviceEndpointData.serviceConfig.getEndpoint() != null) {
			return new EndpointKafkaConnectionSettingsHolder(serviceEndpointData.serviceConfig.getEndpoint(), serviceEndpointData.project);
		}

		return new NullKafkaConnectionSettingsHolder();
	}

	@Override
	protected void populate() {
		settingsPanel.populate(getSettingsHolder(), null);
	}

	@Override
	public boolean isEnabled() {
		// Enabled only for non-simple endpoints whose environment is not the default one.
		if (!serviceEndpointData.simpleEndpoint && !isDefaultEnvironment()){
			return true;
		}

		return false;
	}

	@Override
	public String getType() {
		return "connection";
	}

	@Override
	public int getIndex() {
		return 2;
	}

	@Override
	public String getTitle() {
		return "Connection Settings";
	}

	@Override
	public String getHint() {
		return "Connection settings can be configured within a test step for endpoints outside environments.";
	}

	@Override
	protected boolean validateInput() {
		// Both setting types must pass the panel's validation.
		return settingsPanel.validateSettings(KafkaCommonConnectionSettings.SettingsType.BOTH);
	}

	@Override
	public void onDispose() {
		if (serviceEndpointData.serviceConfig == null) {
			return;
		}

		settingsPanel.saveSettings(getSettingsHolder());
	}

	@Override
	public Component getComponent() {

		if (settingsPanel == null) {
			// The auth options the panel offers depend on the dialog's service type.
			AuthOptionsProvider authOptionsProvider = new EndpointAuthOptionsProvider(serviceEndpointData.type);
			settingsPanel = new ConnectionSettingsPanel(authOptionsProvider);
		}
		return settingsPanel;

	}

	@Override
	public String getHelpUrl() {
		return null;
	}

	@Override
	public String getHelpLink() {
		return null;
	}

	@Override
	public SBLink getHelpLabel() {
		return null;
	}

	@Override
	public Dimension getTabDimension() {
		return new Dimension(600, 742);
	}
}
