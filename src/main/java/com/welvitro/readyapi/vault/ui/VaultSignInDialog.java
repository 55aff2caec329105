/*
 * Shows a modal window for one VaultSignIn and drives it from the Swing event thread. A one-second
 * timer redraws the remaining time and calls timeOut once the deadline passes. The buttons and the
 * window's close box call cancel or submitPastedText, and the paste field enables Sign in. The
 * dialog never disposes itself from those actions: it hooks the sign-in's future and closes,
 * stopping the timer, once that future completes by any route, so callback, paste, cancel and
 * timeout all end it the same way.
 */
package com.welvitro.readyapi.vault.ui;

import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.BrowserLoginDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldFactory;
import com.welvitro.ready.ui.swing.JPanelBuilder;
import com.welvitro.readyapi.vault.VaultAuthenticationException;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

/**
 * Modal dialog shown while waiting for the browser callback: it shows a live countdown, lets the user
 * copy or reopen the consent link, and offers a "paste the link" fallback.
 */
final class VaultSignInDialog extends JDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(VaultSignInDialog.class);
    private static final int padding = UIManager.getInt("primaryPadding");

    private static final int DIALOG_WIDTH = 520;
    private static final String GROW_X = "growx";
    private static final String OUTLINE_PROPERTY = "JComponent.outline";
    private static final int TICK_MILLIS = 1000;

    private final VaultSignIn signIn;
    /**
     * Invoked again by Open again; its return value says whether the browser opened, which drives
     * the failure label's visibility.
     */
    private final BooleanSupplier browserOpened;
    /**
     * Taken from System.nanoTime, which is monotonic, so changes to the wall clock do not shift
     * the countdown.
     */
    private final long deadlineNanos;

    private final SBLabel waitingLabel = SBLabelFactory.createNoUppercaseBodyTextNeutral1Label("").build();
    private final SBLabel browserFailedLabel = SBLabelFactory
            .createDefaultLabelNoUppercase(messages.get("BrowserFailed")).build();
    private final SBLabel errorLabel = SBLabelFactory.createDefaultLabelNoUppercase("").build();
    private final SBTextField pasteField = SBTextFieldFactory.createTextField().build();
    private final SBButton signInButton = SBButtonBuilder.createPrimaryButton()
            .setText(messages.get("SignIn"))
            .build();

    private final Timer countdownTimer;

    VaultSignInDialog(Window owner, VaultSignIn signIn, boolean browserOpenedFirstAttempt,
            BooleanSupplier openBrowser) {
        super(owner, messages.get("Title"), Dialog.ModalityType.APPLICATION_MODAL);
        this.signIn = signIn;
        this.browserOpened = openBrowser;
        this.deadlineNanos = System.nanoTime() + signIn.getRequest().timeout().toNanos();

        // A Swing Timer fires on the event thread, so updateCountdown can update labels directly.
        countdownTimer = new Timer(TICK_MILLIS, event -> updateCountdown());

        JPanel panel = new SBPanel(new BorderLayout());
        panel.add(createMainPanel(), BorderLayout.CENTER);
        panel.add(createActionPanel(), BorderLayout.SOUTH);
        add(panel);

        browserFailedLabel.setVisible(!browserOpenedFirstAttempt);
        errorLabel.setVisible(false);
        signInButton.setEnabled(false);
        getRootPane().setDefaultButton(signInButton);

        // The close box does not dispose the dialog. It cancels, and the completion hook below
        // then closes it.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                signIn.cancel();
            }
        });
        // The future may complete on another thread, as with the browser callback, so close is
        // moved to the event thread. If the future is already done, the hook runs immediately.
        signIn.getLoginFuture().whenComplete((result, error) -> SwingUtilities.invokeLater(VaultSignInDialog.this::close));

        // Runs once before the timer starts, so the label is filled and a timeout that has already
        // run out fails before the first tick.
        updateCountdown();
        countdownTimer.start();

        pack();
        // Keeps the packed height but fixes the width at 520 pixels.
        setSize(DIALOG_WIDTH, getHeight());
        setLocationRelativeTo(owner);
    }

    private JPanel createMainPanel() {
        var request = signIn.getRequest();
        // A blank role is shown as the default-role text.
        var role = StringUtils.isBlank(request.role()) ? messages.get("DefaultRole") : request.role();

        // hidemode 3 lets invisible rows take no space, so the hidden error and browser-failed
        // labels leave no gap.
        JPanel panel = new SBPanel(new MigLayout("insets " + padding + ", wrap 1, fillx, hidemode 3", "[grow, fill]"));
        panel.add(SBLabelFactory.createBoldLabel(messages.get("Heading")).build(), GROW_X);
        panel.add(SBLabelFactory
                .createNoUppercaseBodyTextNeutral1Label(messages.get("Target", request.address(), role)).build(), GROW_X);
        panel.add(SBLabelFactory.createDefaultLabelNoUppercase(messages.get("AllowBrowserPrompt")).build(),
                GROW_X + ", gaptop " + padding);

        panel.add(waitingLabel, GROW_X);
        panel.add(browserFailedLabel, GROW_X + ", gaptop " + padding);
        panel.add(createLinkButtonsPanel(), GROW_X + ", gaptop " + padding);

        panel.add(new JSeparator(), GROW_X + ", gaptop " + padding + ", gapbottom " + padding);
        panel.add(SBLabelFactory.createDefaultLabelNoUppercase(messages.get("PasteHint")).build(), GROW_X);
        panel.add(pasteField, GROW_X);
        panel.add(errorLabel, GROW_X);

        pasteField.getAccessibleContext().setAccessibleName(messages.get("PasteHint"));
        pasteField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                // After each edit, Sign in is enabled only for non-blank text, and any shown error
                // is cleared.
                signInButton.setEnabled(StringUtils.isNotBlank(pasteField.getText()));
                clearPasteError();
            }
        });
        return panel;
    }

    private JPanel createLinkButtonsPanel() {
        JPanel panel = new SBPanel(new MigLayout("insets 0", "[][]"));

        var copyLinkButton = SBButtonBuilder.createSecondaryButton().setText(messages.get("CopyLink")).build();
        copyLinkButton.addActionListener(event -> Toolkit.getDefaultToolkit().getSystemClipboard()
                .setContents(new StringSelection(signIn.getRequest().authUrl().toString()), null));

        var openAgainButton = SBButtonBuilder.createSecondaryButton().setText(messages.get("OpenAgain")).build();
        // Each click retries the browser. The warning stays or reappears if opening fails, and
        // hides once it succeeds.
        openAgainButton.addActionListener(event -> browserFailedLabel.setVisible(!browserOpened.getAsBoolean()));

        panel.add(copyLinkButton);
        panel.add(openAgainButton);
        return panel;
    }

    private JPanel createActionPanel() {
        JPanel panel = (JPanel) new JPanelBuilder()
                .withPanelStyle(new BrowserLoginDialog.RightButtonsPanelStyle())
                .build();

        var cancelButton = SBButtonBuilder.createSecondaryButton().setText(messages.get("Cancel")).build();
        cancelButton.addActionListener(event -> signIn.cancel());
        signInButton.addActionListener(event -> submit());

        panel.add(cancelButton);
        panel.add(signInButton);
        return panel;
    }

    private void submit() {
        try {
            // On success the future completes and the completion hook closes the dialog. On
            // failure the dialog stays open and shows the message.
            signIn.submitPastedText(pasteField.getText());
        } catch (VaultAuthenticationException e) {
            errorLabel.setText(e.getMessage());
            errorLabel.setVisible(true);
            pasteField.putClientProperty(OUTLINE_PROPERTY, "error");
            // Repacks so the newly visible error row fits, then restores the fixed width.
            pack();
            setSize(DIALOG_WIDTH, getHeight());
        }
    }

    private void clearPasteError() {
        if (errorLabel.isVisible()) {
            errorLabel.setVisible(false);
            pasteField.putClientProperty(OUTLINE_PROPERTY, null);
        }
    }

    private void updateCountdown() {
        var remaining = Duration.ofNanos(deadlineNanos - System.nanoTime());
        // The timer can tick again before the queued close runs, but later timeOut calls cannot
        // change an already completed future.
        if (remaining.isNegative() || remaining.isZero()) {
            signIn.timeOut();
            return;
        }
        // Formats the remaining time as m:ss; for example, 125 seconds shows as 2:05.
        waitingLabel.setText(messages.get("Waiting", "%d:%02d".formatted(remaining.toMinutes(), remaining.toSecondsPart())));
    }

    private void close() {
        // Stops the timer so it no longer fires after the dialog is gone.
        countdownTimer.stop();
        dispose();
    }
}
