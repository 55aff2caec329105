/*
 * Holds the editor text in a field and reports each setEditorText as a "text" property change to
 * listeners registered on the shared PropertyChangeSupport.
 */
package com.eviware.soapui.support;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * An editor model that keeps its text and tells listeners about changes.
 */
public abstract class AbstractEditorModel implements EditorModel {
    protected final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    protected String text;

    @Override
    public String getEditorText() {
        return text;
    }

    @Override
    public void setEditorText(String text) {
        String old = this.text;
        this.text = text;
        // PropertyChangeSupport skips the event when old and new text are equal and non-null, so
        // setting the same text twice notifies once.
        changeSupport.firePropertyChange("text", old, text);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
