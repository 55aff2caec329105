package com.eviware.soapui.support.action.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIMultiAction;

/**
 * Base of actions that work on one target or on several selected targets. Performing on one
 * target performs on an array of it; the icon path is shown where the action is listed.
 */
public abstract class AbstractSoapUIMultiAction<T extends ModelItem> extends AbstractSoapUIAction<T> implements SoapUIMultiAction<T> {

    private final String iconPath;

    public AbstractSoapUIMultiAction(String name, String description, String iconPath) {
        super(name, description);
        this.iconPath = iconPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void perform(T target, Object param) {
        T[] targets = (T[]) java.lang.reflect.Array.newInstance(target.getClass(), 1);
        targets[0] = target;
        perform(targets, param);
    }

    @Override
    public boolean applies(T[] targets) {
        for (T target : targets) {
            if (!applies(target)) {
                return false;
            }
        }
        return targets.length > 0;
    }

    /**
     * An action with its own id (by default the id is the class's simple name).
     */
    public AbstractSoapUIMultiAction(String id, String name, String description, String iconPath) {
        super(id, name, description);
        this.iconPath = iconPath;
    }
}
