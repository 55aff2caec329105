/*
 * Supplies the title, content and height for a Git connection-test panel in which the user types a
 * repository location by hand. The base panel asks for the title, the content and the height. When
 * the content's button is clicked, it reads the typed location and hands it to the inherited
 * runConnectionTest.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FontFactory;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.UUID;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class GitTestCustomLocationConnectionPanel extends GitTestConnectionPanel {
    private static final MessageSupport messages = MessageSupport.getMessages(GitTestCustomLocationConnectionPanel.class);
    /**
     * Fixed pixel height reported to the base panel through getCustomHeight; the projects variant
     * reports 518 for its scrolling list.
     */
    private static final int CUSTOM_HEIGHT = 306;

    public GitTestCustomLocationConnectionPanel(UUID workspaceId) {
        super(workspaceId);
    }


    @Override
    protected Component getContentPanel() {
        // A fresh ContentPanel, and with it a fresh empty text field, is built on every call.
        return new ContentPanel();
    }

    @Override
    public int getCustomHeight() {
        return CUSTOM_HEIGHT;
    }

    @Override
    protected Component getTitlePanel() {
        return new TitlePanel();
    }

    private static class TitlePanel extends SBPanel {

        public TitlePanel() {
            // One column stretched to the full width with no side insets, and 16 pixels above the
            // title.
            setLayout(new MigLayout("", "0[fill, grow]0", "16[]0"));
            final JLabel label = new JLabel(messages.get("GitTestCustomLocationConnectionPanel.Title"));
            label.setFont(FontFactory.createSemibold(16));
            add(label);
        }
    }

    private class ContentPanel extends SBPanel {

        private final TextField pathTextField;
        /**
         * The field is read when the button is pressed, not when the panel is built, so the test
         * gets the current text as typed, which may be empty.
         */
        Action testConnectionAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                final String text = pathTextField.getText();
                runConnectionTest(text);
            }
        };


        public ContentPanel() {
            // Two columns: the text field grows to fill the width and the button keeps its own
            // width 8 pixels to its right. The subtitle's wrap puts the field and button together
            // on the second row.
            setLayout(new MigLayout("", "0[grow, fill]8[]0", "0[]8[]0"));

            final Component subtitleComponent = new JLabel(messages.get("GitTestCustomLocationConnectionPanel.SubTitle"));
            subtitleComponent.setFont(FontFactory.createSemibold(14));
            subtitleComponent.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
            add(subtitleComponent, "wrap");

            pathTextField = TextFieldFactory.createTextField().withHint(messages.get("GitTestCustomLocationConnectionPanel.PathTextField.Hint.Text"));
            // Keeps the field's computed preferred width but fixes its height at 24 pixels.
            pathTextField.setPreferredSize(new Dimension((int) pathTextField.getPreferredSize().getWidth(), 24));
            pathTextField.setFont(FontFactory.createRegular(13));
            add(pathTextField);
            add(SBButtonBuilder.createPrimaryButton()
                    .setAction(testConnectionAction)
                    .setText(messages.get("GitTestConnectionPanel.TestConnectionButton.Text"))
                    .build());
        }
    }
}
