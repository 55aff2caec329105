/*
 * Collects an enterprise server address and an access token in a dialog and turns them into a
 * Credentials object through a subclass hook. buildContent lays out the form and the Connect and
 * Cancel buttons, then pre-fills the fields from any credentials given to the constructor.
 * ConnectAction checks that the address parses as a URL convertible to a URI and that the token is
 * not blank before it calls createCredentials and disposes the dialog. GenerateTokenAction checks
 * only the address, then passes it with the subclass URL and the dialog title to AuthHelper.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.readyapi.integrations.vcs.git.AuthException;
import com.welvitro.readyapi.integrations.vcs.git.auth.AuthHelper;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import jakarta.validation.constraints.NotNull;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public abstract class TokenAuthDialog extends ReadyApiBaseDialog {
    private static final String addressLabel = "Enterprise server address";
    private static final String tokenLabel = "Token";
    private static final String generateTokenLabel = "Generate Token";
    private static final String cancelLabel = "Cancel";
    private static final String connectLabel = "Connect";
    private static final String addressError = "The Enterprise server address field should not be empty and should have a valid value.";
    private static final String tokenError = "The Token field should not be empty.";
    private static final Dimension dialogSize = new Dimension(600, 340);
    private TextField addressField;
    private TextField tokenField;


    /**
     * Holds the starting values for pre-filling and later the result read through getCredentials.
     * buildContent sets it to null after filling, so once content is built it is non-null only
     * after a successful Connect.
     */
    protected Credentials credentials = null;

    public TokenAuthDialog(String title, @Nullable Credentials credentials) {
        super(title, dialogSize);
        this.credentials = credentials;
    }

    @Override
    public JComponent buildContent() {
        // Single full-width column with no insets; the matte border draws a 1px line above and
        // below the form.
        var panel = new SBPanel(new MigLayout("wrap", "0[grow, fill]0", "0[grow, fill]0"));
        panel.setBorder(BorderFactory.createMatteBorder(1, 0, 1,
                0, GlobalStyles.Common.LIGHT_BORDER_COLOR));

        // The form must be built before fillFields runs, because it creates addressField and
        // tokenField; filling first would dereference null fields.
        panel.add(buildFormPanel());
        addButtons();
        if (credentials != null) {
            fillFields(credentials);
            credentials = null;
        }
        return panel;
    }

    private JPanel buildFormPanel() {
        // Row gaps, in order: 16 above the title, 20 before the address label, 4 before the
        // address field fixed at 28px high, 20 before the token label and 4 before the token
        // panel. The token label adds its own gaptop 16.
        var panel = new SBPanel(new MigLayout("wrap, novisualpadding", "20[grow, fill]20",
                "16[]20[]4[28!,grow,fill]20[]4[]0"));
        panel.add(SBLabelFactory.createSemiboldH5BodyTextNeutral1Label(getTitle()).build());

        panel.add(createLabel(addressLabel));
        addressField = TextFieldFactory.createTextField();
        panel.add(addressField);

        panel.add(createLabel(tokenLabel), "gaptop 16");
        panel.add(buildTokenPanel());

        return panel;
    }

    private SBLabel createLabel(String text) {
        return SBLabelFactory.createBodyTextNeutral1Label(text).build();
    }

    @Override
    protected Border getDefaultBottomPanelBorder() {
        return defaultEmptyBorder;
    }

    private void addButtons() {
        addButton(createConnectButton());
        addButton(createCancelButton());
    }

    private JPanel buildTokenPanel() {
        // The token field grows to take spare width and the button keeps its preferred width 8px
        // to its right; the single row is fixed at 40px, and growy stretches the button to that
        // height.
        var panel = new SBPanel(new MigLayout(
                "",
                "0[grow, fill]8[fill]0",
                "0[40!]20"
        ));

        tokenField = TextFieldFactory.createTextField();
        panel.add(tokenField);
        panel.add(SBButtonBuilder.createSecondaryButton()
                        .setAction(new GenerateTokenAction())
                        .setText(generateTokenLabel)
                        .build(),
                "growy");

        return panel;
    }

    private JButton createCancelButton() {
        return SBButtonBuilder.createSecondaryButton()
                .setAction(new DefaultCancelButtonAction(this))
                .setText(cancelLabel)
                .build();
    }

    private JButton createConnectButton() {
        return SBButtonBuilder.createPrimaryButton()
                .setAction(new ConnectAction())
                .setText(connectLabel)
                .build();
    }

    public Credentials getCredentials() {
        return credentials;
    }

    /**
     * Requires non-null credentials and fields already created by buildFormPanel.
     */
    private void fillFields(@NotNull Credentials credentials) {
        addressField.setText(credentials.getEndpoint());
        tokenField.setText(credentials.getAccessToken());
    }

    /**
     * Supplies the URL that AuthHelper uses when the user asks to generate a token.
     */
    abstract protected String getGenerateTokenUrl();

    /**
     * Builds the result from the raw address text and the token text as typed; neither is trimmed
     * first.
     */
    abstract protected Credentials createCredentials(String endPoint, String token);

    private class ConnectAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent ev) {
            if (!isEndpointValid()) {
                UISupport.showErrorMessage(addressError);
                return;
            }

            var token = tokenField.getText();
            // A token of only spaces counts as blank, so the error shows and the dialog stays
            // open.
            if (StringUtils.isBlank(token)) {
                UISupport.showErrorMessage(tokenError);
                return;
            }

            credentials = createCredentials(addressField.getText(), token);

            // Closing happens only on the success path; each failed check returns early and leaves
            // credentials unchanged.
            dispose();
        }
    }

    private boolean isEndpointValid() {
        try {
            new URL(addressField.getText()).toURI();
            return true;
        } catch (MalformedURLException | URISyntaxException e) {
            return false;
        }
    }

    private class GenerateTokenAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            if (!isEndpointValid()) {
                UISupport.showErrorMessage(addressError);
                return;
            }

            try {
                // A failure is shown as an error message and the dialog stays open.
                new AuthHelper().generateToken(addressField.getText(), getGenerateTokenUrl(), getTitle());
            } catch (AuthException err) {
                UISupport.showErrorMessage(err);
            }
        }
    }
}
