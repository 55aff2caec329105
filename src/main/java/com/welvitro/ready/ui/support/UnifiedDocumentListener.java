/*
 * Routes insert, remove and attribute-change events to the one abstract method, documentUpdated,
 * so subclasses implement a single method.
 */
package com.welvitro.ready.ui.support;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A document listener with one method for every kind of change.
 */
public abstract class UnifiedDocumentListener implements DocumentListener {

    public abstract void documentUpdated(DocumentEvent e);

    @Override
    public void insertUpdate(DocumentEvent e) {
        documentUpdated(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        documentUpdated(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // changedUpdate reports attribute changes, so documentUpdated may run even when the text
        // itself is unchanged.
        documentUpdated(e);
    }
}
