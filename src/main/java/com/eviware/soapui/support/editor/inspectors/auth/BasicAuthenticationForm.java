/*
 * Builds, on the first request, a grid-bag panel with user name and password fields. With an entry
 * the fields are editable and every document change writes through to the entry; without one they
 * show the request's credentials, or stay empty when the request is also null, and nothing is
 * bound. A domain row is added only for an editable NTLM entry. A trailing empty label takes the
 * spare height so the rows stay at the top.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.support.AbstractHttpRequest;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Edits the user name and password of a Basic, Digest, NTLM or SPNEGO/Kerberos profile (and the
 * domain of an NTLM one). Every edit is written straight to the profile. Without a profile the
 * form shows the credentials of the request, read-only.
 *
 * @param <T> the kind of request the form may be shown for
 */
public class BasicAuthenticationForm<T extends AbstractHttpRequest> {

    private final AuthEntries.BasicAuthEntry entry;
    private final T request;
    /**
     * Built once and cached; later calls return the same panel.
     */
    private JPanel component;

    public BasicAuthenticationForm(AuthEntries.BasicAuthEntry entry, T request) {
        this.entry = entry;
        this.request = request;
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
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // Whether an entry is given alone decides editability; when there is one, the request is
        // not read at all.
        boolean editable = entry != null;
        // With neither an entry nor a request, both fields start empty.
        String username = editable ? entry.getUsername() : request == null ? "" : request.getUsername();
        String password = editable ? entry.getPassword() : request == null ? "" : request.getPassword();

        // A null user name or password is shown as an empty field.
        JTextField usernameField = new JTextField(username == null ? "" : username, 24);
        usernameField.setName("username");
        JPasswordField passwordField = new JPasswordField(password == null ? "" : password, 24);
        passwordField.setName("password");
        usernameField.setEditable(editable);
        passwordField.setEditable(editable);
        int row = 0;
        addRow(panel, row++, "Username:", usernameField);
        addRow(panel, row++, "Password:", passwordField);
        if (editable) {
            onChange(usernameField, entry::setUsername);
            // The password setter ignores the text passed to it and stores the field's getPassword
            // characters as a String instead.
            onChange(passwordField, value -> entry.setPassword(new String(passwordField.getPassword())));
            // Only NTLM gets the domain row; an entry of any other kind shows two rows.
            if (entry.getType() == AuthEntryTypeConfig.NTLM) {
                JTextField domainField = new JTextField(entry.getDomain() == null ? "" : entry.getDomain(), 24);
                domainField.setName("domain");
                addRow(panel, row++, "Domain:", domainField);
                onChange(domainField, entry::setDomain);
            }
        }
        // The filler lands on row 2, or on row 3 when the domain row was added, and absorbs the
        // extra height.
        GridBagConstraints filler = new GridBagConstraints();
        filler.gridy = row;
        filler.weighty = 1;
        panel.add(new JLabel(), filler);
        return panel;
    }

    /**
     * The caption goes in column 0, left-aligned; the field in column 1 takes all extra width
     * (weightx 1, horizontal fill).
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

    /**
     * All three document events pass the field's full text to the setter, so each keystroke,
     * deletion or paste is written at once; clearing a field writes "".
     */
    private static void onChange(JTextComponent field, Consumer<String> setter) {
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
    }
}
