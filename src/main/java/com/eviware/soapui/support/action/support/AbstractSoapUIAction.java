/*
 * Holds an action's id, name, description, enabled, default and icon state, and tells registered
 * property listeners of changes to name, description, enabled and icon path so that bound views
 * can update; the default flag changes silently. Applicability defers to shouldBeEnabledFor, which
 * subclasses override. The licence check walks the runtime class chain by reflection on every call
 * to find an annotated perform method, then asks the static licence facade about the module that
 * annotation names.
 */
package com.eviware.soapui.support.action.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.annotation.RequiresLicense;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Method;

/**
 * Base of the application's actions. The id defaults to the simple class name. An action whose
 * perform method is marked with RequiresLicense is licence-bound: isLicenseValid tells whether a
 * valid licence for it is present.
 */
public abstract class AbstractSoapUIAction<T extends ModelItem> implements SoapUIAction<T> {

    /**
     * Fires events with this action as their source and is shared by every setter that notifies.
     */
    private final PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
    private final String id;
    private String name;
    private String description;
    private boolean enabled = true;
    private boolean isDefault;
    private String iconPath;

    public AbstractSoapUIAction(String name, String description) {
        this(null, name, description);
    }

    public AbstractSoapUIAction(String id, String name, String description) {
        // A null id yields the runtime class's simple name, and toString returns that same id.
        this.id = id == null ? getClass().getSimpleName() : id;
        this.name = name;
        this.description = description;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        // PropertyChangeSupport drops the event when old and new values are equal and non-null, so
        // setting the same name twice notifies only once.
        propertySupport.firePropertyChange("name", old, name);
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String old = this.description;
        this.description = description;
        propertySupport.firePropertyChange("description", old, description);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Compared first so an event fires only on a real change, which lets the old value be
        // passed as the negation of the new one.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            propertySupport.firePropertyChange(ENABLED_PROPERTY, !enabled, enabled);
        }
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        // Fires no event, unlike the other setters, so listeners are not told when the default
        // flag changes.
        this.isDefault = isDefault;
    }

    /**
     * The icon shown for the action where its mapping names none; null for none.
     */
    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        String old = this.iconPath;
        this.iconPath = iconPath;
        propertySupport.firePropertyChange("iconPath", old, iconPath);
    }

    /**
     * Subclasses narrow the targets they can be performed on.
     */
    public boolean shouldBeEnabledFor(T target) {
        return true;
    }

    @Override
    public boolean applies(T target) {
        // Applicability and enabling share one rule, so overriding shouldBeEnabledFor changes
        // both.
        return shouldBeEnabledFor(target);
    }

    /**
     * False when perform is marked with RequiresLicense and no valid licence for its module is
     * present.
     */
    public boolean isLicenseValid() {
        // Searched afresh on every call; no result is cached.
        RequiresLicense requiresLicense = findRequiresLicense();
        if (requiresLicense == null) {
            return true;
        }
        LicensedModule module = requiresLicense.module();
        return StaticLicenseFacade.isValidLicensePresent(module);
    }

    private RequiresLicense findRequiresLicense() {
        // Starts at the runtime class and climbs toward this base, stopping before it, so an
        // annotated perform in the most derived class wins over one in a superclass. Within a
        // single class, getDeclaredMethods gives no fixed order, so which of several annotated
        // perform overloads is found is not determined.
        for (Class<?> type = getClass(); type != null && type != AbstractSoapUIAction.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals("perform") && method.isAnnotationPresent(RequiresLicense.class)) {
                    return method.getAnnotation(RequiresLicense.class);
                }
            }
        }
        // No annotated perform was found below this base, so the action needs no licence.
        return null;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.removePropertyChangeListener(listener);
    }

    @Override
    public String toString() {
        // Prints the id rather than the name wherever the action is logged or listed.
        return getId();
    }
}
