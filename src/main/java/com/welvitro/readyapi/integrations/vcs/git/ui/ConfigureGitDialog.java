/*
 * Shows an introductory Configure Git dialog with a caption, a description, a help link, and
 * Continue and Cancel buttons. Continue clears the cancelled flag and hides the dialog. If Git
 * preferences are not enabled yet, it then opens ConfigureGitPreferencesDialog. Cancel or any
 * other close leaves the flag true, which callers read through isCancelled.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui;

import com.eviware.soapui.impl.wsdl.actions.ButtonAction;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.ScreenHelper;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ConfigureGitDialog extends ReadyApiBaseDialog {

    private static final MessageSupport messages = MessageSupport.getMessages(ConfigureGitDialog.class);
    private static final String TITLE = "Configure Git";
    /**
     * Starts true so that closing the window without a button counts as cancelled; only
     * ContinueAction sets it to false.
     */
    private boolean cancelled = true;

    public ConfigureGitDialog() {
        super(TITLE, new Dimension(550, 250), messages.get("ConfigureGitDialog.Help.Link.Text"), "/integrations/git/project-structure.html");
    }

    @Override
    public JComponent buildContent() {
        JPanel mainPanel = new SBPanel();
        mainPanel.setLayout(new MigLayout("wrap 1", "16[grow,fill]16", "16[]8[]0"));
        JLabel caption = new JLabel(messages.get("ConfigureGitDialog.Caption"));
        // Font sizes go through ScreenHelper scaling, so 16 and 12 are base values, not final
        // pixel sizes.
        caption.setFont(GlobalStyles.Fonts.createSemibold(ScreenHelper.getScaledValue(16)));
        JLabel descriptionLabel = new JLabel(messages.get("ConfigureGitDialog.Description"));
        descriptionLabel.setFont(GlobalStyles.Fonts.createRegular(ScreenHelper.getScaledValue(12)));
        mainPanel.add(caption);
        mainPanel.add(descriptionLabel);

        return mainPanel;
    }

    @Override
    protected JComponent createFrameAndContent() {
        // The buttons are added after the base class has built the frame, so Continue comes before
        // Cancel.
        JComponent panel = super.createFrameAndContent();

        JButton continueButton = SBButtonBuilder.createPrimaryButton()
                .setAction(new ContinueAction()).build();
        continueButton.setFocusable(false);
        addButton(continueButton);

        JButton cancelButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new CancelAction()).build();
        cancelButton.setFocusable(false);
        addButton(cancelButton);

        return panel;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    class ContinueAction extends AbstractAction {
        ContinueAction() {
            super("Continue");
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            cancelled = false;
            // The dialog is hidden before the preferences dialog opens, so the preferences dialog
            // does not appear over it. It is hidden, not disposed.
            ConfigureGitDialog.this.setVisible(false);
            if (!ConfigureGitPreferencesDialog.isGitPreferencesEnabled()) {
                // Runs only when isGitPreferencesEnabled reports false. When preferences are
                // already enabled, Continue just hides this dialog.
                UISupport.showDialog(new ConfigureGitPreferencesDialog());
            }
        }
    }

    class CancelAction extends AbstractAction {
        CancelAction() {
            super("Cancel");
            this.putValue("buttonActionName", ButtonAction.TYPE.CANCEL);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // Only hides the dialog and leaves cancelled true, so isCancelled reports the cancel.
            ConfigureGitDialog.this.setVisible(false);
        }
    }
}
