package com.eviware.soapui.model.project;

import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.TestSuite;

/**
 * Told of changes to the interfaces, test suites and environments of a project, and of its loading
 * and saving.
 */
public interface ProjectListener
{
	void interfaceAdded( Interface iface );

	void interfaceRemoved( Interface iface );

	void interfaceUpdated( Interface iface );

	void testSuiteAdded( TestSuite testSuite );

	void testSuiteRemoved( TestSuite testSuite );

	void testSuiteMoved( TestSuite testSuite, int index, int offset );

	void afterLoad( Project project );

	void beforeSave( Project project );

	void environmentAdded( Environment environment );

	void environmentRemoved( Environment environment, int index );

	void environmentSwitched( Environment environment );

	void environmentRenamed( Environment environment, String oldName, String newName );

	void environmentsReordered();
}
