/*
 * Carries a failed or canceled run to the transaction log: the outcome text, the test item that
 * ran, the time taken and whether it was canceled, added to the parent item the base message
 * keeps.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

/**
 * Message for a test run that failed or was canceled.
 */
public class TestRunFailedMessage extends TestRunMessage
{
    private final String text;
    private final ModelItem testModelItem;
    private final long timeTaken;
    private final boolean canceled;

    public TestRunFailedMessage( String text, ModelItem parentItem, ModelItem testModelItem, long timeTaken, boolean canceled )
    {
        // The baseline flag is fixed to false, so a failure message never asks for a comparison
        // with a baseline run.
        super( parentItem, false );
        this.text = text;
        this.testModelItem = testModelItem;
        this.timeTaken = timeTaken;
        this.canceled = canceled;
    }

    public String getText()
    {
        return text;
    }

    public ModelItem getTestModelItem()
    {
        return testModelItem;
    }

    public long getTimeTaken()
    {
        return timeTaken;
    }

    public boolean isCanceled()
    {
        return canceled;
    }
}
