package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Base of the messages a test run posts for the transaction log: the item whose view shows the
 * run, and whether the run is compared with a baseline run.
 */
public abstract class TestRunMessage implements ReadyApiMessage
{
    private final ModelItem parentItem;
    private final boolean useBaseline;

    protected TestRunMessage( ModelItem parentItem, boolean useBaseline )
    {
        this.parentItem = parentItem;
        this.useBaseline = useBaseline;
    }

    public ModelItem getParentItem()
    {
        return parentItem;
    }

    public boolean isUseBaseline()
    {
        return useBaseline;
    }
}
