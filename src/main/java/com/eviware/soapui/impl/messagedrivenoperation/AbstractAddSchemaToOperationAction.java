package com.eviware.soapui.impl.messagedrivenoperation;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Adds a message schema to an operation of a message-driven service. After perform, isCancelled
 * tells whether the user left the dialog without adding one.
 */
public abstract class AbstractAddSchemaToOperationAction<T extends ModelItem> extends AbstractSoapUIAction<T> {
    private boolean cancelled;

    protected AbstractAddSchemaToOperationAction() {
        super("Add Schema", "Adds a message schema to this operation");
    }

    public boolean isCancelled() {
        return cancelled;
    }

    protected void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
