package com.eviware.soapui.ready;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The panel builders of the model item types. A model item gets the builder of its own class,
 * else of the nearest superclass, else of the first interface that has one; null when none does.
 */
public class ReadyApiPanelBuilderRegistry {

    private final Map<Class<?>, PanelBuilder<? extends ModelItem>> builders = new LinkedHashMap<>();

    public <T extends ModelItem> void register(Class<T> modelItemType, PanelBuilder<? super T> panelBuilder) {
        builders.put(modelItemType, panelBuilder);
    }

    /**
     * Registers a panel builder for the type of model item that its {@link PluginPanelBuilder}
     * annotation names.
     */
    public void register(PanelBuilder<?> panelBuilder) {
        builders.put(panelBuilder.getClass().getAnnotation(PluginPanelBuilder.class).targetModelItem(), panelBuilder);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModelItem> PanelBuilder<T> getPanelBuilder(T modelItem) {
        if (modelItem == null) {
            return null;
        }
        for (Class<?> type = modelItem.getClass(); type != null; type = type.getSuperclass()) {
            PanelBuilder<? extends ModelItem> builder = builders.get(type);
            if (builder != null) {
                return (PanelBuilder<T>) builder;
            }
        }
        for (Map.Entry<Class<?>, PanelBuilder<? extends ModelItem>> entry : builders.entrySet()) {
            if (entry.getKey().isInterface() && entry.getKey().isInstance(modelItem)) {
                return (PanelBuilder<T>) entry.getValue();
            }
        }
        return null;
    }
}
