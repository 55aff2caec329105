package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStepResult;

/**
 * Message for the result of one test step of a run, with the step's place in the run.
 */
public class TestRunTestStepResultMessage extends TestRunMessage
{
    private final TestStepResult result;
    private final int stepIndex;

    public TestRunTestStepResultMessage( TestStepResult result, ModelItem parentItem, int stepIndex )
    {
        super( parentItem, false );
        this.result = result;
        this.stepIndex = stepIndex;
    }

    public TestStepResult getResult()
    {
        return result;
    }

    public int getStepIndex()
    {
        return stepIndex;
    }
}
