/*
 * Wraps one action with per-placement overrides: the getters for name, description and icon path
 * return the value set here when it is non-null and otherwise ask the wrapped action, so setting
 * an override back to null restores the action's own value. Every setter except setSource returns
 * the mapping itself, so overrides can be chained right after construction. The enabled flag, key
 * stroke, param and source are held only here, while the default flag is combined with the
 * action's.
 */
package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Places an action in an action group, with the name, description, icon, key stroke and
 * parameter that the group shows it with. The name and description fall back to the action's.
 */
public class SoapUIActionMapping<T extends ModelItem> {

    /**
     * Fixed at construction and read on each delegating call, so later changes to the action's own
     * name or description show through wherever no override is set.
     */
    private final SoapUIAction<T> action;
    private String name;
    private String description;
    private String iconPath;
    private String keyStroke;
    private Object param;
    /**
     * Independent of the action's own enabled flag; isEnabled reports only this one.
     */
    private boolean enabled = true;
    /**
     * Can only add default status: isDefault ORs it with the action's flag, so setting false here
     * cannot clear an action that is itself default.
     */
    private boolean isDefault;
    private Object source;

    public SoapUIActionMapping(SoapUIAction<T> action) {
        this.action = action;
    }

    public SoapUIActionMapping(SoapUIAction<T> action, String keyStroke, String iconPath, Object param) {
        this.action = action;
        this.keyStroke = keyStroke;
        this.iconPath = iconPath;
        this.param = param;
    }

    public SoapUIAction<T> getAction() {
        return action;
    }

    public String getActionId() {
        return action.getId();
    }

    public String getName() {
        return name == null ? action.getName() : name;
    }

    public SoapUIActionMapping<T> setName(String name) {
        this.name = name;
        return this;
    }

    public String getDescription() {
        return description == null ? action.getDescription() : description;
    }

    public SoapUIActionMapping<T> setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getIconPath() {
        // Falls back only when the action extends AbstractSoapUIAction, the one type here known to
        // carry an icon; any other action with no icon set here yields null.
        return iconPath == null && action instanceof AbstractSoapUIAction<?> abstractAction ? abstractAction.getIconPath() : iconPath;
    }

    public SoapUIActionMapping<T> setIconPath(String iconPath) {
        this.iconPath = iconPath;
        return this;
    }

    public String getKeyStroke() {
        return keyStroke;
    }

    public SoapUIActionMapping<T> setKeyStroke(String keyStroke) {
        this.keyStroke = keyStroke;
        return this;
    }

    public Object getParam() {
        return param;
    }

    public SoapUIActionMapping<T> setParam(Object param) {
        this.param = param;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SoapUIActionMapping<T> setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isDefault() {
        return isDefault || action.isDefault();
    }

    public SoapUIActionMapping<T> setDefault(boolean isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    /**
     * Where the action is started from (a menu, a toolbar), for actions that act on it.
     */
    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        // Returns nothing, unlike the other setters, so it cannot end a chain of calls.
        this.source = source;
    }
}
