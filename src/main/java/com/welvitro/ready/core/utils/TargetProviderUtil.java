package com.welvitro.ready.core.utils;

import com.eviware.soapui.model.ModelItem;

/**
 * Finds the model item of a given type at or above a selected item.
 */
public final class TargetProviderUtil {

    private TargetProviderUtil() {
    }

    public static <T> T getModelItemForType(ModelItem modelItem, Class<T> type) {
        for (ModelItem item = modelItem; item != null; item = item.getParent()) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        return null;
    }
}
