/*
 * Provides a toolbar toggle that turns the global proxy on or off and keeps the toggle's selection
 * in step with the proxy settings. Construction builds a panel holding the toggle, with its
 * initial selection taken from ProxyUtils.isProxyEnabled(). Clicking the toggle runs
 * ProxyToggleAction, which records an analytics event when the new state differs from the stored
 * ENABLE_PROXY value, writes the settings, and reapplies them through
 * ProxyUtils.updateProxyFromSettings. A static reference to the latest instance lets
 * updateProxyButtonAndTooltip resync the toggle after the settings change elsewhere.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.impl.wsdl.support.http.ProxyUtils;
import com.eviware.soapui.settings.ProxySettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.toolbar.global.ConfigureProxyEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.toggle.SBToggle;
import com.welvitro.ready.ui.components.designkit.toggle.SBToggleFactory;
import com.welvitro.ready.ui.toolbar.ToolbarItem;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ApplyProxyToolbarButton implements ToolbarItem {
    private static final MessageSupport messages = MessageSupport.getMessages(SoapUICore.class);
    private static final String LABEL_PROXY = "Proxy";
    public static final int PROXY_INDEX = 5;
    private JPanel wrapperPanel;
    private SBToggle proxyToggle;
    /**
     * Each constructor call overwrites this, so it points at the most recently built button;
     * getInstanceProxyButtonAction builds one only while it is still null.
     */
    private static ApplyProxyToolbarButton instanceProxyButtonAction;

    public ApplyProxyToolbarButton() {
        instanceProxyButtonAction = this;
        this.prepareComponent();
    }

    private void prepareComponent() {
        // FlowLayout alignment 1 is CENTER, with no horizontal gap and a 6-pixel vertical gap.
        this.wrapperPanel = new SBPanel(new FlowLayout(1, 0, 6));
        this.proxyToggle = SBToggleFactory.small(LABEL_PROXY).info(messages.get("ApplyProxyToolbarButton.Tooltip"), UISupport.modifyUrl("/configure/preferences/proxy.html", new Object[]{0})).selected(ProxyUtils.isProxyEnabled()).setAction(new ProxyToggleAction()).build();
        this.wrapperPanel.add(this.proxyToggle);
    }

    /**
     * True when either HOST or PORT is null or empty, e.g. host "proxy" with port "" gives true;
     * false only when both are set.
     */
    private boolean emptyManualSettings() {
        return !StringUtils.isNullOrEmpty(ApplicationEnvironment.getSettings().getString(ProxySettings.HOST, "")) && !StringUtils.isNullOrEmpty(ApplicationEnvironment.getSettings().getString(ProxySettings.PORT, "")) ? false : true;
    }

    public static ApplyProxyToolbarButton getInstanceProxyButtonAction() {
        if (instanceProxyButtonAction == null) {
            instanceProxyButtonAction = new ApplyProxyToolbarButton();
        }
        return instanceProxyButtonAction;
    }

    /**
     * Calling this before any button exists constructs one, so the toggle is always non-null
     * afterwards; only its selection is refreshed.
     */
    public static void updateProxyButtonAndTooltip() {
        ApplyProxyToolbarButton currentInstance = getInstanceProxyButtonAction();
        SBToggle toggle = currentInstance.proxyToggle;
        if (toggle != null) {
            boolean isProxyEnabled = ProxyUtils.isProxyEnabled();
            toggle.setSelected(isProxyEnabled);
        }
    }

    public JComponent getComponent() {
        // The panel is sized to its layout's preferred size each time it is handed to the toolbar.
        Dimension prefWrappedPanelSize = this.wrapperPanel.getLayout().preferredLayoutSize(this.wrapperPanel);
        this.wrapperPanel.setPreferredSize(prefWrappedPanelSize);
        this.wrapperPanel.repaint();
        return this.wrapperPanel;
    }

    public int getToolbarIndex() {
        // Same value as PROXY_INDEX.
        return 5;
    }

    private void setProxyState(boolean enabled) {
        if (enabled) {
            // Without manual host/port settings, fall back to automatic proxy detection
            if (!ProxyUtils.isAutoProxy() && this.emptyManualSettings()) {
                ApplicationEnvironment.getSettings().setBoolean(ProxySettings.AUTO_PROXY, true);
            }

            ApplicationEnvironment.getSettings().setBoolean(ProxySettings.ENABLE_PROXY, true);
        } else {
            ApplicationEnvironment.getSettings().setBoolean(ProxySettings.ENABLE_PROXY, false);
        }

        // Runs after both branches so the new settings take effect immediately.
        ProxyUtils.updateProxyFromSettings();
    }

    public boolean needsMargin() {
        return true;
    }

    private class ProxyToggleAction extends AbstractAction {
        private ProxyToggleAction() {
        }

        public void actionPerformed(ActionEvent e) {
            SBToggle toggle = (SBToggle)e.getSource();
            boolean isSelected = toggle.isSelected();
            // The stored value defaults to true, so with no stored value, switching on is not
            // tracked while switching off is.
            boolean currentSetting = ApplicationEnvironment.getSettings().getBoolean(ProxySettings.ENABLE_PROXY, true);
            if (isSelected != currentSetting) {
                Analytics.getAnalyticsManager().trackEvent(new ConfigureProxyEvent(isSelected));
            }
            ApplyProxyToolbarButton.this.setProxyState(isSelected);
        }
    }
}
