/*
 * Both afterRun overloads build a TestRunHistoryEntry the same way and hand it to the repository:
 * the run context's execution id, the model item's id and name, a run type (PROJECT or
 * SECURITY_TEST), the runner's status as text, its start time and its time taken. The listener
 * then removes itself from the project or security test it was registered on. The status text is
 * what ModelItemRunMetaInfo.getStatus later matches back, case-insensitively, against
 * TestRunner.Status.
 */
package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.SecurityTestRunner;
import com.eviware.soapui.security.support.SecurityTestRunListenerAdapter;
import com.welvitro.ready.db.model.TestRunHistoryEntry;
import com.welvitro.ready.db.model.TestRunType;
import com.welvitro.ready.db.repository.TestRunHistoryEntryRepository;

import java.util.Date;

/**
 * Adds one run history entry when the project or security test run it listens to finishes, then
 * unregisters itself, so one instance records a single run.
 */
public class TestRunHistoryCollector extends SecurityTestRunListenerAdapter implements ProjectRunListener {

	private final TestRunHistoryEntryRepository repository;

	public TestRunHistoryCollector(TestRunHistoryEntryRepository repository) {
		this.repository = repository;
	}

	@Override
	public void afterRun(ProjectRunner projectRunner, ProjectRunContext runContext) {
		// The start time is converted from epoch milliseconds into a Date. The entry is added
		// before the listener is removed, so if repository.add throws, the removal below never
		// runs and the listener stays registered.
		repository.add(new TestRunHistoryEntry(runContext.getExecutionId(), projectRunner.getProject().getId(),
				projectRunner.getProject().getName(), TestRunType.PROJECT, projectRunner.getStatus().toString(),
				new Date(projectRunner.getStartTime()), projectRunner.getTimeTaken()));
		((WsdlProject) projectRunner.getProject()).removeProjectRunListener(this);
	}

	@Override
	public void afterRun(TestCaseRunner testRunner, SecurityTestRunContext runContext) {
		// This callback is only meant for security test runs: any other TestCaseRunner fails this
		// cast before anything is stored.
		SecurityTest securityTest = ((SecurityTestRunner) testRunner).getSecurityTest();
		repository.add(new TestRunHistoryEntry(runContext.getExecutionId(), securityTest.getId(), securityTest.getName(),
				TestRunType.SECURITY_TEST, testRunner.getStatus().toString(), new Date(testRunner.getStartTime()),
				testRunner.getTimeTaken()));
		// As with projects, removal follows the add, so one instance records only the first
		// finished security test run it sees.
		securityTest.removeSecurityTestRunListener(this);
	}

	/**
	 * Empty callbacks required by the listener interface; only finished runs are recorded.
	 */
	@Override
	public void beforeRun(ProjectRunner projectRunner, ProjectRunContext runContext) {
	}

	@Override
	public void beforeTestSuite(ProjectRunner projectRunner, ProjectRunContext runContext, TestSuite testSuite) {
	}

	@Override
	public void afterTestSuite(ProjectRunner projectRunner, ProjectRunContext runContext, TestSuiteRunner testRunner) {
	}
}
