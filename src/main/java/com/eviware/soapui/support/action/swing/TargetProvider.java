package com.eviware.soapui.support.action.swing;

import com.eviware.soapui.model.ModelItem;

/**
 * Supplies the target of a SwingActionDelegate when it is performed, for actions whose target
 * follows a selection.
 */
public interface TargetProvider<T extends ModelItem> {

    T getTargetModelItem();
}
