package com.eviware.soapui.model;

/**
 * The test property as seen from the model package.
 */
public interface TestProperty extends com.eviware.soapui.model.testsuite.TestProperty
{
}
