/*
 * Call-to-action panel showing a message, a read-only description text area and one secondary
 * button bound to the given action.
 */
package com.eviware.soapui.ui;

import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextArea;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextAreaFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import javax.swing.Action;
import javax.swing.JButton;

import net.miginfocom.swing.MigLayout;

public class MessageWithDescriptionAndActionPanel extends BaseCallToActionPanel {
    public MessageWithDescriptionAndActionPanel(String message, String descriptionText, Action action, String actionText) {
        // Components fill one centred column in the order added; the first and third rows grow,
        // aligned bottom and top, so spare height goes to the outer rows and the content stays
        // grouped in the middle, with 8px and 16px between rows.
        super(new MigLayout("wrap", "0[grow, center]0", "0[grow, bottom]8[]16[grow, top]0"));

        addMessage(message);

        SBTextArea textArea = SBTextAreaFactory.createTextAreaWithText(descriptionText).build();
        // Read-only, with the enabled text-field background colour set explicitly.
        textArea.setEditable(false);
        textArea.setBackground(GlobalStyles.TextField.ENABLED_COLOR);
        add(textArea);

        addActionButton(action, actionText);
    }

    private void addActionButton(Action action, String actionText) {
        JButton actionButton = SBButtonBuilder.createSecondaryButton()
                .setAction(action)
                .setText(actionText)
                .build();
        add(actionButton);
    }
}
