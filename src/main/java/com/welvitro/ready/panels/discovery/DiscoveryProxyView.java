/*
 * Ties the proxy settings panel from AbstractDiscoveryProxyView to a DiscoveryItem. Port values
 * are read from the item, and edits to the HTTP port, the HTTPS port and the HTTPS checkbox are
 * written back to it, each followed by a change notification to the item. Flags from the base
 * class stop each port handler from running again while it is already running.
 */
package com.welvitro.ready.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.AbstractDiscoveryProxyView;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryProxyController;
import com.eviware.soapui.impl.wsdl.monitor.sslproxy.SystemProxyManager;
import com.welvitro.ready.impl.discovery.DiscoveryItem;
import com.welvitro.ready.ui.validate.Validators;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.textfield.TextField;

import javax.swing.JCheckBox;

import net.miginfocom.swing.MigLayout;

public class DiscoveryProxyView extends AbstractDiscoveryProxyView {
	private DiscoveryItem discovery;

	public DiscoveryProxyView(DiscoveryItem discovery, RestDiscoveryProxyController controller) {
		super();
		this.controller = controller;
		this.discovery = discovery;
		// The layout is one growing cell with no insets. It is set before doBuild so that the
		// components doBuild adds are placed in it.
		setLayout(new MigLayout("", "0[grow,fill]0", "0[grow,fill]0"));
		doBuild();
	}

	@Override
	protected JCheckBox createHTTPSEnabledCheckBox() {
		JCheckBox discoverHTTPSCheckBox = ButtonFactory.createCheckBox("Discover HTTPS traffic");
		// Toggling the box updates the item and enables the HTTPS port field only while the box is
		// checked. It then reruns the HTTPS port handler so the item is notified.
		discoverHTTPSCheckBox.addActionListener(event -> {
			discovery.setHttpsEnabled(discoverHTTPSCheckBox.isSelected());
			httpsPortField.setEnabled(discoverHTTPSCheckBox.isSelected());
			onHttpsPortChanged(httpsPortField);
		});
		return discoverHTTPSCheckBox;
	}

	@Override
	protected int getPort() {
		return discovery.getPort();
	}

	@Override
	protected int getHttpsPort() {
		return discovery.getHttpsPort();
	}

	@Override
	protected void addProxyStatusListeners() {
		discovery.getRestDiscoveryController().addProxyStatusListener(buildRestDiscoveryProxyStatusListener());
	}

	@Override
	protected void onPortChanged(Object source) {
		// A re-entered call returns at once. The finally block clears the flag even when parseInt
		// throws on non-numeric text.
		if (portIsChanging) return;
		try {
			portIsChanging = true;
			if (source instanceof TextField textField && !textField.getText().equals("")) {
				int port = Integer.parseInt(textField.getText());
				// Only a port that is both different and valid is stored. portChanged still runs
				// in every case, for example on empty text or an unchanged value.
				if (port != discovery.getPort() && Validators.validPort(port)) {
					discovery.setPort(port);
				}
			}
			discovery.portChanged();
		} finally {
			portIsChanging = false;
		}
	}

	@Override
	protected void onHttpsPortChanged(Object source) {
		if (httpsPortIsChanging) {
			return;
		}
		try {
			httpsPortIsChanging = true;
			if (source instanceof TextField) {
				String text = ((TextField) source).getText();
				if (!text.equals("")) {
					int port = Integer.parseInt(text);
					if (discovery.getHttpsPort() != port && Validators.validPort(port)) {
						discovery.setHttpsPort(port);
					}
				}
			}
			discovery.httpsPortChanged();
		} finally {
			httpsPortIsChanging = false;
		}
		// This runs after the guard is released. The remove-certificate button is enabled only
		// while the system reports the CA as installed.
		if (removeCertButton != null) {
			removeCertButton.setEnabled(SystemProxyManager.isSmartBearCAInstalled());
		}
	}
}
