package com.eviware.soapui.support.components;

import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A titled panel shown by a JInspectorPanel beside its main content. Changes of its title,
 * description, icon and enabled state are announced to property change listeners.
 */
public interface Inspector {
    String TITLE_PROPERTY = "title";
    String DESCRIPTION_PROPERTY = "description";
    String ICON_PROPERTY = "icon";
    String ENABLED_PROPERTY = "enabled";

    JComponent getComponent();

    String getTitle();

    String getDescription();

    Icon getIcon();

    String getInspectorId();

    /**
     * The help page of this inspector, or null when it has none.
     */
    String getHelpLink();

    boolean isEnabled();

    void release();

    void activate();

    void deactivate();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * Whether the current licence allows using this inspector.
     */
    boolean licensedToUse();

    /**
     * Whether this inspector is one that needs a licence at all.
     */
    boolean licenseNeededToUse();
}
