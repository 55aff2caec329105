package com.welvitro.ready.history;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;

/**
 * Message that a test case run ended, so the step results shown beside its steps are brought up
 * to date.
 */
public class TestStepNeighborUpdateMessage extends TestRunMessage
{
    private final TestCase testCase;

    public TestStepNeighborUpdateMessage( TestCase testCase, ModelItem parentItem )
    {
        super( parentItem, false );
        this.testCase = testCase;
    }

    public TestCase getTestCase()
    {
        return testCase;
    }
}
