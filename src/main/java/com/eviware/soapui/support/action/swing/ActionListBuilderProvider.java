package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.model.ModelItem;

import java.util.List;

/**
 * Picks the action list builder for a model item: the first special builder made for the item's
 * type, otherwise the default builder.
 */
public class ActionListBuilderProvider {

    private final List<TypedActionListBuilder> specialBuilders;
    private final ActionListBuilder defaultBuilder;

    public ActionListBuilderProvider(List<TypedActionListBuilder> specialBuilders, ActionListBuilder defaultBuilder) {
        this.specialBuilders = specialBuilders;
        this.defaultBuilder = defaultBuilder;
    }

    public ActionListBuilder getActionListBuilder(ModelItem modelItem) {
        for (TypedActionListBuilder builder : specialBuilders) {
            if (builder.getModelItemType().isInstance(modelItem)) {
                return builder;
            }
        }
        return defaultBuilder;
    }

    /**
     * An action list builder made for one type of model item.
     */
    public interface TypedActionListBuilder extends ActionListBuilder {

        Class<? extends ModelItem> getModelItemType();
    }
}
