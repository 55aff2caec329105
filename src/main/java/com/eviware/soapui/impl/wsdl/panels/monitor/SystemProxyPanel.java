/*
 * Lets the user make the application the system proxy for discovery and undo it, showing the
 * current proxy string from the discovery proxy controller. The two buttons swap enabled states so
 * that only one applies at a time: use starts enabled and reset disabled, and each completed
 * action flips them. The proxy label is re-read from the controller at construction and after
 * every button press.
 */
package com.eviware.soapui.impl.wsdl.panels.monitor;

import com.eviware.soapui.impl.rest.discovery.RestDiscoveryProxyController;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class SystemProxyPanel extends SBPanel {
    private final JLabel currentProxyLabel = new JLabel();
    private final JLabel titleLabel;
    private final RestDiscoveryProxyController proxyController;

    public SystemProxyPanel(final RestDiscoveryProxyController proxyController) {
        super(new MigLayout());

        this.proxyController = proxyController;
        // One border instance, an 8-pixel left indent, is shared by the current-proxy label and
        // the footnote label so both line up.
        EmptyBorder border = new EmptyBorder(0, 8, 0, 0);

        titleLabel = new JLabel("System proxy settings (Windows only)");
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        // The MigLayout wrap constraint ends the row, so title, current proxy, buttons and
        // footnote each take their own row.
        add(titleLabel, "wrap");

        currentProxyLabel.setBorder(border);
        add(currentProxyLabel, "wrap");

        JPanel panel = new SBPanel(new FlowLayout());
        panel.setBorder(new EmptyBorder(0, 2, 0, 0));

        final JButton useProxyButton = SBButtonBuilder.createSecondaryButton().setText("Use " + ReadyApiCoreModule.READY_API_NAME + " as System proxy*").build();
        // Starts disabled because no system proxy has been set by this panel yet.
        final JButton resetButton = SBButtonBuilder.createSecondaryButton().setText("Reset proxy").setEnabled(false).build();
        useProxyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ports are set and the buttons swapped only when the user confirms; the label is
                // refreshed either way.
                if (UISupport.confirmExtendedInfo("Warning", "Set system proxy confirmation",
                        "This will set the system proxy. Please do not force close " + ReadyApiCoreModule.READY_API_NAME + " during discovery, this will cause other applications that use the system proxy to stop working.", new Dimension(500, 200))
                ) {
                    proxyController.setSystemProxyPorts();
                    resetButton.setEnabled(true);
                    useProxyButton.setEnabled(false);
                }
                updateProxyLabel();
            }
        });

        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Resetting asks no confirmation and flips the buttons back to their initial
                // states.
                proxyController.resetSystemProxyPorts();
                resetButton.setEnabled(false);
                useProxyButton.setEnabled(true);
                updateProxyLabel();
            }
        });

        panel.add(useProxyButton);
        panel.add(resetButton);


        add(panel, "wrap");

        JLabel infoLabel = new JLabel("*Will be automatically reset when discovery is done or this window is closed.");

        infoLabel.setBorder(border);
        add(infoLabel
                , "wrap");

        updateProxyLabel();
    }


    private void updateProxyLabel() {
        currentProxyLabel.setText("Current proxy: " + proxyController.getCurrentWindowsProxyString());
    }

    /**
     * Replaces the bold font the constructor set on the title.
     */
    public void setTitleFont(Font font) {
        titleLabel.setFont(font);
    }
}
