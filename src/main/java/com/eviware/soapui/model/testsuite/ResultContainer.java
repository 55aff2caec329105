package com.eviware.soapui.model.testsuite;

import java.util.List;

/**
 * Something that keeps the results of runs.
 */
public interface ResultContainer
{
	List<TestStepResult> getResults();
}
