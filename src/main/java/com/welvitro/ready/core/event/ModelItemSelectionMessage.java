/*
 * A ReadyApiMessage that describes a selection: the sender, the selected model item and two flags,
 * all final and set in the constructor.
 */
package com.welvitro.ready.core.event;

import com.eviware.soapui.model.ModelItem;

/**
 * Tells that a model item was selected, and who selected it, so the sender can ignore its own
 * message.
 */
public class ModelItemSelectionMessage implements ReadyApiMessage {

    /**
     * Typed as Object so that any sender, whether a UI component or not, can be compared against
     * it.
     */
    private final Object source;
    private final ModelItem itemSelected;
    private final boolean propagateToNavigators;
    private final boolean forceSelect;

    /**
     * Short form with the defaults propagateToNavigators true and forceSelect false, as in new
     * ModelItemSelectionMessage(this, item).
     */
    public ModelItemSelectionMessage(Object source, ModelItem itemSelected) {
        this(source, itemSelected, true, false);
    }

    public ModelItemSelectionMessage(Object source, ModelItem itemSelected, boolean propagateToNavigators, boolean forceSelect) {
        this.source = source;
        this.itemSelected = itemSelected;
        this.propagateToNavigators = propagateToNavigators;
        this.forceSelect = forceSelect;
    }

    public Object getSource() {
        return source;
    }

    public ModelItem getItemSelected() {
        return itemSelected;
    }

    public boolean shouldPropagateToNavigators() {
        return propagateToNavigators;
    }

    public boolean shouldForceSelect() {
        return forceSelect;
    }
}
