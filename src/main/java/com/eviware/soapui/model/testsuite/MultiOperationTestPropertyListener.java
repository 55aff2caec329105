package com.eviware.soapui.model.testsuite;

/**
 * A property listener of a step that works on several operations.
 */
public interface MultiOperationTestPropertyListener extends TestPropertyListener
{
}
