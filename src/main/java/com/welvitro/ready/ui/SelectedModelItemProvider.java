package com.welvitro.ready.ui;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;

import net.engio.mbassy.listener.Handler;

/**
 * Remembers the model item last selected anywhere in the program, as the selection messages on
 * the event bus tell it.
 */
public class SelectedModelItemProvider {
    private static final SelectedModelItemProvider INSTANCE = new SelectedModelItemProvider();

    private volatile ModelItem selectedModelItem;

    private SelectedModelItemProvider() {
        EventBus.getEventBus().register(this);
    }

    public static SelectedModelItemProvider getInstance() {
        return INSTANCE;
    }

    public ModelItem getSelectedModelItem() {
        return selectedModelItem;
    }

    @Handler
    public void handleModelItemSelected(ModelItemSelectionMessage message) {
        selectedModelItem = message.getItemSelected();
    }
}
