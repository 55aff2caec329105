/*
 * Opens a small dialog for a RestServiceEx that reports whether API definition update
 * notifications are on and offers one primary button to flip that flag. The dialog reads the flag
 * once, while building its content. From that value it derives the label text, the button caption,
 * and the button's action. The action writes the negation of the captured value and then approves
 * the dialog.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ToggleEnableDefinitionAction extends AbstractSoapUIAction<RestServiceEx> {

    private static final String NOTIFICATION_TITLE = "Disable/Enable notifications";
    private static final String ENABLE_NOTIFICATION_TITLE = "Enable notification";
    private static final String DISABLE_NOTIFICATION_TITLE = "Disable notification";
    private static final String NOTIFICATION_MESSAGE = "Notifications about API definition update are currently %s.";
    private static final String ON = "ON";
    private static final String OFF = "OFF";


    static class EnablingDialog extends ReadyApiBaseDialog {

        private static final Dimension DIALOG_SIZE = new Dimension(400, 150);
        private SBButton enableNotificationButton;
        RestServiceEx restService;

        public EnablingDialog(RestServiceEx restService) {
            // The dialog has a fixed title and a fixed 400x150 size.
            super(NOTIFICATION_TITLE, DIALOG_SIZE);
            this.restService = restService;
        }

        @Override
        public JComponent buildContent() {
            JPanel enablingPanel = new JPanel();
            enablingPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

            // The flag is read once here. The label, the caption and the action all use this
            // snapshot, not a later reread.
            boolean state = restService.isNotificationEnabled();

            // For example, when state is true the label reads "...currently ON." and the button
            // says "Disable notification".
            JLabel infoLabel = new JLabel(String.format(NOTIFICATION_MESSAGE, state ? ON : OFF));

            enableNotificationButton = SBButtonBuilder.createPrimaryButton()
                    .setText(state ? DISABLE_NOTIFICATION_TITLE : ENABLE_NOTIFICATION_TITLE)
                    .setAction(getEnableAction(state))
                    .build();

            // The toggle is the default button. Cancel closes the dialog without touching the
            // flag.
            addDefaultButton(enableNotificationButton);
            addCancelButton();

            enablingPanel.add(infoLabel);

            return enablingPanel;
        }

        protected AbstractAction getEnableAction(final boolean state) {
            return new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The new value comes from the captured snapshot, so state true writes false,
                    // even if the flag changed after the dialog was built.
                    boolean newState = !state;
                    restService.setNotificationEnabled(newState);
                    dialogApproved();
                }
            };
        }
    }

    public ToggleEnableDefinitionAction() {
        super(NOTIFICATION_TITLE, "Toggles the enable notification state");
    }

    @Override
    public void perform(RestServiceEx restService, Object param) {
        // A new dialog is built on each call, so it always shows the current flag. The param
        // argument is ignored.
        EnablingDialog dialog = new EnablingDialog(restService);
        dialog.show();
    }
}
