package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;

/**
 * Holds the context model item of a target.
 */
public abstract class AbstractPropertyExpansionTarget implements PropertyExpansionTarget {
    private final ModelItem contextModelItem;
    private boolean alwaysShowUpdatePropertyDialog;

    protected AbstractPropertyExpansionTarget(ModelItem contextModelItem) {
        this.contextModelItem = contextModelItem;
    }

    @Override
    public ModelItem getContextModelItem() {
        return contextModelItem;
    }

    /**
     * With this set, a property picked for the target is always offered for update, also when
     * its value is empty.
     */
    public void setAlwaysShowUpdatePropertyDialog(boolean alwaysShowUpdatePropertyDialog) {
        this.alwaysShowUpdatePropertyDialog = alwaysShowUpdatePropertyDialog;
    }

    public boolean isAlwaysShowUpdatePropertyDialog() {
        return alwaysShowUpdatePropertyDialog;
    }
}
