/*
 * Builds, on the first request, a grid-bag form of labeled fields bound to an AWS Signature
 * entry's config. Each text field writes its whole text to its config setter on every document
 * change, and the checkbox writes on every click, so there is no separate save step. The secret
 * key and the security token are in password fields. A trailing empty label takes the spare height
 * so the rows stay at the top.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AwsSignatureAuthEntryConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Edits an AWS Signature profile: access key, secret access key, region, service name, the
 * optional session token, and whether the signature goes into the request. Every edit is written
 * straight to the profile's config.
 */
public class AwsSignatureAuthForm {

    private final AuthEntries.AwsSignatureAuthEntry entry;
    /**
     * Built once and cached; later calls return the same panel.
     */
    private JPanel component;

    public AwsSignatureAuthForm(AuthEntries.AwsSignatureAuthEntry entry) {
        this.entry = entry;
    }

    /**
     * The form's panel, built on the first call.
     */
    public JPanel getComponent() {
        if (component == null) {
            component = buildUI();
        }
        return component;
    }

    private JPanel buildUI() {
        // Field values are read from the config only here, so config changes made elsewhere after
        // the first build are not shown.
        AwsSignatureAuthEntryConfig config = entry.getConfig();
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        int row = 0;
        row = addTextRow(panel, row, "Access Key:", new JTextField(valueOf(config.getAccessKey()), 24), config::setAccessKey);
        row = addTextRow(panel, row, "Secret Access Key:", new JPasswordField(valueOf(config.getSecretAccessKey()), 24),
                config::setSecretAccessKey);
        row = addTextRow(panel, row, "Region:", new JTextField(valueOf(config.getRegion()), 24), config::setRegion);
        row = addTextRow(panel, row, "Service Name:", new JTextField(valueOf(config.getServiceName()), 24), config::setServiceName);
        row = addTextRow(panel, row, "Security Token:", new JPasswordField(valueOf(config.getSecurityToken()), 24),
                config::setSecurityToken);
        // The checkbox writes through an action listener, since it has no document to listen to.
        JCheckBox putAuthToRequest = new JCheckBox("Add the signature to the request", config.getPutAuthToRequest());
        putAuthToRequest.setOpaque(false);
        putAuthToRequest.addActionListener(e -> config.setPutAuthToRequest(putAuthToRequest.isSelected()));
        // An empty caption puts the checkbox in the value column, in line with the text fields.
        addRow(panel, row++, "", putAuthToRequest);
        // The filler goes one row below the last one and takes all extra height (weighty 1),
        // keeping the rows packed at the top.
        GridBagConstraints filler = new GridBagConstraints();
        filler.gridy = row;
        filler.weighty = 1;
        panel.add(new JLabel(), filler);
        return panel;
    }

    /**
     * Maps null to "" so no field is given a null text.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * Places the row, binds the field to its setter and returns the next row index so calls can
     * chain: starting from 0, the five text rows leave row at 5, the checkbox takes row 5 and the
     * filler row 6.
     */
    private static int addTextRow(JPanel panel, int row, String caption, JTextComponent field, Consumer<String> setter) {
        addRow(panel, row, caption, field);
        // All three events write the full current text, so each keystroke, deletion or paste
        // reaches the config at once; clearing a field writes "" rather than null.
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                setter.accept(field.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                setter.accept(field.getText());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                setter.accept(field.getText());
            }
        });
        return row + 1;
    }

    /**
     * The caption goes in column 0, left-aligned; the field in column 1 takes all extra width
     * (weightx 1, horizontal fill). setLabelFor ties the caption to the field for accessibility.
     */
    private static void addRow(JPanel panel, int row, String caption, JComponent field) {
        GridBagConstraints label = new GridBagConstraints();
        label.gridx = 0;
        label.gridy = row;
        label.anchor = GridBagConstraints.WEST;
        label.insets = new Insets(2, 0, 2, 8);
        JLabel captionLabel = new JLabel(caption);
        captionLabel.setLabelFor(field);
        panel.add(captionLabel, label);
        GridBagConstraints value = new GridBagConstraints();
        value.gridx = 1;
        value.gridy = row;
        value.weightx = 1;
        value.fill = GridBagConstraints.HORIZONTAL;
        value.insets = new Insets(2, 0, 2, 0);
        panel.add(field, value);
    }
}
