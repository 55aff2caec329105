package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.TestModelItem;

/**
 * A load test of a test case.
 */
public interface LoadTest extends TestModelItem
{
	TestCase getTestCase();
}
