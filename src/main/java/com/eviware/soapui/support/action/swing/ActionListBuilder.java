package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.SoapUIActionListBuilder;
import com.eviware.soapui.model.ModelItem;

/**
 * Builds the action lists (popups, menus) of model items from the registered action groups. A
 * model item's own group is named after its class: "WsdlProjectProActions".
 */
public interface ActionListBuilder {

    ActionList buildActionList(ModelItem modelItem);

    ActionList buildMultiActionList(ModelItem[] modelItems);

    static ActionList buildActions(ModelItem modelItem) {
        return buildActions(modelItem, "", true);
    }

    /**
     * The actions of the item's own group (or its nearest superclass's) with the suffix added to its name.
     */
    static ActionList buildActions(ModelItem modelItem, String suffix, boolean forNavigator) {
        return buildActions(SoapUIActionListBuilder.groupIdOf(modelItem, suffix), modelItem, forNavigator);
    }

    /**
     * The actions of the group bound to the item. For the navigator, actions that do not apply to
     * the item are left out; elsewhere they are listed disabled.
     */
    static ActionList buildActions(String actionGroupId, ModelItem modelItem, boolean forNavigator) {
        return SoapUIActionListBuilder.buildActionsForGroup(actionGroupId, modelItem, forNavigator);
    }

    static ActionList buildMultiActions(ModelItem[] modelItems) {
        return new SoapUIActionListBuilder().buildMultiActionList(modelItems);
    }
}
