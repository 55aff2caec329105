/*
 * Shows an error dialog with a warning icon, an HTML message, a confirm button with
 * caller-supplied text and a cancel button. Callers create it, optionally set the account type and
 * the edit flag, show it, and read isYesAnswer after it closes. Only the confirm button sets that
 * flag. Confirming also sends an AccountConnectionError analytics event with the account type,
 * unless the dialog was marked as an edit operation.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.integrations.git.account.AccountConnectionError;
import com.welvitro.ready.ui.style.AccountNotificationStyle;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class AccountConnectionErrorDialog extends ReadyApiBaseDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(AccountConnectionErrorDialog.class);
    private static final int WIDTH = 610;
    private static final int HEIGHT = 331;
    private static final Color borderColor = GlobalStyles.TextField.BORDER_COLOR;
    private static final Color warningBackground = AccountNotificationStyle.WARNING_BACKGROUND_COLOR;
    private static final int buttonWidth = 105;
    private static final Font bodyFont = GlobalStyles.Fonts.createRegular(14);

    private JEditorPane messagePane;
    /**
     * Stays false when the dialog is cancelled or closed any other way; only confirm sets it.
     */
    private boolean yesAnswer = false;
    private String accountType = "";

    /**
     * When true, confirming skips the analytics event but still sets yesAnswer.
     */
    private boolean editOperation = false;
    private String buttonText;
    private String message;

    public AccountConnectionErrorDialog(String title, String message, String buttonText) {
        super(title, new Dimension(WIDTH, HEIGHT));
        this.buttonText = buttonText;
        this.message = message;

        accountType = StringUtils.defaultString(accountType);
    }

    /**
     * Fills in the default title and the fix-account button label from the message bundle.
     */
    public AccountConnectionErrorDialog(String message) {
        this(messages.get("AccountConnectionErrorDialog.Title"), message,
                messages.get("AccountConnectionErrorDialog.FixAccount.Button.Text"));
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public boolean isYesAnswer() {
        return yesAnswer;
    }

    public void setEditOperation(boolean editOperation) {
        this.editOperation = editOperation;
    }

    private ActionListener createConfirmListener() {
        return event -> confirm();
    }

    /**
     * The event is sent before the flag is set and the dialog is disposed, so dispose runs last.
     */
    private void confirm() {
        if (!editOperation) {
            Analytics.getAnalyticsManager().trackEvent(new AccountConnectionError(true, accountType));
        }
        yesAnswer = true;
        dispose();
    }

    @Override
    public JComponent buildContent() {
        // The MigLayout constraints give 20px side insets and a 24px top inset around the single
        // message panel.
        JPanel content = new SBPanel(new MigLayout("", "20[grow, fill]20", "24[]10"));
        content.add(buildMessagePanel());
        // The buttons are registered here after the message panel, so buttonText must already be
        // set by the constructor.
        buildButtons();

        return content;
    }

    private JPanel buildMessagePanel() {
        JPanel messagePanel = new SBPanel(new MigLayout("", "10[]0[grow, fill]10", "10[]10"));
        messagePanel.setBorder(new RoundedCornerBorder(borderColor));

        JLabel gitLabel = new JLabel();
        gitLabel.setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/git_warning.svg")));
        messagePanel.add(gitLabel);

        // The message is rendered as HTML, so callers may pass markup and plain text is shown as
        // HTML body text.
        messagePane = new JEditorPane("text/html", message);
        messagePane.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        messagePane.setOpaque(true);
        messagePane.setEditable(false);
        messagePane.setFocusable(false);
        messagePane.setFont(bodyFont);
        messagePane.setBackground(warningBackground);
        // With this property the pane uses bodyFont and the foreground colour set above for HTML
        // text that does not specify its own.
        messagePane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);

        JScrollPane scrollPane = new JScrollPane(messagePane);
        scrollPane.setBorder(null);
        scrollPane.setOpaque(true);
        messagePanel.add(scrollPane);

        return messagePanel;
    }

    @Override
    protected void buildButtons() {
        // The default button runs confirm and gets a fixed size of 105 by 28 before its label is
        // replaced with buttonText.
        JButton yesButton = addDefaultButton();
        yesButton.addActionListener(createConfirmListener());
        yesButton.setPreferredSize(new Dimension(buttonWidth, 28));
        yesButton.setText(buttonText);

        addCancelButton();
    }
}
