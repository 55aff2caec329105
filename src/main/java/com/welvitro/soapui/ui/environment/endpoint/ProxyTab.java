/*
 * Provides the "Proxy" tab, holding the proxy host, port, username and password plus a checkbox
 * that ignores the global proxy settings for one endpoint. getComponent builds the controls once.
 * populate copies the endpoint config's proxy values into them and onDispose copies them back, so
 * both require getComponent to have run first. The tab is enabled only for non-simple endpoints
 * outside the default environment whose service is neither message-driven nor gRPC.
 */
package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.AccountNotificationArea;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.textfield.PasswordField;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class ProxyTab extends BaseEndpointTab {

	protected TextField proxyHost;
	protected TextField proxyPort;
	protected TextField proxyUsername;
	protected PasswordField proxyPassword;
	protected JCheckBox areGlobalProxySettingsIgnored;
	private Container component;

	public ProxyTab(ServiceEndpointData serviceEndpointData) {
		super(serviceEndpointData);
	}

	@Override
	public String getType() {
		return "proxy";
	}

	@Override
	public int getIndex() {
		return 3;
	}

	@Override
	public String getTitle() {
		return "Proxy";
	}

	@Override
	public String getHint() {
		return "Proxies can be configured via application settings for endpoints outside environments.";
	}

	@Override
	public void onDispose() {
		// Nothing is saved without a service config.
		if (serviceEndpointData.serviceConfig == null) {
			return;
		}

		// Values are stored exactly as shown, so a cleared field stores an empty string rather
		// than keeping the old value.
		serviceEndpointData.serviceConfig.getEndpoint().setProxyHost(proxyHost.getText());
		serviceEndpointData.serviceConfig.getEndpoint().setProxyPort(proxyPort.getText());
		serviceEndpointData.serviceConfig.getEndpoint().setProxyUsername(proxyUsername.getText());
		serviceEndpointData.serviceConfig.getEndpoint().setProxyPassword(proxyPassword.getText());
		serviceEndpointData.serviceConfig.getEndpoint().setAreGlobalProxySettingsIgnored(areGlobalProxySettingsIgnored.isSelected());
	}

	@Override
	public Component getComponent() {
		if (this.component == null) {

			// "wrap" with a single column constraint puts every added component on its own row;
			// the column grows to fill the panel width with no outer gaps, and the listed rows are
			// 10 pixels apart.
			this.component = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]10[]10[]10[]10[]0"));

			this.component.add(SBLabelFactory.createDefaultLabel("Proxy Host").build());
			this.component.add(proxyHost = TextFieldFactory.createTextField());

			this.component.add(SBLabelFactory.createDefaultLabel("Proxy Port").build());
			this.component.add(proxyPort = TextFieldFactory.createTextField());

			this.component.add(SBLabelFactory.createDefaultLabel("Proxy Username").build());
			this.component.add(proxyUsername = TextFieldFactory.createTextField());

			this.component.add(SBLabelFactory.createDefaultLabel("Proxy Password").build());
			// The password is masked while displayed.
			this.component.add(proxyPassword = TextFieldFactory.createPasswordField().withHidePassword(true));

			this.component.add(createProxyNotePanel());

			this.component.add(areGlobalProxySettingsIgnored = ButtonFactory.createCheckBox("Ignore the Global Proxy Settings for Endpoint"));
		}

		return this.component;
	}

	@Override
	protected void populate() {
		ServiceConfig serviceConfig = this.serviceEndpointData.serviceConfig;

		if (serviceConfig != null) {
			EnvironmentEndpointConfig endpointConfig = serviceConfig.getEndpoint();
			// The controls keep their current contents when the service or endpoint config is
			// absent.
			if (endpointConfig != null){
				proxyHost.setText(endpointConfig.getProxyHost());
				proxyPort.setText(endpointConfig.getProxyPort());
				proxyUsername.setText(endpointConfig.getProxyUsername());
				proxyPassword.setText(endpointConfig.getProxyPassword());
				areGlobalProxySettingsIgnored.setSelected(endpointConfig.getAreGlobalProxySettingsIgnored());
			}
		}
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

	private JPanel createProxyNotePanel(){
		String message = "The proxy settings of environment endpoints will be ignored if you set the ReadyAPI proxy type to SOCKS.";
		AccountNotificationArea notificationPanel = new AccountNotificationArea();
		notificationPanel.showWarningInfo(message);
		return notificationPanel;
	}

	@Override
	public boolean isEnabled() {
		// Example: a non-simple gRPC endpoint in a named environment is disabled, and so is any
		// message-driven one.
		boolean isMessageDriven = ServiceConfig.Type.MESSAGE_DRIVEN.equals(serviceEndpointData.type);
		boolean isGrpc = ServiceConfig.Type.G_RPC.equals(serviceEndpointData.type);

		if (!serviceEndpointData.simpleEndpoint && !isDefaultEnvironment() && !isMessageDriven && !isGrpc){
			return true;
		}

		return false;
	}
}
