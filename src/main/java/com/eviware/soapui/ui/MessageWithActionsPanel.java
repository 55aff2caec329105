/*
 * Call-to-action panel showing a message followed by a stack of action buttons or other
 * components, added through addActionButton and addComponent.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MessageWithActionsPanel extends BaseCallToActionPanel {
    /**
     * The wrap layout has one column, so each button or component goes on its own row, stacked in
     * the order added.
     */
    private JPanel actionsPanel = new SBPanel(new MigLayout("wrap", "0[]0", "0[]0"));

    /**
     * The field initializer has already built actionsPanel by the time this body adds it after the
     * message.
     */
    public MessageWithActionsPanel(String message, boolean hasBorder) {
        super(hasBorder);
        addMessage(message);

        add(actionsPanel);
    }

    public MessageWithActionsPanel(String message) {
        this(message, true);
    }

    public MessageWithActionsPanel(String message, Action action, String actionText, boolean hasBorder) {
        this(message, hasBorder);
        addActionButton(action, actionText);
    }

    public MessageWithActionsPanel(String message, Action action, String actionText) {
        this(message, action, actionText, true);
    }

    public void addActionButton(Action action, String actionText) {
        JButton actionButton = SBButtonBuilder.createSecondaryButton()
                .setText(actionText)
                .build();
        // Set before setAction so the action's name is not used as the button's text.
        actionButton.setHideActionText(true);

        actionButton.setAction(action);
        actionsPanel.add(actionButton);
    }

    public void addComponent(JComponent component) {
        actionsPanel.add(component);
    }
}
