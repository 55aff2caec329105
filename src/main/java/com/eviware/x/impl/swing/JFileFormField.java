/*
 * Wraps a file or folder picker component and exposes its path text as the field value. Values are
 * set and read through the component's JFormComponent interface, while change events come from the
 * text field inside it. Each document update reports the current text against the text seen at the
 * previous update.
 */
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.components.DirectoryFormComponent;
import com.eviware.soapui.support.components.FileFormComponent;
import com.eviware.soapui.support.components.JFormComponent;
import com.eviware.x.form.XFormTextField;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * A path field with a browse button, for a file or for a folder.
 */
public class JFileFormField extends AbstractSwingXFormField<JComponent> implements XFormTextField {
    private final JTextComponent textField;
    /**
     * Text at the previous document update; null before the first, so the first event reports a
     * null old value.
     */
    private String oldValue;

    public JFileFormField(String name, String tooltip, boolean folder) {
        super(folder ? new DirectoryFormComponent(tooltip) : new FileFormComponent(name, tooltip));
        // The cast depends on the component chosen in the super call, so the two folder tests must
        // stay in step.
        textField = folder ? ((DirectoryFormComponent) getComponent()).getTextField()
                : ((FileFormComponent) getComponent()).getTextField();
        textField.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                String text = textField.getText();
                fireValueChanged(text, oldValue);
                oldValue = text;
            }
        });
    }

    public void setValue(String value) {
        ((JFormComponent) getComponent()).setValue(value);
    }

    public String getValue() {
        return ((JFormComponent) getComponent()).getValue();
    }

    public void setWidth(int columns) {
        // Only a single-line JTextField takes a column count; for any other text component the
        // call does nothing.
        if (textField instanceof JTextField) {
            ((JTextField) textField).setColumns(columns);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
    }
}
