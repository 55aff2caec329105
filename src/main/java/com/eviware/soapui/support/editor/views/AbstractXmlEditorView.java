/*
 * Provides the shared state of a view in an XML editor: its title, id, editor, current document,
 * active flag and location. setDocument moves this view's listener from the old document to the
 * new one and announces the swap. propertyChange forwards the document's own DOCUMENT_PROPERTY
 * events, so listeners of the view see both a replaced document and a changed one under a single
 * name. activate and deactivate only toggle the flag and always report success; release detaches
 * the view from its document.
 */
package com.eviware.soapui.support.editor.views;

import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base of the views of an XmlEditor. It follows the document it is given and passes the
 * document's changes on to its own listeners as DOCUMENT_PROPERTY.
 */
public abstract class AbstractXmlEditorView<T extends XmlDocument> implements EditorView<T>, PropertyChangeListener {
    /**
     * Events fired through this support carry the view as their source.
     */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private final String title;
    private final XmlEditor<T> editor;
    private final String viewId;
    private T document;
    private boolean active;
    private EditorLocation<T> location;

    public AbstractXmlEditorView(String title, XmlEditor<T> editor, String viewId) {
        this.title = title;
        this.editor = editor;
        this.viewId = viewId;
    }

    public String getTitle() {
        return title;
    }

    public String getViewId() {
        return viewId;
    }

    public XmlEditor<T> getEditor() {
        return editor;
    }

    public T getDocument() {
        return document;
    }

    public void setDocument(T document) {
        // The old document is kept so the listener can be removed from it and it can be sent as
        // the event's old value.
        T oldDocument = this.document;
        if (oldDocument != null) {
            oldDocument.removePropertyChangeListener(this);
        }
        this.document = document;
        if (document != null) {
            document.addPropertyChangeListener(this);
        }
        // PropertyChangeSupport skips equal non-null values, so setting the same document again
        // fires nothing, while setting null when it is already null still fires.
        propertyChangeSupport.firePropertyChange(EditorDocument.DOCUMENT_PROPERTY, oldDocument, document);
    }

    /**
     * Lets subclasses fire their own properties to the same listeners.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Only DOCUMENT_PROPERTY is relayed; other events of the document are ignored here.
        if (evt.getPropertyName().equals(EditorDocument.DOCUMENT_PROPERTY)) {
            propertyChangeSupport.firePropertyChange(EditorDocument.DOCUMENT_PROPERTY, evt.getOldValue(),
                    evt.getNewValue());
        }
    }

    public boolean activate(EditorLocation<T> location) {
        active = true;
        // A null location keeps the previous one.
        if (location != null) {
            setLocation(location);
        }
        return true;
    }

    public boolean deactivate() {
        active = false;
        return true;
    }

    public boolean isActive() {
        return active;
    }

    public EditorLocation<T> getEditorLocation() {
        return location;
    }

    public void setLocation(EditorLocation<T> location) {
        this.location = location;
    }

    public void requestFocus() {
        // Relies on the subclass's getComponent; focus is requested only within the current
        // window.
        getComponent().requestFocusInWindow();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void release() {
        if (document != null) {
            document.removePropertyChangeListener(this);
            // The document is dropped without firing DOCUMENT_PROPERTY, so listeners are not told
            // of it.
            document = null;
        }
    }
}
