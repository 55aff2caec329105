package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.project.Project;

import java.util.List;

/**
 * Runs the test suites of a project.
 */
public interface ProjectRunner extends TestRunner
{
	Project getProject();

	List<TestSuiteRunner> getResults();

	ProjectRunContext getRunContext();
}
