package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.impl.AuthRepository.DataEntry.ConfigEnumDisplayStrings;
import com.eviware.soapui.support.UISupport;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * One token row of an OAuth form: the token field with its get and refresh buttons, and under
 * them the token's status as an icon and a text.
 */
public class OAuth2TokenRow {

    public static final Icon WAIT_ICON = UISupport.createImageIcon("/waiting_for_token.svg");
    public static final Icon SUCCESS_ICON = UISupport.createImageIcon("/badge_success.svg");
    public static final Icon FAIL_ICON = UISupport.createImageIcon("/badge_failure.svg");

    private final TokenType tokenType;
    private final JComponent tokenField;
    private final JLabel statusIcon;
    private final JLabel statusText;
    private final JButton refreshButton;
    private final JButton getTokenButton;
    private JPanel component;

    /**
     * The refresh and get buttons may be null; a null button takes no place in the row.
     */
    public OAuth2TokenRow(TokenType tokenType, JComponent tokenField, JLabel statusIcon, JLabel statusText,
                          JButton refreshButton, JButton getTokenButton) {
        this.tokenType = tokenType;
        this.tokenField = tokenField;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
        this.refreshButton = refreshButton;
        this.getTokenButton = getTokenButton;
    }

    /**
     * Gives the button the preferred height of the component, so both line up in one row.
     */
    public static void matchHeight(JButton button, JComponent component) {
        Dimension size = button.getPreferredSize();
        int height = component.getPreferredSize().height;
        button.setPreferredSize(new Dimension(size.width, height));
        button.setMinimumSize(new Dimension(button.getMinimumSize().width, height));
        button.setMaximumSize(new Dimension(button.getMaximumSize().width, height));
    }

    public TokenType getTokenType() {
        return tokenType;
    }

    /**
     * Built once; later calls return the same panel.
     */
    public JPanel getComponent() {
        if (component == null) {
            component = new JPanel(new MigLayout("insets 0, gap 4 2, hidemode 3", "[grow, fill][][]", "[][]"));
            component.setOpaque(false);
            component.add(tokenField, "growx");
            if (getTokenButton != null) {
                component.add(getTokenButton);
            }
            if (refreshButton != null) {
                component.add(refreshButton);
            }
            component.add(statusIcon, "newline, split 2, span");
            component.add(statusText);
        }
        return component;
    }

    /**
     * No status to show: the icon and text are hidden.
     */
    public void setDefaultFeedback() {
        showStatus(null, null);
    }

    public void setEnteredManuallyFeedback() {
        showStatus(displayString(AccessTokenStatusConfig.ENTERED_MANUALLY), null);
    }

    public void setSuccessfulFeedback(AccessTokenStatusConfig.Enum status) {
        showStatus(displayString(status), SUCCESS_ICON);
    }

    public void setFailedFeedback(AccessTokenStatusConfig.Enum status) {
        showStatus(displayString(status), FAIL_ICON);
    }

    private static String displayString(AccessTokenStatusConfig.Enum status) {
        return ConfigEnumDisplayStrings.getInstance().accessTokenStatus.toDisplayString(status);
    }

    private void showStatus(String text, Icon icon) {
        statusIcon.setIcon(icon);
        statusIcon.setVisible(icon != null);
        statusText.setText(text == null ? "" : text);
        statusText.setVisible(text != null);
        if (component != null) {
            component.revalidate();
            component.repaint();
        }
    }
}
