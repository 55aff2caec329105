/*
 * Label for a transaction log entry that also exposes, through TestItemComponent, whether the
 * entry is a diff and the object it belongs to; both are fixed at construction.
 */
package com.welvitro.ready.history.ui.logitem;

import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.style.gradient.TestItemComponent;

public class TransactionLogMessageLabel extends SBLabel implements TestItemComponent
{
    private final boolean diff;
    private final Object associatedItem;

    public TransactionLogMessageLabel(String text, boolean diff, Object associatedItem)
    {
        super(text);
        this.diff = diff;
        this.associatedItem = associatedItem;
    }

    @Override
    public boolean isDiff()
    {
        return diff;
    }

    @Override
    public Object getAssociatedItem()
    {
        return associatedItem;
    }
}
