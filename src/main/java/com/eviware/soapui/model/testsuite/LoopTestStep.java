package com.eviware.soapui.model.testsuite;

/**
 * A test step that sends the run back to an earlier step.
 */
public interface LoopTestStep extends TestStep
{
}
