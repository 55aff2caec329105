/*
 * Routes insert, remove and attribute-change events alike to one abstract update method with the
 * changed document, and offers a helper that reads the document's full text.
 */
package com.eviware.soapui.support;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * A DocumentListener that hands every kind of change to update(Document).
 */
public abstract class DocumentListenerAdapter implements DocumentListener {
    @Override
    public void insertUpdate(DocumentEvent e) {
        update(e.getDocument());
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        update(e.getDocument());
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        update(e.getDocument());
    }

    public abstract void update(Document document);

    protected String getText(Document document) {
        try {
            // Reading from 0 to getLength covers exactly the whole document, so a
            // BadLocationException is not expected and is rethrown unchecked instead of declared.
            return document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
