/*
 * Form field made of a text or password input paired with a get-data button built against a model
 * item; the field's value is the input's text. For password inputs, a document listener turns
 * masking off whenever the text contains a property expansion and restores the original mask
 * character otherwise. The echoChar field keeps that original character between edits.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content.fields;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.x.impl.swing.AbstractSwingXFormField;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class GetDataFormField extends AbstractSwingXFormField<JPanel> {

    private final static MessageSupport messages = MessageSupport.getMessages(GetDataFormField.class);

    private static final int TEXT_FIELD_COLUMNS = 37;
    private static final int PASSWORD_FIELD_COLUMNS = 37;

    private JTextField textField;
    private JPanel getDataPanel;
    /**
     * Holds the password field's original mask character; 0 means it has not been captured yet,
     * and a JPasswordField with echo char 0 shows its text unmasked.
     */
    private char echoChar = 0;

    public GetDataFormField(ModelItem modelItem) {
        this(modelItem, false);
    }

    public GetDataFormField(ModelItem modelItem, boolean isPasswordField) {
        // Centred flow layout with no gaps, holding only the panel built below.
        super(new SBPanel(new FlowLayout(FlowLayout.CENTER, 0, 0)));

        if (isPasswordField) {
            textField = createPasswordField();
        } else {
            textField = TextFieldFactory.createTextField(TEXT_FIELD_COLUMNS);
        }

        SBButton getDefaultButton = SBButtonBuilder.createSecondaryButton()
                .setTooltipText(messages.get("GetDataFormField.GetData.Button.Tooltip"))
                .build();

        // The helper gets the text field, the button and the model item and returns the panel that
        // lays them out; getValue and setValue still work directly on textField.
        getDataPanel = PropertyExpansionUI.createPanelWithGetDataButton(textField,
                getDefaultButton,
                modelItem);

        getComponent().add(getDataPanel);
    }

    private JPasswordField createPasswordField() {
        final JPasswordField passwordField = TextFieldFactory.createPasswordTextField();
        passwordField.setColumns(PASSWORD_FIELD_COLUMNS);

        passwordField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateEchoChar();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateEchoChar();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateEchoChar();
            }

            // Runs on every insert, remove or attribute change. The first call captures the
            // field's default mask before anything changes it, so later calls can restore it after
            // a property expansion has unmasked the text. Example: typing "abc" keeps the mask,
            // adding an expansion shows the text, and deleting the expansion brings back the
            // captured mask, or '*' if the captured value was 0.
            private void updateEchoChar() {
                String content = String.valueOf(passwordField.getPassword());
                if (echoChar == 0) {
                    echoChar = passwordField.getEchoChar();
                }
                if (PropertyExpansionUtils.containsPropertyExpansion(content)) {
                    passwordField.setEchoChar((char) 0);
                } else if (echoChar != 0) {
                    passwordField.setEchoChar(echoChar);
                } else {
                    passwordField.setEchoChar('*');
                }
            }
        });
        return passwordField;
    }

    /**
     * Exposes the inner input, which is a JPasswordField when the field was built as a password
     * field.
     */
    public JTextField getTextField() {
        return textField;
    }

    @Override
    public void setValue(String value) {
        textField.setText(value);
    }

    @Override
    public String getValue() {
        return textField.getText();
    }

    public void setBackgroundColor(Color color) {
        if (getDataPanel != null) {
            for (Component component : getDataPanel.getComponents()) {
                if (component instanceof JPanel) {
                }
            }
        }
    }
}
