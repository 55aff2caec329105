/*
 * A form field for one file path: a text field showing the path next to a Browse button that opens
 * a file dialog and writes the chosen file's absolute path back into the field. getValue and
 * setValue read and write the field text directly, and an optional extension map switches the
 * dialog to a filtered file chooser.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.textfield.TextFieldSize;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Convenience filefield
 */
public class FileFormComponent extends SBPanel implements JFormComponent {
    private JTextField textField;
    /**
     * Used only to find a starting folder for the dialog when the field is empty.
     */
    private AbstractWsdlModelItem<?> modelItem;

    /**
     * Null selects the plain open dialog; when set, it and defaultFilterName are passed to the
     * filtered dialog.
     */
    private Map<String, StringList> extensions = null;
    private String defaultFilterName;

    public FileFormComponent(String accessibleName, String tooltip) {
        super();
        init(accessibleName, tooltip);
    }

    public FileFormComponent(String accessibleName, String tooltip, Map<String, StringList> extensions, String defaultFilterName) {
        this.extensions = extensions;
        this.defaultFilterName = defaultFilterName;
        init(accessibleName, tooltip);
    }

    private void init(String accessibleName, String tooltip) {
        // Two columns: the text field grows to fill the width and the button keeps its own size,
        // with an 8 pixel gap between them.
        setLayout(new MigLayout("wrap 2", "0[grow,fill]8[]0", "0[fill]0"));
        textField = TextFieldFactory.createTextFieldWithSize(TextFieldSize.SMALL);
        textField.setToolTipText(tooltip);
        textField.getAccessibleContext().setAccessibleName(accessibleName);

        add(textField);
        add(SBButtonBuilder
                .createSecondaryButton()
                .setSize(ButtonSize.SMALL)
                .setAction(new SelectFileAction())
                .build());
    }

    public JTextField getTextField() {
        return textField;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes the state to the child components, so the text field and Browse button are
        // enabled or disabled with the panel.
        for (Component c : getComponents()) {
            c.setEnabled(enabled);
        }
    }

    public String getValue() {
        return textField.getText();
    }

    public void setValue(String value) {
        textField.setText(value);
    }

    public void setFile(File file) {
        // Stores the absolute path, so a relative File ends up in the field resolved against the
        // working directory.
        setValue(file.getAbsolutePath());
    }

    public void setModelItem(AbstractWsdlModelItem<?> modelItem) {
        this.modelItem = modelItem;
    }

    public class SelectFileAction extends AbstractAction {
        public SelectFileAction() {
            super("Browse...");
        }

        public void actionPerformed(ActionEvent e) {
            String value = FileFormComponent.this.getValue();
            // The dialog starts at the field's current value when it has content, otherwise at the
            // expanded resource root of the model item.
            String currentFile = StringUtils.hasContent(value) ? value :
                    PathUtils.getExpandedResourceRoot(modelItem);
            String title = "Select File";
            File file;
            if (extensions == null) {
                file = UISupport.getFileDialogs().open(this, title, null, null, currentFile);
            } else {
                file = UISupport.getFileDialogs().openFile(this, title, extensions, defaultFilterName, currentFile);
            }
            // A cancelled dialog returns null and leaves the field unchanged.
            if (file != null) {
                setFile(file);
            }
        }
    }
}
