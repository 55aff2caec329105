package com.eviware.soapui;

import com.eviware.soapui.impl.wsdl.actions.testcase.AddWsdlTestStepAction;
import com.eviware.soapui.impl.wsdl.actions.teststep.InsertWsdlTestStepAction;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.SoapUIMultiAction;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.ActionSupport;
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
        if (modelItems.length == 0) {
            return actions;
        }
        SoapUIActionGroup group = Registries.getActionRegistry().getActionGroup(groupIdOf(modelItems[0], ""));
        if (group == null) {
            return actions;
        }
        for (SoapUIActionMapping<? extends ModelItem> mapping : group.getActionMappings()) {
            if (mapping != null && mapping.getAction() instanceof SoapUIMultiAction multiAction && multiAction.applies(modelItems)) {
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

    /**
     * The group of the item's class, or of its nearest superclass that has one (all test steps
     * share "WsdlTestStepActions" unless their own class has a group): "&lt;simple name&gt;Actions".
     */
    public static String groupIdOf(ModelItem modelItem, String suffix) {
        for (Class<?> type = modelItem.getClass(); type != null; type = type.getSuperclass()) {
            if (Registries.getActionRegistry().getActionGroup(type.getSimpleName() + "Actions" + suffix) != null) {
                return type.getSimpleName() + "Actions" + suffix;
            }
        }
        return modelItem.getClass().getSimpleName() + "Actions" + suffix;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ActionList buildActionsForGroup(String actionGroupId, ModelItem modelItem, boolean forNavigator) {
        SoapUIActionGroup group = Registries.getActionRegistry().getActionGroup(actionGroupId);
        DefaultActionList actions = new DefaultActionList(group == null ? null : group.getName());
        if (group == null) {
            return actions;
        }
        // A separator is added before the next shown action only, so none ends the list.
        boolean separator = false;
        for (SoapUIActionMapping mapping : group.getActionMappings()) {
            if (mapping == null) {
                separator = actions.getActionCount() > 0;
                continue;
            }
            SwingActionDelegate delegate = new SwingActionDelegate(mapping, modelItem);
            boolean applies = delegate.getTarget() != null;
            if (forNavigator && !applies) {
                continue;
            }
            delegate.setEnabled(delegate.isEnabled() && applies);
            if (separator) {
                actions.addSeparator();
                separator = false;
            }
            if (mapping.getParam() == null
                    && (mapping.getAction() instanceof AddWsdlTestStepAction || mapping.getAction() instanceof InsertWsdlTestStepAction)) {
                // The step actions take the factory of the step type: a submenu of the types.
                DefaultActionList steps = new DefaultActionList(mapping.getName());
                for (WsdlTestStepFactory factory : WsdlTestStepRegistry.getInstance().getFactories()) {
                    if (factory.canCreate()) {
                        steps.addAction(new SwingActionDelegate(new SoapUIActionMapping(mapping.getAction(), null, null, factory)
                                .setName(factory.getTestStepName()).setDescription(factory.getTestStepDescription()), modelItem));
                    }
                }
                actions.addAction(new ActionSupport.ActionListAction(steps));
                continue;
            }
            actions.addAction(delegate, mapping.isDefault());
        }
        return actions;
    }
}
