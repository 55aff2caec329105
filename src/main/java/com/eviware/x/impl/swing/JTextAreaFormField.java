/*
 * Wraps a 4-row, 30-column text area in a scroll pane and uses its text as the field value. Change
 * events come from the document listener, but setValue raises the updating flag so programmatic
 * changes are not reported. oldValue is still tracked during them, so the next user edit reports
 * the text that setValue left as its previous value.
 */
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.x.form.XFormTextField;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * A multi-line text field in a scroll pane.
 */
public class JTextAreaFormField extends AbstractSwingXFormField<JScrollPane> implements XFormTextField {
    private final JTextArea textArea;
    /**
     * True only while setValue writes the text; setText may fire several document events and every
     * one is suppressed while this is set.
     */
    private boolean updating;
    private String oldValue;

    public JTextAreaFormField() {
        this(new JTextArea(4, 30));
    }

    private JTextAreaFormField(JTextArea textArea) {
        super(new CommonJScrollPane(textArea));
        this.textArea = textArea;
        textArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                String text = textArea.getText();
                // Only the event is skipped during setValue; oldValue below is updated either way.
                if (!updating) {
                    fireValueChanged(text, oldValue);
                }
                oldValue = text;
            }
        });
    }

    public JTextArea getTextArea() {
        return textArea;
    }

    public void setValue(String value) {
        // The flag must be cleared after setText returns, or user edits would stay unreported.
        updating = true;
        textArea.setText(value);
        updating = false;
    }

    public String getValue() {
        return textArea.getText();
    }

    public void setWidth(int columns) {
        textArea.setColumns(columns);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textArea.setEnabled(enabled);
    }

    @Override
    public void setToolTip(String tooltip) {
        super.setToolTip(tooltip);
        textArea.setToolTipText(tooltip);
    }

    @Override
    public boolean isMultiRow() {
        return true;
    }
}
