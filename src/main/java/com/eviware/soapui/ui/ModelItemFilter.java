package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;

/**
 * Decides which model items a tree shows.
 */
public interface ModelItemFilter {
    boolean accepts(ModelItem modelItem);
}
