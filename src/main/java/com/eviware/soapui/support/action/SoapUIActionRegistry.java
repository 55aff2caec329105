package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the application's actions by id and its action groups (menus, popups, toolbars) by id.
 */
public class SoapUIActionRegistry {

    private final Map<String, SoapUIAction<? extends ModelItem>> actions = new LinkedHashMap<>();
    private final Map<String, SoapUIActionGroup> actionGroups = new LinkedHashMap<>();

    public void addAction(SoapUIAction<? extends ModelItem> action) {
        actions.put(action.getId(), action);
    }

    public void removeAction(String actionId) {
        actions.remove(actionId);
    }

    public SoapUIAction getAction(String actionId) {
        return actions.get(actionId);
    }

    public void addActionGroup(SoapUIActionGroup actionGroup) {
        actionGroups.put(actionGroup.getId(), actionGroup);
    }

    public SoapUIActionGroup getActionGroup(String groupId) {
        return actionGroups.get(groupId);
    }

    /**
     * Performs the action with the given id on the target; returns false when no such action is
     * registered.
     */
    @SuppressWarnings("unchecked")
    public boolean performAction(String actionId, ModelItem target, Object param) {
        SoapUIAction<ModelItem> action = (SoapUIAction<ModelItem>) actions.get(actionId);
        if (action == null) {
            return false;
        }
        action.perform(target, param);
        return true;
    }
}
