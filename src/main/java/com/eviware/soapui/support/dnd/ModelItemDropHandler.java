package com.eviware.soapui.support.dnd;

import com.eviware.soapui.model.ModelItem;

/**
 * Does what dropping one kind of model item on another means.
 */
public interface ModelItemDropHandler<S extends ModelItem, T extends ModelItem> {
    boolean canHandle(ModelItem source, ModelItem target);

    /**
     * The drop action is DnDConstants.ACTION_COPY or ACTION_MOVE.
     */
    boolean canDrop(S source, T target, int dropAction);

    void drop(S source, T target, int dropAction);
}
