package com.welvitro.ready.core.event;

import com.eviware.soapui.model.ModelItem;

/**
 * Tells that a property of a model item changed.
 */
public class ModelItemUpdateMessage implements ReadyApiMessage {

    private final String propertyName;
    private final Object oldValue;
    private final Object newValue;
    private final String modelItemId;
    private final ModelItemType modelItemType;
    private final ModelItem modelItem;

    public ModelItemUpdateMessage(String propertyName, Object oldValue, Object newValue, String modelItemId,
                                  ModelItemType modelItemType, ModelItem modelItem) {
        this.propertyName = propertyName;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.modelItemId = modelItemId;
        this.modelItemType = modelItemType;
        this.modelItem = modelItem;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public String getModelItemId() {
        return modelItemId;
    }

    public ModelItemType getModelItemType() {
        return modelItemType;
    }

    public ModelItem getModelItem() {
        return modelItem;
    }
}
