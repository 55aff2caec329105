/*
 * Builds and shows, from its constructor, a modal dialog that proposes the first free "Profile N"
 * name and lists the authorization kinds the service type allows. OK runs addProfile, which checks
 * the name, asks the repository to create an entry of the chosen kind and, only when that works,
 * names the new profile on the holder and lets the dialog close. Cancel closes the dialog without
 * touching the repository or the holder. getCreatedEntry stays null until an OK succeeds.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog, shown when it is created, that adds a new authorization profile: the user names
 * it and picks its kind. The new profile is then set on the holder, when one is given.
 *
 * @param <T> the kind of holder that gets the new profile
 */
public class AuthorizationSelectionDialog<T extends AuthProfileHolder> {

    /**
     * Kinds offered for any service that is not message-driven, in the order the combo shows them.
     */
    private static final List<AuthEntryTypeConfig.Enum> ALL_TYPES = List.of(
            AuthEntryTypeConfig.BASIC, AuthEntryTypeConfig.DIGEST, AuthEntryTypeConfig.NTLM,
            AuthEntryTypeConfig.SPNEGO_KERBEROS, AuthEntryTypeConfig.O_AUTH_2_0, AuthEntryTypeConfig.O_AUTH_2_0_JWT_BEARER,
            AuthEntryTypeConfig.O_AUTH_2_0_AZURE, AuthEntryTypeConfig.O_AUTH_1_0, AuthEntryTypeConfig.AWS_SIGNATURE);
    /**
     * Message-driven services are offered only these two kinds.
     */
    private static final List<AuthEntryTypeConfig.Enum> MESSAGE_DRIVEN_TYPES = List.of(
            AuthEntryTypeConfig.BASIC, AuthEntryTypeConfig.O_AUTH_2_0);

    private final AuthRepository authRepository;
    private final T profileHolder;
    private final JDialog dialog;
    private final JTextField nameField = new JTextField(24);
    private final JComboBox<String> typeCombo;
    /**
     * Set by addProfile; stays null when the dialog is canceled, and is null again when the
     * repository declines the chosen kind.
     */
    private AuthEntries.BaseAuthEntry createdEntry;

    /**
     * @param profileHolder gets the new profile; may be null
     * @param serviceType   limits the kinds to those its services can use; null offers all
     */
    public AuthorizationSelectionDialog(AuthRepository authRepository, T profileHolder, ServiceConfig.Type.Enum serviceType) {
        this.authRepository = authRepository;
        this.profileHolder = profileHolder;
        List<String> typeNames = new ArrayList<>();
        // Only MESSAGE_DRIVEN narrows the list; any other service type, and null, gets ALL_TYPES.
        // The combo holds the kinds' string forms, which addProfile maps back with forString.
        for (AuthEntryTypeConfig.Enum type : serviceType == ServiceConfig.Type.MESSAGE_DRIVEN ? MESSAGE_DRIVEN_TYPES : ALL_TYPES) {
            typeNames.add(type.toString());
        }
        typeCombo = new JComboBox<>(typeNames.toArray(new String[0]));
        // The name is proposed before the content is built, so the field already shows it when the
        // dialog opens.
        nameField.setText(nextFreeName());
        dialog = new JDialog(UISupport.getMainFrame(), "Add Authorization", true);
        dialog.getContentPane().add(buildContent());
        dialog.pack();
        // Shown only after the content is added and packed, so the dialog opens at its preferred
        // size.
        UISupport.showDialog(dialog);
    }

    /**
     * The profile the dialog added; null when it was canceled.
     */
    public AuthEntries.BaseAuthEntry getCreatedEntry() {
        return createdEntry;
    }

    /**
     * Counts up from 1 and returns the first "Profile N" the repository has no entry for. With
     * "Profile 1" and "Profile 2" taken it returns "Profile 3"; gaps are reused, so with only
     * "Profile 2" taken it returns "Profile 1".
     */
    private String nextFreeName() {
        int index = 1;
        while (authRepository.getEntry("Profile " + index) != null) {
            index++;
        }
        return "Profile " + index;
    }

    private JPanel buildContent() {
        JPanel fields = new JPanel(new GridLayout(0, 2, 8, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        fields.add(new JLabel("Profile name:"));
        fields.add(nameField);
        fields.add(new JLabel("Type:"));
        fields.add(typeCombo);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A failed addProfile leaves the dialog open so the user can change the name or
                // kind.
                if (addProfile()) {
                    dialog.dispose();
                }
            }
        }));
        buttons.add(new JButton(new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel leaves createdEntry null and the holder unchanged.
                dialog.dispose();
            }
        }));

        JPanel content = new JPanel(new BorderLayout());
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        return content;
    }

    /**
     * False, with the reason shown, when the name is taken or invalid or the kind cannot be made.
     */
    boolean addProfile() {
        // Trimmed, so "  a " is checked and stored as "a"; a null text counts as empty.
        String name = nameField.getText() == null ? "" : nameField.getText().trim();
        // An Internal repository judges the name itself; when it refuses, no message is shown from
        // here.
        if (authRepository instanceof AuthRepository.Internal internal) {
            if (!internal.isValidProfileName(name, true)) {
                return false;
            }
        } else if (name.isEmpty() || authRepository.getEntry(name) != null) {
            UISupport.showErrorMessage("The profile name is empty or already in use");
            return false;
        }
        // The selected item is always one of the type strings built in the constructor, mapped
        // back to its enum.
        AuthEntryTypeConfig.Enum type = AuthEntryTypeConfig.Enum.forString((String) typeCombo.getSelectedItem());
        createdEntry = authRepository.createEntry(type, name);
        // A null entry means the repository did not create this kind; the holder is then left
        // unchanged.
        if (createdEntry == null) {
            UISupport.showErrorMessage("Profiles of type " + type + " cannot be added to this project");
            return false;
        }
        // The holder is set only after the entry exists, so it is never pointed at a profile that
        // was not created.
        if (profileHolder != null) {
            profileHolder.setAuthProfile(name);
        }
        return true;
    }
}
