/*
 * Proxy settings panel for the conditional-match discovery item. Its HTTP and HTTPS port fields
 * and its HTTPS checkbox write their values into the item. Each port handler has a flag that makes
 * a nested call return at once while one is running. A new port value is applied only if the text
 * is non-empty, differs from the current port and passes the port check. The item's change
 * callback runs on every pass that is not blocked by the flag and does not throw.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch;

import com.eviware.soapui.impl.rest.discovery.AbstractDiscoveryProxyView;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryProxyController;
import com.eviware.soapui.impl.wsdl.monitor.sslproxy.SystemProxyManager;
import com.welvitro.ready.ui.validate.Validators;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.textfield.TextField;

import javax.swing.JCheckBox;

import net.miginfocom.swing.MigLayout;

public class ConditionalMatchDiscoveryProxyView extends AbstractDiscoveryProxyView {

    private ConditionalMatchDiscoveryItem discoveryItem;

    public ConditionalMatchDiscoveryProxyView(ConditionalMatchDiscoveryItem discoveryItem,
                                              RestDiscoveryProxyController controller) {
        this.controller = controller;
        this.discoveryItem = discoveryItem;

        setLayout(new MigLayout("", "0[grow,fill]0", "0[grow,fill]0"));
        doBuild();
    }

    @Override
    protected JCheckBox createHTTPSEnabledCheckBox() {
        JCheckBox httpsCheckBox = ButtonFactory.createCheckBox("Discover HTTPS traffic");
        // Checking the box sets the item's HTTPS flag, enables the HTTPS port field to match, and
        // runs the HTTPS port handler with that field.
        httpsCheckBox.addActionListener(event -> {
            discoveryItem.setHttpsEnabled(httpsCheckBox.isSelected());
            httpsPortField.setEnabled(httpsCheckBox.isSelected());
            onHttpsPortChanged(httpsPortField);
        });
        return httpsCheckBox;
    }

    @Override
    protected void addProxyStatusListeners() {
        discoveryItem.getRestDiscoveryController()
                .addProxyStatusListener(buildRestDiscoveryProxyStatusListener());
    }

    @Override
    protected void onPortChanged(Object src) {
        // The flag is reset in `finally`, so it is cleared even when parsing throws.
        if (portIsChanging) {
            return;
        }

        try {
            portIsChanging = true;
            if (src instanceof TextField) {
                TextField portField = (TextField) src;
                if (!"".equals(portField.getText())) {
                    // Non-numeric text such as "80a" makes `parseInt` throw, so in that case
                    // `portChanged` is not called.
                    int newPort = Integer.parseInt(portField.getText());
                    // For example, text "8081" while the item holds 8080 sets the port to 8081, if
                    // the port check accepts it.
                    if (newPort != discoveryItem.getPort() && Validators.validPort(newPort)) {
                        discoveryItem.setPort(newPort);
                    }
                }
            }

            // Called even when the field was empty or the port did not change.
            discoveryItem.portChanged();
        } finally {
            portIsChanging = false;
        }
    }

    @Override
    protected void onHttpsPortChanged(Object src) {
        if (httpsPortIsChanging) {
            return;
        }

        try {
            httpsPortIsChanging = true;
            if (src instanceof TextField) {
                TextField portField = (TextField) src;
                String portText = portField.getText();
                if (!"".equals(portText)) {
                    int newHttpsPort = Integer.parseInt(portText);
                    if (discoveryItem.getHttpsPort() != newHttpsPort && Validators.validPort(newHttpsPort)) {
                        discoveryItem.setHttpsPort(newHttpsPort);
                    }
                }
            }
            discoveryItem.httpsPortChanged();
        } finally {
            httpsPortIsChanging = false;
        }

        // After each pass, the remove-certificate button is enabled only while the CA certificate
        // is installed.
        if (removeCertButton != null) {
            removeCertButton.setEnabled(SystemProxyManager.isSmartBearCAInstalled());
        }
    }

    @Override
    protected int getPort() {
        return discoveryItem.getPort();
    }

    @Override
    protected int getHttpsPort() {
        return discoveryItem.getHttpsPort();
    }
}
