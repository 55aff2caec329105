/*
 * Builds a scrollable Swing view for setting up and watching the recording proxy: HTTP and HTTPS
 * port fields with status labels, certificate export and remove buttons, and two tables that tell
 * clients which host and ports to use. Subclasses supply the current ports, the HTTPS checkbox,
 * port-change handling and listener registration. The listener from
 * buildRestDiscoveryProxyStatusListener pushes each status change into the fields and labels. The
 * port and state fields hold the values on show, and their setters only store them. Labels change
 * only when build() creates them or a status callback rewrites them.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.wsdl.monitor.sslproxy.SystemProxyManager;
import com.eviware.soapui.impl.wsdl.panels.monitor.SystemProxyPanel;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.ready.ui.style.DiscoveryProxyViewStyle;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;
import com.welvitro.soapui.ui.panel.ReadyApiModulePanel;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public abstract class AbstractDiscoveryProxyView extends ReadyApiModulePanel {
    protected static final String CONFIGURE_HTTP_SESSION_LABEL_TEXT = "Configure HTTP session recording parameters";
    protected static final String CONFIGURE_HTTPS_SESSION_LABEL_TEXT = "Configure HTTPS sessionName recording parameters";
    protected static final String DISCOVER_TRAFFIC_CHECKBOX_TEXT = "Discover HTTPS traffic";
    protected static final String HTTP_PORT_LABEL_TEXT = "HTTP Port:";
    protected static final String HTTPS_PORT_LABEL_TEXT = "HTTPS Port:";
    protected static final String STATUS_LABEL_TEXT = "Status: ";
    protected static final String EXPORT_ROOT_CERTIFICATE_BUTTON_TEXT = "Export Root Certificate...";
    protected static final String REMOVE_ROOT_CERTIFICATE_BUTTON_TEXT = "Remove Root Certificate...";
    protected static final String INTERNAL_TABLE_HTTP_LABEL_TEXT = "HTTP Port: ";
    protected static final String INTERNAL_TABLE_HTTPS_LABEL_TEXT = "HTTPS Port: ";
    protected static final String INTERNAL_TABLE_HOST_LABEL_TEXT = "Host: ";
    protected static final String CLIENT_CONFIG_INFO_LABEL_TEXT = "Client Configuration Information";
    protected static final String CLIENT_CONFIG_INFO_HINT_TEXT = "Use one of the following alternatives when you configure the client. ";
    protected static final String CLIENT_CONFIG_INFO_SECOND_HINT_TEXT = "You have to manually configure it by opening the client and enter the information. ";
    protected static final String EXTERNAL_CLIENTS_LABEL = "For external clients: ";
    protected static final String EXTERNAL_CLIENT_HINT = "Use this with an external client, such as a mobile device.";
    protected static final String NETWORK_LABEL_TEXT = "Network: ";
    protected static final String NETWORK_HINT_LABEL_TEXT = "The client and this computer must use the same network";
    protected static final String PROTOCOL_LABEL_TEXT = "Protocol: ";
    protected static final String PROTOCOL_HINT_LABEL_TEXT = "HTTP and HTTPS";
    protected static final String MULTIPLE_NETWORKS_FOUND_LABEL_TEXT = "Multiple network interfaces found. Use the one that is on the same network as the client.";
    protected static final String INTERNAL_CLIENTS_LABEL = "For internal clients: ";
    protected static final String USE_FOR_INTERNAL_LABEL = "Use this for an internal client. ";
    protected static final String USE_FOT_INTERNAL_HINT = "For example an application on this computer like Chrome or a desktop application.  ";
    /**
     * Bold 14-point font applied to the system proxy panel title in build().
     */
    protected static final Font BOLD = new Font("", Font.BOLD, 14);

    /**
     * Starting ports shown in the labels until the first status callback. Callbacks set the
     * internal and external port to the same reported value, so the differing HTTPS defaults (8082
     * and 1234) last only until then.
     */
    protected int internalPort = 8081;
    protected int externalPort = 8081;
    protected int internalHttpsPort = 8082;
    protected int externalHttpsPort = 1234;
    /**
     * Status text shown before any proxy status is reported; build() creates the state labels from
     * these values.
     */
    protected String proxyState = "N/A";
    protected String httpsProxyState = "N/A";
    protected boolean portIsChanging = false;
    protected boolean httpsPortIsChanging = false;
    /**
     * Held in a field so the remove action can re-check and update its own button after revoking
     * the certificate.
     */
    protected JButton removeCertButton = null;

    /**
     * Assigned while build() runs and rewritten by the status listener; null before build().
     */
    protected SBTextField httpPortField;
    protected SBTextField httpsPortField;
    protected SBLabel proxyStateLabel;
    protected SBLabel httpsProxyStateLabel;
    protected SBLabel httpPortLabel;
    protected SBLabel httpsPortLabel;
    protected SBLabel externalHttpPortLabel;
    protected SBLabel externalHttpsPortLabel;

    /**
     * Must be set before build(), which passes it to the system proxy panel.
     */
    protected RestDiscoveryProxyController controller;

    /**
     * Creates each section in turn. The settings and client-info sections take full rows through
     * "wrap", while the external and internal panels share the last row, aligned to the top. The
     * caller gets the scroll pane wrapping the panel, not the panel itself.
     */
    protected Component build() {
        SystemProxyPanel systemProxyPanel = new SystemProxyPanel(controller);
        systemProxyPanel.setTitleFont(BOLD);
        // A left border of -5 pulls the system proxy panel's content 5 pixels left.
        systemProxyPanel.setBorder(new EmptyBorder(0, -5, 0, 0));
        JPanel panel = new SBPanel();
        DiscoveryProxyViewStyle.mainPanelStyle(panel);
        JScrollPane scrollPane = new CommonJScrollPane(panel);
        scrollPane.setBackground(GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR);

        final JPanel httpPortSettings = createHttpSettingsPanel();
        final JPanel clientConfigurationInformation = createClientConfigInfoPanel();
        final JPanel externalClients = createExternalPanel();
        final JPanel internalClients = createInternalPanel();

        panel.add(httpPortSettings, "wrap");
        panel.add(clientConfigurationInformation, "wrap");
        panel.add(externalClients, "top");
        panel.add(internalClients, "top");

        return scrollPane;
    }

    private JPanel createHttpSettingsPanel() {
        JPanel panel = new SBPanel();
        DiscoveryProxyViewStyle.httpSettingsStyle(panel);

        //Port choose for http and https
        httpPortField = createHttpTextField();
        // The state label starts from the stored proxyState ("N/A" until a status arrives). Its
        // accessible name is kept equal to its text, and the listener updates both together.
        proxyStateLabel = SBLabelFactory.createDefaultLabel(proxyState).build();
        proxyStateLabel.getAccessibleContext().setAccessibleName(proxyState);

        httpsPortField = createHttpsTextField();

        final JCheckBox enabled = createHTTPSEnabledCheckBox();
        // The HTTPS port field starts enabled only if the subclass's checkbox starts selected; any
        // later toggling depends on how the subclass builds that checkbox.
        httpsPortField.setEnabled(enabled.isSelected());

        httpsProxyStateLabel = SBLabelFactory.createDefaultLabel(httpsProxyState).build();
        httpsProxyStateLabel.getAccessibleContext().setAccessibleName(httpsProxyState);

        JPanel certificatePanel = createCertificatePanel();
        // Subclass hook that registers status listeners. It runs after the port fields and state
        // labels above exist, since the listener from buildRestDiscoveryProxyStatusListener writes
        // to them.
        addProxyStatusListeners();

        // "span 4" gives headings, the checkbox and the certificate row a whole row over the four
        // cells used by each port row: label, field, status label and status value.
        panel.add(SBLabelFactory.createBoldLabel(CONFIGURE_HTTP_SESSION_LABEL_TEXT)
                .labelSize(LabelSize.H6).build(), "span 4");
        panel.add(SBLabelFactory.createDefaultLabel(HTTP_PORT_LABEL_TEXT).build());
        // "w 70!" fixes the field at 70 pixels, and "gap after 20" spaces it from the status
        // label.
        panel.add(httpPortField, "w 70!, gap after 20");
        panel.add(SBLabelFactory.createDefaultLabel(STATUS_LABEL_TEXT).build());
        panel.add(proxyStateLabel);


        panel.add(SBLabelFactory.createBoldLabel(CONFIGURE_HTTPS_SESSION_LABEL_TEXT)
                .labelSize(LabelSize.H6).build(), "span 4, gaptop 8");
        panel.add(enabled, "span 4");
        panel.add(SBLabelFactory.createDefaultLabel(HTTPS_PORT_LABEL_TEXT).build());
        panel.add(httpsPortField, "w 70!, gap after 20");
        panel.add(SBLabelFactory.createDefaultLabel(STATUS_LABEL_TEXT).build());
        panel.add(httpsProxyStateLabel);


        panel.add(certificatePanel, "span 4, gaptop 4");

        return panel;
    }

    private JPanel createClientConfigInfoPanel() {
        JPanel clientConfigInfo = new SBPanel();
        DiscoveryProxyViewStyle.clientConfigInformationStyle(clientConfigInfo);

        clientConfigInfo.add(SBLabelFactory.createBoldLabel(CLIENT_CONFIG_INFO_LABEL_TEXT).labelSize(LabelSize.H6).build());

        clientConfigInfo.add(SBLabelFactory.createDefaultLabelNoUppercase(CLIENT_CONFIG_INFO_HINT_TEXT)
                .build());
        clientConfigInfo.add(SBLabelFactory.createDefaultLabelNoUppercase(CLIENT_CONFIG_INFO_SECOND_HINT_TEXT)
                .build());
        return clientConfigInfo;
    }

    private JPanel createExternalPanel() {
        JPanel external = new SBPanel();
        DiscoveryProxyViewStyle.externalPanelStyle(external);

        // Addresses are read once while building, so later network changes are not shown.
        List<String> addresses = getIpAddresses();
        JPanel externalTable = createInternalTablePanel(addresses);
        external.add(SBLabelFactory.createBoldLabel(EXTERNAL_CLIENTS_LABEL).labelSize(LabelSize.H6).build());
        external.add(externalTable);
        external.add(SBLabelFactory
                .createDefaultLabelNoUppercase(EXTERNAL_CLIENT_HINT)
                .build(), "skip");

        // This check runs after createInternalTablePanel has added localhost to an empty list.
        // Zero addresses therefore end up as size 1 and, like a single address, show no hint; only
        // two or more real addresses show it.
        if (addresses.size() > 1) {
            external.add(SBLabelFactory
                    .createDefaultLabel(MULTIPLE_NETWORKS_FOUND_LABEL_TEXT)
                    .build(), "skip");
        }

        return external;
    }

    /**
     * Builds the external clients' host and port table and assigns httpPortLabel and
     * httpsPortLabel, which the status listener later rewrites. Calling it again replaces those
     * fields with the new labels. It changes the list passed in: an empty list gets "localhost"
     * added.
     */
    private JPanel createInternalTablePanel(List<String> ips) {
        JPanel httpsTablePanel = new SBPanel();
        DiscoveryProxyViewStyle.internalTablePanelStyle(httpsTablePanel);
        httpPortLabel = SBLabelFactory.createDefaultLabel(Integer.toString(internalPort)).build();
        httpsPortLabel = SBLabelFactory.createDefaultLabel(Integer.toString(internalHttpsPort)).build();

        if (ips.isEmpty()) {
            ips.add("localhost");
        }
        httpsTablePanel.add(SBLabelFactory
                .createBoldLabel(INTERNAL_TABLE_HTTP_LABEL_TEXT).labelSize(LabelSize.H6).build(), "gap after 30");
        httpsTablePanel.add(httpPortLabel);

        httpsTablePanel.add(SBLabelFactory
                .createBoldLabel(INTERNAL_TABLE_HTTPS_LABEL_TEXT).labelSize(LabelSize.H6).build(), "gap after 30");
        httpsTablePanel.add(httpsPortLabel);
        httpsTablePanel.add(SBLabelFactory
                .createBoldLabel(INTERNAL_TABLE_HOST_LABEL_TEXT).labelSize(LabelSize.H6).build());
        // The first address goes beside the Host label. Each further address gets its own row,
        // with "skip" leaving the label column empty; for two addresses, the second appears one
        // row below the first.
        httpsTablePanel.add(SBLabelFactory.createDefaultLabelNoUppercase(ips.get(0)).build());

        for (int i = 1; i < ips.size(); i++) {
            httpsTablePanel.add(SBLabelFactory
                    .createBoldLabel(ips.get(i)).build(), "skip");
        }

        httpsTablePanel.add(SBLabelFactory
                .createBoldLabel(NETWORK_LABEL_TEXT).labelSize(LabelSize.H6).build());
        httpsTablePanel.add(SBLabelFactory.createDefaultLabelNoUppercase(NETWORK_HINT_LABEL_TEXT).build());

        httpsTablePanel.add(SBLabelFactory
                .createBoldLabel(PROTOCOL_LABEL_TEXT).labelSize(LabelSize.H6).build());
        httpsTablePanel.add(SBLabelFactory.createDefaultLabelNoUppercase(PROTOCOL_HINT_LABEL_TEXT).build());

        return httpsTablePanel;
    }

    /**
     * Table for internal clients. Its port labels come from externalPort and externalHttpsPort,
     * which the listener keeps equal to the internal values. The labels are stored in fields so
     * the listener can update them.
     */
    private JPanel createInternalPanel() {
        JPanel internal = new SBPanel();
        DiscoveryProxyViewStyle.internalPanelStyle(internal);

        JPanel internalTable = new SBPanel();
        DiscoveryProxyViewStyle.internalTablePanelStyle(internalTable);

        externalHttpPortLabel = SBLabelFactory.createDefaultLabelNoUppercase(Integer.toString(externalPort)).build();
        externalHttpsPortLabel = SBLabelFactory.createDefaultLabelNoUppercase(Integer.toString(externalHttpsPort)).build();
        internalTable.add(SBLabelFactory
                .createBoldLabel(INTERNAL_TABLE_HTTP_LABEL_TEXT).build(), "gap after 30");
        internalTable.add(externalHttpPortLabel);
        internalTable.add(SBLabelFactory
                .createBoldLabel(INTERNAL_TABLE_HTTPS_LABEL_TEXT).build());
        internalTable.add(externalHttpsPortLabel);

        internalTable.add(SBLabelFactory
                .createBoldLabel(INTERNAL_TABLE_HOST_LABEL_TEXT).build());
        internalTable.add(SBLabelFactory
                .createBoldLabel(INTERNAL_TABLE_HOST_LABEL_TEXT).build());
        internalTable.add(SBLabelFactory
                .createBoldLabel(NETWORK_LABEL_TEXT).build());
        internalTable.add(SBLabelFactory
                .createDefaultLabelNoUppercase(NETWORK_HINT_LABEL_TEXT).build());

        internalTable.add(SBLabelFactory
                .createBoldLabel(PROTOCOL_LABEL_TEXT).build());
        internalTable.add(SBLabelFactory
                .createDefaultLabelNoUppercase(PROTOCOL_HINT_LABEL_TEXT).build());

        internal.add(SBLabelFactory.createBoldLabel(INTERNAL_CLIENTS_LABEL).build());
        internal.add(internalTable);
        internal.add(SBLabelFactory
                .createDefaultLabelNoUppercase(USE_FOR_INTERNAL_LABEL).build(), "skip");
        internal.add(SBLabelFactory
                .createDefaultLabelNoUppercase(USE_FOT_INTERNAL_HINT).build());

        return internal;
    }

    private JPanel createCertificatePanel() {
        // Zero-inset, two-column layout that places the export and remove buttons side by side.
        JPanel exportRootPanel = new SBPanel(new MigLayout("", "0[][]0", "0[]0"));
        SBButton exportRootCertificateButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent actionEvent) {
                        SystemProxyManager.exportSmartBearCACertificate();
                    }
                })
                .setText(EXPORT_ROOT_CERTIFICATE_BUTTON_TEXT)
                .build();

        removeCertButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent actionEvent) {
                        // After revoking, the code asks again whether the certificate is installed
                        // instead of assuming removal worked. The button stays enabled if the
                        // certificate is still present.
                        SystemProxyManager.revokeSmartBearCA();
                        removeCertButton.setEnabled(SystemProxyManager.isSmartBearCAInstalled());
                    }
                })
                .setText(REMOVE_ROOT_CERTIFICATE_BUTTON_TEXT)
                .setEnabled(SystemProxyManager.isSmartBearCAInstalled())
                .build();

        exportRootPanel.add(exportRootCertificateButton);
        exportRootPanel.add(removeCertButton);
        return exportRootPanel;
    }

    /**
     * These setters only store values. Labels read them when build() creates them, and the status
     * callbacks call these setters before copying the values into the labels.
     */
    public void setProxyState(String proxyState) {
        this.proxyState = proxyState;
    }

    public void setHttpsProxyState(String httpsProxyState) {
        this.httpsProxyState = httpsProxyState;
    }

    public void setInternalPort(int internalPort) {
        this.internalPort = internalPort;
    }

    public void setExternalPort(int externalPort) {
        this.externalPort = externalPort;
    }

    public void setInternalHttpsPort(int internalHttpsPort) {
        this.internalHttpsPort = internalHttpsPort;
    }

    public void setExternalHttpsPort(int externalHttpsPort) {
        this.externalHttpsPort = externalHttpsPort;
    }

    private List<String> getIpAddresses() {
        List<String> addresses = new ArrayList<String>();

        try {
            Enumeration<NetworkInterface> nifs = NetworkInterface.getNetworkInterfaces();

            for (NetworkInterface nif : Collections.list(nifs)) {
                if (nif.isUp()) {
                    String ipv4 = getIpv4Address(nif);
                    if (ipv4 != null && !"127.0.0.1".equals(ipv4)) {
                        addresses.add(ipv4);
                    }
                }
            }
        } catch (SocketException e) {
            return addresses;
        }

        return addresses;
    }

    /**
     * Returns the first IPv4 address in the interface's enumeration order, or null when it has
     * only IPv6 addresses or none.
     */
    private String getIpv4Address(NetworkInterface nif) throws SocketException {
        for (InetAddress inetAddress : Collections.list(nif.getInetAddresses())) {
            if (inetAddress instanceof Inet4Address) {
                return inetAddress.getHostAddress();
            }
        }
        return null;
    }

    protected abstract void addProxyStatusListeners();

    /**
     * The field starts with the subclass's current port. Pressing Enter fires the action listener
     * and leaving the field fires focusLost, and both pass the field as source to onPortChanged.
     * An edit is handed over either way, and Enter followed by leaving the field hands it over
     * twice.
     */
    protected TextField createHttpTextField() {
        TextField proxyPortTextField = TextFieldFactory.createTextFieldWithSize(TextFieldSize.NORMAL)
                .withText(Integer.toString(getPort()));

        proxyPortTextField.addActionListener(e -> onPortChanged(e.getSource()));

        proxyPortTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(final FocusEvent e) {
                onPortChanged(e.getSource());
            }
        });

        return proxyPortTextField;
    }

    /**
     * Same wiring as createHttpTextField, but seeded from getHttpsPort and routed to
     * onHttpsPortChanged.
     */
    protected TextField createHttpsTextField() {
        TextField httpsProxyPortTextField = TextFieldFactory.createTextFieldWithSize(TextFieldSize.NORMAL)
                .withText(Integer.toString(getHttpsPort()));

        httpsProxyPortTextField.addActionListener(e -> onHttpsPortChanged(e.getSource()));

        httpsProxyPortTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(final FocusEvent e) {
                onHttpsPortChanged(e.getSource());
            }
        });

        return httpsProxyPortTextField;
    }

    protected abstract int getPort();

    protected abstract int getHttpsPort();

    /**
     * Receives the port text field as its source; reading and checking its text is left to the
     * subclass.
     */
    protected abstract void onPortChanged(Object source);

    protected abstract void onHttpsPortChanged(Object source);

    /**
     * The checkbox's starting selection decides whether the HTTPS port field starts enabled.
     */
    protected abstract JCheckBox createHTTPSEnabledCheckBox();

    /**
     * Returns a listener that mirrors proxy status into the view. Each callback stores the status
     * description and the port as both internal and external values. It then copies them into the
     * table labels, the state label's text, accessible name and tooltip, and the editable port
     * field. For example, an HTTP status for port 9090 sets both HTTP port labels and the HTTP
     * port field to 9090. It uses labels created by build(), so events must only arrive after
     * build() has run.
     */
    protected RestDiscoveryProxyStatusListener buildRestDiscoveryProxyStatusListener() {
        return new RestDiscoveryProxyStatusListener() {
            @Override
            public void onHttpProxyStatusChange(Integer port, ProxyStatus status) {
                setProxyState(status.getDescription());
                setInternalPort(port);
                setExternalPort(port);
                httpPortLabel.setText(Integer.toString(internalPort));
                externalHttpPortLabel.setText(Integer.toString(externalPort));
                proxyStateLabel.setText(proxyState);
                proxyStateLabel.getAccessibleContext().setAccessibleName(proxyState);
                proxyStateLabel.setToolTipText(proxyState);
                // Writing the reported port back into the field replaces whatever text the user
                // left there with the port the proxy actually uses.
                httpPortField.setText(Integer.toString(port));
            }

            @Override
            public void onHttpsProxyStatusChange(Integer port, ProxyStatus status) {
                setHttpsProxyState(status.getDescription());
                setInternalHttpsPort(port);
                setExternalHttpsPort(port);
                httpsPortLabel.setText(Integer.toString(internalHttpsPort));
                externalHttpsPortLabel.setText(Integer.toString(externalHttpsPort));
                httpsProxyStateLabel.setText(httpsProxyState);
                httpsProxyStateLabel.getAccessibleContext().setAccessibleName(httpsProxyState);
                httpsProxyStateLabel.setToolTipText(httpsProxyState);
                httpsPortField.setText(Integer.toString(port));
            }
        };
    }
}
