/*
 * A form field that pairs a small text field with a Browse button. The button picks a directory
 * and writes its absolute path into the field, which getValue and setValue read and write
 * directly.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

public class DirectoryFormComponent extends SBPanel implements JFormComponent {

    private JTextField textField;

    private String initialFolder;

    public DirectoryFormComponent(String tooltip) {
        // Two columns per row: the text field grows to fill the width and the button keeps its own
        // size, with an 8 pixel gap between them and no outer insets.
        setLayout(new MigLayout("wrap 2", "0[grow,fill]8[]0", "0[]0"));
        textField = TextFieldFactory.createTextFieldWithSize(TextFieldSize.SMALL);
        textField.setToolTipText(tooltip);
        add(textField);
        add(SBButtonBuilder.createSecondaryButton().setAction(new SelectDirectoryAction()).build());
    }

    public void setValue(String value) {
        textField.setText(value);
    }

    public String getValue() {
        return textField.getText();
    }

    public class SelectDirectoryAction extends AbstractAction {
        public SelectDirectoryAction() {
            super("Browse...");
        }

        public void actionPerformed(ActionEvent e) {
            // The dialog starts at the typed path if there is any text. Otherwise it starts at
            // initialFolder if that is set, and otherwise at null, leaving the choice of start
            // folder to the dialog.
            File currentDirectory;
            if (StringUtils.hasContent(textField.getText())) {
                currentDirectory = new File(textField.getText());
            } else {
                currentDirectory = StringUtils.hasContent(initialFolder) ? new File(initialFolder) : null;
            }

            File file = UISupport.getFileDialogs().openDirectory(this, "Select Directory", currentDirectory);
            // A null result, from cancelling, keeps the current text.
            if (file != null) {
                textField.setText(file.getAbsolutePath());
            }
        }
    }

    public JTextComponent getTextField() {
        return textField;
    }

    public void setInitialFolder(String initialFolder) {
        this.initialFolder = initialFolder;
    }
}
