/*
 * Confirmation shown before forgetting an account that projects still use. It states how many
 * projects are affected, names the account, and records whether the user pressed Continue or
 * Cancel. The caller reads isCancelled() after setVisible(true).
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.manage;

import com.eviware.soapui.impl.wsdl.actions.ButtonAction;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class DeleteAccountWarningDialog extends ReadyApiBaseDialog {

    private static MessageSupport MESSAGES = MessageSupport.getMessages(DeleteAccountWarningDialog.class);
    private final int projectCount;
    private final String accountName;
    /**
     * Starts true, so closing the dialog without pressing Continue leaves the account in place.
     */
    private boolean cancelled = true;

    DeleteAccountWarningDialog(String accountName, int projectCount) {
        super(MESSAGES.get("DeleteAccountWarningDialog.Title"), new Dimension(550, 250));
        this.projectCount = projectCount;
        this.accountName = accountName;
    }

    /**
     * Continue is added as the secondary button and Cancel as the primary one. The content is a
     * single-column panel with 16px side margins. Its compound border puts a 16px gap under a 1px
     * light rule at the bottom.
     */
    public JComponent buildContent() {
        addButton(SBButtonBuilder.createSecondaryButton()
                .setAction(new ContinueAction())
                .build());

        addButton(SBButtonBuilder.createPrimaryButton()
                .setAction(new CancelAction())
                .build());

        JPanel panel = new SBPanel();
        panel.setLayout(new MigLayout("wrap 1", "16[grow,fill]16", "16[]8[]8[grow,fill]16"));
        panel.setBorder(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createEmptyBorder(0, 0, 16, 0),
                        BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Common.LIGHT_BORDER_COLOR)
                )
        );

        // The caption message is formatted with the number of affected projects, and the text
        // message with the account name. For example, 2 connected projects puts 2 into the
        // caption.
        JLabel caption = new JLabel(String.format(MESSAGES.get("DeleteAccountWarningDialog.Info.Caption"), projectCount));
        caption.setFont(FontFactory.createSemibold(16));
        JLabel info = new JLabel(String.format(MESSAGES.get("DeleteAccountWarningDialog.Info.Text"), accountName));
        info.setFont(FontFactory.createRegular(12));

        panel.add(caption);
        panel.add(info);

        return panel;
    }

    boolean isCancelled() {
        return cancelled;
    }


    class ContinueAction extends AbstractAction {
        ContinueAction() {
            super("Continue");
        }

        public void actionPerformed(ActionEvent e) {
            // The flag is cleared before hiding, so it is already false by the time the caller
            // checks isCancelled.
            cancelled = false;
            setVisible(false);
        }
    }

    class CancelAction extends AbstractAction {
        CancelAction() {
            super("Cancel");
            // Marks this action as the CANCEL button type for ButtonAction handling.
            putValue("buttonActionName", ButtonAction.TYPE.CANCEL);
        }

        public void actionPerformed(ActionEvent e) {
            cancelled = true;
            setVisible(false);
        }
    }
}
