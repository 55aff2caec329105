/*
 * Carries a finished run to the transaction log: its text, the execution id its stored results are
 * filed under, the test item that ran and the time taken, all fixed when the message is built.
 */
package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;

/**
 * Message for a test run that finished, with the execution id under which its results are kept.
 */
public class TestRunStoppedMessage extends TestRunMessage
{
    private final String text;
    private final String executionId;
    private final ModelItem testModelItem;
    private final long timeTaken;

    public TestRunStoppedMessage( String text, ModelItem parentItem, String executionId, ModelItem testModelItem, long timeTaken )
    {
        // No constructor argument sets the baseline flag; it is always false for this message.
        super( parentItem, false );
        this.text = text;
        this.executionId = executionId;
        this.testModelItem = testModelItem;
        this.timeTaken = timeTaken;
    }

    public String getText()
    {
        return text;
    }

    public String getExecutionId()
    {
        return executionId;
    }

    public ModelItem getTestModelItem()
    {
        return testModelItem;
    }

    public long getTimeTaken()
    {
        return timeTaken;
    }
}
