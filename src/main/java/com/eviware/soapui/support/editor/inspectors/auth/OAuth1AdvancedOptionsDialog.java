/*
 * The constructor selects the profile's current token position in the combo, using HEADER when
 * none is set, then builds and shows the modal dialog. Only OK writes back, through
 * applyToProfile; Cancel leaves the profile as it was.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenPositionConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog, shown when it is created, for where an OAuth 1.0 profile sends its token: in the
 * Authorization header, the query or the body. OK writes the choice to the profile.
 */
public class OAuth1AdvancedOptionsDialog {

    private final AuthEntries.OAuth10AuthEntry profile;
    private final JDialog dialog;
    /**
     * The items are the positions' string forms; applyToProfile maps the selected string back with
     * forString, so this list and that mapping must stay in step.
     */
    private final JComboBox<String> tokenPositionCombo = new JComboBox<>(new String[]{
            AccessTokenPositionConfig.HEADER.toString(), AccessTokenPositionConfig.QUERY.toString(),
            AccessTokenPositionConfig.BODY.toString()});

    public OAuth1AdvancedOptionsDialog(AuthEntries.OAuth10AuthEntry profile) {
        this.profile = profile;
        AccessTokenPositionConfig.Enum position = profile.getAccessTokenPosition();
        // An unset position is shown as HEADER; it stays unset on Cancel, but pressing OK without
        // a change writes HEADER to the profile.
        tokenPositionCombo.setSelectedItem((position == null ? AccessTokenPositionConfig.HEADER : position).toString());
        dialog = new JDialog(UISupport.getMainFrame(), "Advanced Options", true);
        dialog.getContentPane().add(buildContent());
        dialog.pack();
        UISupport.showDialog(dialog);
    }

    private JPanel buildContent() {
        JPanel fields = new JPanel(new GridLayout(0, 2, 8, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        fields.add(new JLabel("Access token position:"));
        fields.add(tokenPositionCombo);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Applied before the dialog is disposed; Cancel skips this step.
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

    /**
     * Package-private, so code in this package can apply the selection without going through the
     * OK button.
     */
    void applyToProfile() {
        profile.setAccessTokenPosition(AccessTokenPositionConfig.Enum.forString((String) tokenPositionCombo.getSelectedItem()));
    }
}
