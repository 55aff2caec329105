package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

import java.util.List;

/**
 * Message posted after a run has been stored: the differences from the baseline run, if one
 * existed.
 */
public class AfterTestRunMessage extends TestRunMessage
{
    private final boolean baselineFound;
    private final List<?> diffs;

    public AfterTestRunMessage( ModelItem parentItem, boolean baselineFound, List<?> diffs, boolean useBaseline )
    {
        super( parentItem, useBaseline );
        this.baselineFound = baselineFound;
        this.diffs = diffs;
    }

    public boolean isBaselineFound()
    {
        return baselineFound;
    }

    public List<?> getDiffs()
    {
        return diffs;
    }
}
