package com.eviware.soapui.model.testsuite;

/**
 * A test property whose value is worked out each time it is read.
 */
public interface EvaluatedOnReadTestProperty extends TestProperty
{
}
