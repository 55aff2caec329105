/*
 * Turns action groups of the registry into Swing action lists. buildActionList hands a single item
 * to ActionListBuilder.buildActions. buildMultiActionList picks the group named after the first
 * item's simple class name plus Actions, and wraps each multi action that applies to all items.
 * buildActionsForGroup wraps each mapping of a named group in a SwingActionDelegate and turns null
 * mappings into separators.
 */
package com.eviware.soapui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.SoapUIMultiAction;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.welvitro.ready.core.Registries;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Builds action lists from the action groups of the action registry: a SwingActionDelegate for
 * each mapping bound to the model item, separators where the group has them.
 */
public class SoapUIActionListBuilder implements ActionListBuilder {

    @Override
    public ActionList buildActionList(ModelItem modelItem) {
        return ActionListBuilder.buildActions(modelItem);
    }

    /**
     * The multi actions of the first item's group that apply to all items.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ActionList buildMultiActionList(ModelItem[] modelItems) {
        DefaultActionList actions = new DefaultActionList();
        // With no items there is no class to name a group, so the list stays empty.
        if (modelItems.length == 0) {
            return actions;
        }
        // A first item of class Foo looks up FooActions; the classes of the other items are not
        // consulted.
        SoapUIActionGroup group = Registries.getActionRegistry().getActionGroup(
                modelItems[0].getClass().getSimpleName() + "Actions");
        if (group == null) {
            return actions;
        }
        for (SoapUIActionMapping<? extends ModelItem> mapping : group.getActionMappings()) {
            // Null mappings and actions that are not multi actions are skipped; applies judges the
            // whole array at once.
            if (mapping != null && mapping.getAction() instanceof SoapUIMultiAction multiAction && multiAction.applies(modelItems)) {
                // Each entry captures the items array and its mapping, and performs on them with
                // the mapping's parameter when triggered.
                actions.addAction(new AbstractAction(mapping.getName()) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        multiAction.perform(modelItems, mapping.getParam());
                    }
                });
            }
        }
        return actions;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ActionList buildActionsForGroup(String actionGroupId, ModelItem modelItem, boolean forNavigator) {
        SoapUIActionGroup group = Registries.getActionRegistry().getActionGroup(actionGroupId);
        // An unknown group gives an unnamed, empty list.
        DefaultActionList actions = new DefaultActionList(group == null ? null : group.getName());
        if (group == null) {
            return actions;
        }
        for (SoapUIActionMapping mapping : group.getActionMappings()) {
            if (mapping == null) {
                // No separator is added while the list is still empty, so leading null mappings
                // leave no mark.
                if (actions.getActionCount() > 0) {
                    actions.addSeparator();
                }
                continue;
            }
            SwingActionDelegate delegate = new SwingActionDelegate(mapping, modelItem);
            boolean applies = delegate.getTarget() != null;
            // A delegate without a target does not apply to this item: navigator lists drop it,
            // and other lists show it disabled.
            if (forNavigator && !applies) {
                continue;
            }
            delegate.setEnabled(delegate.isEnabled() && applies);
            actions.addAction(delegate, mapping.isDefault());
        }
        return actions;
    }
}
