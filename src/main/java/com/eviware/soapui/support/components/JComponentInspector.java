/*
 * Holds a component together with a title, description, icon, enabled flag and help link. The
 * setters for title, description, icon and enabled fire the Inspector property names through one
 * PropertyChangeSupport. The id is fixed from the constructor's title, so later setTitle calls do
 * not change it. activate and deactivate do nothing here, and both licence checks always allow
 * use. release drops every listener.
 */
package com.eviware.soapui.support.components;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * An inspector showing a given component. Its id is its first title; it needs no licence.
 */
public class JComponentInspector<T extends JComponent> implements Inspector {
    /**
     * Events report this inspector as their source.
     */
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private final String inspectorId;
    private T component;
    private String title;
    private String description;
    private Icon icon;
    private boolean enabled;
    private String helpLink;

    public JComponentInspector(T component, String title, String description, boolean enabled) {
        this.component = component;
        this.title = title;
        // Captured once, so lookups by id keep working after the title is changed.
        this.inspectorId = title;
        this.description = description;
        this.enabled = enabled;
    }

    public T getComponent() {
        return component;
    }

    protected void setComponent(T component) {
        this.component = component;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String oldTitle = this.title;
        this.title = title;
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null,
        // so setting "A" twice fires one event.
        propertyChangeSupport.firePropertyChange(TITLE_PROPERTY, oldTitle, title);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String oldDescription = this.description;
        this.description = description;
        propertyChangeSupport.firePropertyChange(DESCRIPTION_PROPERTY, oldDescription, description);
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        Icon oldIcon = this.icon;
        this.icon = icon;
        propertyChangeSupport.firePropertyChange(ICON_PROPERTY, oldIcon, icon);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        boolean oldEnabled = this.enabled;
        this.enabled = enabled;
        // Booleans are boxed; only a real change of the flag reaches listeners.
        propertyChangeSupport.firePropertyChange(ENABLED_PROPERTY, oldEnabled, enabled);
    }

    public String getInspectorId() {
        return inspectorId;
    }

    public String getHelpLink() {
        return helpLink;
    }

    public void setHelpLink(String helpLink) {
        // No event is fired for the help link, unlike the other setters.
        this.helpLink = helpLink;
    }

    public void release() {
        // The listener array is a snapshot, so removing listeners inside the loop is fine.
        for (PropertyChangeListener listener : propertyChangeSupport.getPropertyChangeListeners()) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * These are hooks for subclasses; JFocusableComponentInspector overrides activate to move the
     * focus.
     */
    public void activate() {
    }

    public void deactivate() {
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public boolean licensedToUse() {
        return true;
    }

    public boolean licenseNeededToUse() {
        return false;
    }
}
