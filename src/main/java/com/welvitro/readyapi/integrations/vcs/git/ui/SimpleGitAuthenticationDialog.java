/*
 * Shows a dialog that collects Git credentials for either HTTP or SSH and turns them into a
 * Credentials object. Two radio buttons switch a card panel between an HTTP card (user name,
 * password) and an SSH card (profile name, key path, passphrase). The inputs are kept in dialog
 * fields so that ConnectAction and setCredentials can read and fill them. Credentials passed to
 * the constructor are held only until buildContent copies them into the fields. Once the content
 * is built, getCredentials returns null until Connect validates the selected card, stores a new
 * object and disposes the dialog.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.HttpCredentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.SshPassphraseCredentials;
import com.welvitro.soapui.ui.common.GridBagConstraintsHelper;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.FileTextField;
import com.welvitro.soapui.ui.components.textfield.PasswordField;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import jakarta.validation.constraints.NotNull;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.commons.lang3.StringUtils;

public class SimpleGitAuthenticationDialog extends GitBaseDialog {
    private static final String TITLE = "Git Authentication";

    /**
     * validateNotBlank fills this with the field label minus its trailing colon, e.g. "User name:"
     * gives: The "User name" field cannot be empty.
     */
    private static final String EMPTY_FIELD_MESSAGE = "The \"%s\" field cannot be empty.";
    private static final String PROFILE_NAME_LABEL = "Profile name:";
    private static final String USER_NAME_LABEL = "User name:";
    private static final String PASSWORD_LABEL = "Password:";
    private static final String PASSPHRASE_LABEL = "Passphrase:";
    private static final String KEY_PATH_LABEL = "SSH key path:";

    private static final String CONNECT_BUTTON_TEXT = "Connect";
    private static final String HTTP_LABEL = "HTTP";
    private static final String SSH_LABEL = "SSH";
    private static final int DIALOG_WIDTH = 600;
    private static final int DIALOG_HEIGHT = 400;
    /**
     * Card keys for the CardLayout. They match the radio labels in text but are passed to
     * createCardRadioButton separately.
     */
    private static final String HTTP_CARD = "HTTP";
    private static final String SSH_CARD = "SSH";

    private CardLayout cardLayout = new CardLayout();
    private JPanel cardPanel = new SBPanel(cardLayout);

    private SBRadioButton httpRadioButton;
    private SBRadioButton sshRadioButton;

    private TextField userNameField;
    private PasswordField passwordField;

    private TextField profileNameField;
    private TextField keyPathField;
    private PasswordField passphraseField;

    /**
     * Holds the constructor input until buildContent applies it, then holds null until
     * ConnectAction stores its result.
     */
    private Credentials credentials = null;

    public SimpleGitAuthenticationDialog() {
        this(null);
    }

    public SimpleGitAuthenticationDialog(@Nullable Credentials credentials) {
        super(TITLE, new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));

        this.credentials = credentials;
    }

    @Override
    protected Border buildContentBorder() {
        // Adds 16 pixels above and 20 on the other sides, inside whatever border the base dialog
        // supplies.
        return BorderFactory.createCompoundBorder(super.buildContentBorder(),
                BorderFactory.createEmptyBorder(16, 20, 20, 20));
    }

    @Override
    public JComponent buildContent() {
        addButton(SBButtonBuilder.createPrimaryButton().setAction(new ConnectAction()).build());
        JPanel result = (JPanel) super.buildContent();

        result.setLayout(new GridBagLayout());

        SBLabel titleLabel = SBLabelFactory.createSemiboldLabel(TITLE).labelSize(LabelSize.H5).build();
        JPanel radioPanel = new SBPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // The group makes the two radios mutually exclusive, so once one is selected exactly one
        // card is chosen.
        ButtonGroup radioGroup = new ButtonGroup();
        httpRadioButton = createCardRadioButton(HTTP_LABEL, HTTP_CARD);
        sshRadioButton = createCardRadioButton(SSH_LABEL, SSH_CARD);
        radioGroup.add(httpRadioButton);
        radioGroup.add(sshRadioButton);
        radioPanel.add(httpRadioButton);
        radioPanel.add(Box.createHorizontalStrut(24));
        radioPanel.add(sshRadioButton);

        // Both cards are added before any radio is selected, so the listener's cardLayout.show
        // always finds its card.
        cardPanel.add(createHttpPanel(), HTTP_CARD);
        cardPanel.add(createSshPanel(), SSH_CARD);

        GridBagConstraintsHelper constraints = new GridBagConstraintsHelper();
        constraints.fillHorizontally()
                .setAnchor(GridBagConstraints.LINE_START)
                .setWeights(1, 0);

        result.add(titleLabel, constraints);
        constraints.insertEmptyRow(result, 20);
        constraints.nextRow();
        result.add(radioPanel, constraints);
        constraints.insertEmptyRow(result, 20);
        constraints.nextRow();
        result.add(cardPanel, constraints);

        // Prefilling selects the matching radio, which fires its listener and shows that card;
        // with no credentials, HTTP is selected the same way. Clearing afterwards stops the
        // constructor value from being returned by getCredentials as if the user had confirmed it.
        if (credentials != null) {
            setCredentials(credentials);
            credentials = null;
        } else {
            httpRadioButton.setSelected(true);
        }

        return result;
    }

    private SBRadioButton createCardRadioButton(String title, final String cardName) {
        SBRadioButton radioButton = ButtonFactory.createRadioButton(title);
        radioButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events switch cards. The DESELECTED event fired for the other
                // radio in the group is ignored.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    cardLayout.show(cardPanel, cardName);
                }
            }
        });
        return radioButton;
    }

    private TextFieldPanel createTextPanel(String labelText) {
        // The two flags pick the input kind in TextFieldPanel; the file flag wins over the
        // password flag when both are set.
        return new TextFieldPanel(labelText, false, false);
    }

    private TextFieldPanel createPasswordPanel(String labelText) {
        return new TextFieldPanel(labelText, true, false);
    }

    private TextFieldPanel createKeyPathPanel(String labelText) {
        return new TextFieldPanel(labelText, false, true);
    }

    private JPanel createHttpPanel() {
        JPanel result = new SBPanel();

        result.setLayout(new GridBagLayout());

        TextFieldPanel userNamePanel = createTextPanel(USER_NAME_LABEL);
        userNameField = userNamePanel.getTextField();

        TextFieldPanel passwordPanel = createPasswordPanel(PASSWORD_LABEL);
        passwordField = passwordPanel.getPasswordField();

        GridBagConstraintsHelper constraints = new GridBagConstraintsHelper();
        constraints.fillHorizontally()
                .setAnchor(GridBagConstraints.LINE_START)
                .setWeights(1, 0);

        result.add(userNamePanel, constraints);
        constraints.insertEmptyRow(result, 20);
        constraints.nextRow();
        result.add(passwordPanel, constraints);

        // Pinned to the top of a BorderLayout so the two HTTP rows sit at the top of the card,
        // instead of being centred in the taller height the three-row SSH card gives the
        // CardLayout.
        JPanel wrapper = new SBPanel(new BorderLayout());
        wrapper.add(result, BorderLayout.NORTH);

        return wrapper;
    }

    private JPanel createSshPanel() {
        JPanel result = new SBPanel();

        result.setLayout(new GridBagLayout());

        TextFieldPanel profileNamePanel = createTextPanel(PROFILE_NAME_LABEL);
        profileNameField = profileNamePanel.getTextField();

        TextFieldPanel keyPathPanel = createKeyPathPanel(KEY_PATH_LABEL);
        // For a key-path panel this is the text field inside the panel's FileTextField, the same
        // one the panel shows.
        keyPathField = keyPathPanel.getTextField();

        TextFieldPanel passphrasePanel = createPasswordPanel(PASSPHRASE_LABEL);
        passphraseField = passphrasePanel.getPasswordField();

        GridBagConstraintsHelper constraints = new GridBagConstraintsHelper();
        constraints.fillHorizontally()
                .setAnchor(GridBagConstraints.LINE_START)
                .setWeights(1, 0);

        result.add(profileNamePanel, constraints);
        constraints.insertEmptyRow(result, 20);
        constraints.nextRow();
        result.add(keyPathPanel, constraints);
        constraints.insertEmptyRow(result, 20);
        constraints.nextRow();
        result.add(passphrasePanel, constraints);

        return result;
    }

    @Nullable
    public Credentials getCredentials() {
        return credentials;
    }

    /**
     * Requires buildContent to have run, because it writes to the radios and fields created there.
     * Only GIT_SSH and GIT_HTTPS are accepted; any other type throws IllegalArgumentException
     * carrying the type's name. Selecting the radio also switches the card, and only the chosen
     * card's fields are written while the other card keeps its text.
     */
    public void setCredentials(@NotNull Credentials credentials) {
        switch (credentials.getType()) {
            case GIT_SSH:
                sshRadioButton.setSelected(true);
                profileNameField.setText(credentials.getName());
                keyPathField.setText(credentials.getPrivateKeyPath());
                passphraseField.setText(credentials.getPassword());
                break;
            case GIT_HTTPS:
                httpRadioButton.setSelected(true);
                userNameField.setText(credentials.getUserName());
                passwordField.setText(credentials.getPassword());
                break;
            default:
                throw new IllegalArgumentException(credentials.getType().getName());
        }
        // Filling the form does not count as a result, so getCredentials stays null until Connect
        // succeeds.
        this.credentials = null;
    }

    /**
     * Shows a label above one input, with 4 pixels between them. The constructor flags decide
     * which input is shown and which getter returns it.
     */
    private static class TextFieldPanel extends SBPanel {

        private TextField textField;
        private PasswordField passwordField;

        public TextFieldPanel(String labelText, boolean password, boolean file) {
            buildLayout(labelText, password, file);
        }

        private void buildLayout(String labelText, boolean password, boolean file) {
            this.setLayout(new GridBagLayout());
            GridBagConstraintsHelper constraints = new GridBagConstraintsHelper();
            constraints.fillHorizontally()
                    .setAnchor(GridBagConstraints.LINE_START)
                    .setWeights(1, 0);

            this.add(SBLabelFactory.createDefaultLabel(labelText).build(), constraints);
            constraints.insertEmptyRow(this, 4);
            constraints.nextRow();

            // The FileTextField is always created and supplies both getters' starting values. A
            // password or plain panel then replaces only the matching getter's value with a
            // standalone field and adds that field instead. The other getter keeps returning a
            // field from the FileTextField, which is not added.
            FileTextField fileTextField = TextFieldFactory.createFileTextField();
            textField = fileTextField.getTextField();
            passwordField = fileTextField.getPasswordField();

            if (file) {
                this.add(fileTextField, constraints);
            } else if (password) {
                passwordField = TextFieldFactory.createPasswordTextField();
                this.add(passwordField, constraints);
            } else {
                textField = TextFieldFactory.createTextField();
                this.add(textField, constraints);
            }
        }

        public TextField getTextField() {
            return this.textField;
        }

        public PasswordField getPasswordField() {
            return this.passwordField;
        }
    }

    private class ConnectAction extends AbstractAction {

        public ConnectAction() {
            super(CONNECT_BUTTON_TEXT);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Branches on the selected radio, so only the visible card's fields are validated and
            // used. The hidden card's text is ignored.
            if (sshRadioButton.isSelected()) {
                // validateNotBlank returns true for a blank value after showing an error, so each
                // failed check ends the action and leaves the dialog open. On this card the
                // profile name and key path are checked, and the passphrase may be blank.
                if (validateNotBlank(PROFILE_NAME_LABEL, profileNameField.getText())) {
                    return;
                }
                if (validateNotBlank(KEY_PATH_LABEL, keyPathField.getText())) {
                    return;
                }
                credentials = new SshPassphraseCredentials(profileNameField.getText(),
                        passphraseField.getText(), keyPathField.getText());
            } else {
                // Only the user name is checked here; the password may be blank.
                if (validateNotBlank(USER_NAME_LABEL, userNameField.getText())) {
                    return;
                }
                credentials = new HttpCredentials(userNameField.getText(),
                        userNameField.getText(), passwordField.getText());
            }
            // Reached only after a credentials object was stored, so disposing here marks a
            // confirmed result.
            dispose();
        }

        private boolean validateNotBlank(String fieldName, String fieldValue) {
            // StringUtils.isBlank treats null, empty and whitespace-only text as blank, so "   "
            // fails the check too.
            if (StringUtils.isBlank(fieldValue)) {
                // Labels end in a colon, which is trimmed so the message reads naturally, e.g.
                // "SSH key path:" becomes "SSH key path".
                if (fieldName.endsWith(":")) {
                    fieldName = fieldName.substring(0, fieldName.length() - 1);
                }
                UISupport.showErrorMessage(String.format(EMPTY_FIELD_MESSAGE, fieldName));
                return true;
            }
            return false;
        }
    }
}
