package com.eviware.soapui.support.editor;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * One way of showing and editing an Editor's document, shown as one of the editor's tabs.
 */
public interface EditorView<T extends EditorDocument> {

    String getTitle();

    String getViewId();

    JComponent getComponent();

    T getDocument();

    void setDocument(T document);

    void setEditable(boolean enabled);

    /**
     * Writes pending edits to the document; false when they could not be written. Silent saves
     * report no errors to the user.
     */
    boolean saveDocument(boolean silent);

    /**
     * Called when the view becomes the shown one, with the location the previous view was at.
     */
    boolean activate(EditorLocation<T> location);

    /**
     * Called when another view is about to be shown; false keeps this view shown.
     */
    boolean deactivate();

    boolean isActive();

    EditorLocation<T> getEditorLocation();

    void setLocation(EditorLocation<T> location);

    void requestFocus();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void release();
}
