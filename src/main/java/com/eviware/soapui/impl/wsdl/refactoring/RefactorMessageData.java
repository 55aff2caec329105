package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.support.editor.xml.support.ValidationError;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One message (a request or response) being refactored: its content before the refactoring, its
 * refactored content (null until there is one), whether the user edited that by hand, the error
 * of the last refactoring attempt and the validation errors of the old content against the new
 * definition. Listeners are told of "content" and "error" changes.
 */
public class RefactorMessageData {

    public static final String CONTENT_PROPERTY = "content";
    public static final String ERROR_PROPERTY = "error";

    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private final String oldContent;
    private final List<ValidationError> xmlErrors;
    private String content;
    private String error;
    private boolean changedManually;

    public RefactorMessageData(String oldContent, List<ValidationError> xmlErrors) {
        this.oldContent = oldContent;
        this.xmlErrors = xmlErrors == null ? new ArrayList<>() : new ArrayList<>(xmlErrors);
    }

    public String getOldContent() {
        return oldContent;
    }

    /**
     * The refactored content, or null when the message has not been refactored yet.
     */
    public String getContent() {
        return content;
    }

    /**
     * Keeps content the user edited by hand; from then on the message counts as changed manually.
     */
    public void setContent(String content) {
        String old = this.content;
        this.content = content;
        changedManually = true;
        propertyChangeSupport.firePropertyChange(CONTENT_PROPERTY, old, content);
    }

    public boolean isChangedManually() {
        return changedManually;
    }

    public String getError() {
        return error;
    }

    /**
     * Sets or (with null) clears the error of the message.
     */
    public void setError(String error) {
        String old = this.error;
        this.error = error;
        propertyChangeSupport.firePropertyChange(ERROR_PROPERTY, old, error);
    }

    public List<ValidationError> getXmlErrors() {
        return Collections.unmodifiableList(xmlErrors);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
}
