/*
 * Forwards all three list data events (added, removed and changed intervals) to one abstract
 * update method, so subclasses react to any change of a list model the same way.
 */
package com.eviware.soapui.support;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A ListDataListener that hands every kind of change to update(ListDataEvent).
 */
public abstract class ListDataListenerAdapter implements ListDataListener {
    @Override
    public void intervalAdded(ListDataEvent e) {
        update(e);
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        update(e);
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        update(e);
    }

    protected abstract void update(ListDataEvent e);
}
