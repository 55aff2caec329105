package com.eviware.soapui.model.testsuite;

/**
 * Told when tags are put on or taken off a test case.
 */
public interface TestCaseListener
{
	void tagAssigned( String tagId );

	void tagRemoved( String tagId );
}
