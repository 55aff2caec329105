package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;

/**
 * The filter of a navigator tree; canExclude tells whether all items of a class may be left out
 * without asking accepts for each.
 */
public interface NavigatorModelItemFilter extends ModelItemFilter {
    boolean canExclude(Class<? extends ModelItem> modelItemClass);
}
