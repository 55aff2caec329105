package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;

import java.beans.PropertyChangeListener;

/**
 * An action that is performed on a model item (the target) with an optional parameter. Actions
 * are registered by id in the SoapUIActionRegistry and shown through SwingActionDelegates.
 */
public interface SoapUIAction<T extends ModelItem> {

    String ENABLED_PROPERTY = "enabled";

    String getId();

    String getName();

    String getDescription();

    boolean isEnabled();

    boolean isDefault();

    /**
     * Whether the action can be performed on this target now.
     */
    boolean applies(T target);

    void perform(T target, Object param);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
