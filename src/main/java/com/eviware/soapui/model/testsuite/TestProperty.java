package com.eviware.soapui.model.testsuite;

/**
 * A property of a test item; test items hand these out.
 */
public interface TestProperty extends com.eviware.soapui.model.TestProperty
{
}
