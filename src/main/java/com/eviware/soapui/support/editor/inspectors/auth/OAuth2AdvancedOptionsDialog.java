/*
 * Shows a modal dialog that copies an OAuth 2 profile's advanced settings into combo boxes and
 * check boxes, then lays them out. The constructor loads the profile's values, builds the content,
 * packs the dialog and shows it, in that order. OK runs applyToProfile, which converts the
 * selections back to config enums and strings and writes them to the profile before the dialog is
 * disposed. Cancel disposes the dialog without writing, so edits made in it are lost.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenPositionConfig;
import com.eviware.soapui.config.RefreshAccessTokenMethodConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog, shown when it is created, for the less common settings of an OAuth 2 profile:
 * how the access token is refreshed, where it is sent, how the client authenticates and PKCE.
 * OK writes the settings to the profile and shows the refresh button only for manual refresh
 * with a refresh token present.
 */
public class OAuth2AdvancedOptionsDialog {

    /**
     * The first entry is the display text for "no method" and is stored as an empty string. The
     * other two are stored as they stand.
     */
    static final String[] PKCE_METHODS = {"Not defined", "plain", "S256"};

    private final AuthEntries.OAuth20AuthEntry profile;
    private final JButton refreshAccessTokenButton;
    private final JDialog dialog;
    /**
     * Items are the enums' string forms, and applyToProfile turns the selection back into an enum
     * with forString, so the two must stay in step.
     */
    private final JComboBox<String> refreshMethodCombo = new JComboBox<>(new String[]{
            RefreshAccessTokenMethodConfig.AUTOMATIC.toString(), RefreshAccessTokenMethodConfig.MANUAL.toString()});
    private final JComboBox<String> tokenPositionCombo = new JComboBox<>(new String[]{
            AccessTokenPositionConfig.HEADER.toString(), AccessTokenPositionConfig.QUERY.toString(),
            AccessTokenPositionConfig.BODY.toString()});
    private final JCheckBox useAuthHeaderCheckBox = new JCheckBox("Send client credentials in a Basic authorization header");
    private final JCheckBox enablePkceCheckBox = new JCheckBox("Enable PKCE");
    private final JComboBox<String> pkceMethodCombo = new JComboBox<>(PKCE_METHODS);

    public OAuth2AdvancedOptionsDialog(AuthEntries.OAuth20AuthEntry profile, JButton refreshAccessTokenButton) {
        this.profile = profile;
        this.refreshAccessTokenButton = refreshAccessTokenButton;
        // Parented to the main frame and modal, so the rest of the window cannot be used while it
        // is open.
        this.dialog = new JDialog(UISupport.getMainFrame(), "Advanced Options", true);
        // Runs before buildContent so the components already hold the profile's values when the
        // dialog is packed and shown.
        loadFromProfile();
        dialog.getContentPane().add(buildContent());
        dialog.pack();
        UISupport.showDialog(dialog);
    }

    private void loadFromProfile() {
        RefreshAccessTokenMethodConfig.Enum refreshMethod = profile.getRefreshAccessTokenMethod();
        // A profile with no refresh method shows AUTOMATIC, and one with no token position shows
        // HEADER, so the combos never start empty.
        refreshMethodCombo.setSelectedItem((refreshMethod == null ? RefreshAccessTokenMethodConfig.AUTOMATIC : refreshMethod).toString());
        AccessTokenPositionConfig.Enum position = profile.getAccessTokenPosition();
        tokenPositionCombo.setSelectedItem((position == null ? AccessTokenPositionConfig.HEADER : position).toString());
        useAuthHeaderCheckBox.setSelected(profile.getUseAuthHeader());
        enablePkceCheckBox.setSelected(profile.isEnablePKCE());
        // A stored method that matches no item, such as the empty string written for "Not
        // defined", leaves the combo on its first item, "Not defined".
        pkceMethodCombo.setSelectedItem(profile.getPKCECodeChallengeMethod());
        // Sets the starting enabled state, because the listener added next reacts only to later
        // clicks on the check box.
        pkceMethodCombo.setEnabled(enablePkceCheckBox.isSelected());
        enablePkceCheckBox.addActionListener(e -> pkceMethodCombo.setEnabled(enablePkceCheckBox.isSelected()));
    }

    private JComponent buildContent() {
        // Zero rows means as many rows as needed, with two columns, so components fill the grid in
        // pairs from left to right.
        JPanel fields = new JPanel(new GridLayout(0, 2, 8, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        fields.add(new JLabel("Refresh access token:"));
        fields.add(refreshMethodCombo);
        fields.add(new JLabel("Access token position:"));
        fields.add(tokenPositionCombo);
        fields.add(useAuthHeaderCheckBox);
        // Empty filler for the second column, so the PKCE check box and its method combo share the
        // next row.
        fields.add(new JLabel());
        fields.add(enablePkceCheckBox);
        fields.add(pkceMethodCombo);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Settings are written before the dialog is disposed. Closing the window any other
                // way writes nothing.
                applyToProfile();
                dialog.dispose();
            }
        }));
        buttons.add(new JButton(new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        }));

        JPanel content = new JPanel(new BorderLayout());
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        return content;
    }

    void applyToProfile() {
        // Reads the string back into an enum. The same value is used below to decide whether the
        // refresh button is shown.
        RefreshAccessTokenMethodConfig.Enum refreshMethod =
                RefreshAccessTokenMethodConfig.Enum.forString((String) refreshMethodCombo.getSelectedItem());
        profile.setRefreshAccessTokenMethod(refreshMethod);
        AccessTokenPositionConfig.Enum position = AccessTokenPositionConfig.Enum.forString((String) tokenPositionCombo.getSelectedItem());
        profile.setAccessTokenPosition(position);
        profile.setUseAuthHeader(useAuthHeaderCheckBox.isSelected());
        profile.setEnablePKCE(enablePkceCheckBox.isSelected());
        String pkceMethod = (String) pkceMethodCombo.getSelectedItem();
        // "Not defined" is stored as an empty string. Any other choice is stored as its name, for
        // example "S256".
        profile.setPKCECodeChallengeMethod(PKCE_METHODS[0].equals(pkceMethod) ? "" : pkceMethod);
        // The button may be null. When present, it is visible only for MANUAL refresh with a
        // non-empty refresh token. For example, AUTOMATIC hides it even when a refresh token
        // exists.
        if (refreshAccessTokenButton != null) {
            refreshAccessTokenButton.setVisible(refreshMethod == RefreshAccessTokenMethodConfig.MANUAL
                    && !StringUtils.isNullOrEmpty(profile.getRefreshToken()));
        }
    }
}
