package com.eviware.soapui.impl.wsdl.refactoring;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The choices that hold for a whole refactoring of a project's messages to a new definition, such
 * as whether the refactored messages are pretty printed.
 */
public class RefactoringData {

    public static final String PRETTY_PRINT_PROPERTY = "prettyPrint";

    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private boolean prettyPrint;

    public RefactoringData(boolean prettyPrint) {
        this.prettyPrint = prettyPrint;
    }

    public boolean isPrettyPrint() {
        return prettyPrint;
    }

    /**
     * Tells the listeners, so the messages can be refactored again in the new format.
     */
    public void setPrettyPrint(boolean prettyPrint) {
        boolean old = this.prettyPrint;
        this.prettyPrint = prettyPrint;
        propertyChangeSupport.firePropertyChange(PRETTY_PRINT_PROPERTY, old, prettyPrint);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
}
