package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.project.Project;

/**
 * The context of a project run.
 */
public interface ProjectRunContext extends TestRunContext
{
	Project getProject();

	@Override
	ProjectRunner getTestRunner();
}
