/*
 * For a project run, afterRun saves the project, then the active environment, then each suite and
 * its test cases, writing each saved record's id back onto its model item. It then adds one
 * statistic per suite. For a security test, afterSecurityScan counts scans and failed scans during
 * the run, and afterRun saves the project and adds one result with those counts. Both afterRun
 * methods unregister this listener in a finally block; the project one does so only when the
 * project is a WsdlProject.
 */
package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.SecurityTestRunner;
import com.eviware.soapui.security.result.SecurityResult;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.support.SecurityTestRunListenerAdapter;
import com.welvitro.ready.db.DashboardRepositoryRegistry;
import com.welvitro.ready.db.dashboard.DashboardRecord;
import com.welvitro.ready.db.dashboard.SecurityScanResultRecord;
import com.welvitro.ready.db.dashboard.TestSuiteStat;

import java.util.Date;

/**
 * Records a finished project or security test run in the Dashboard's repositories: the project,
 * its test suites, test cases and active environment get their dashboard records (and the model
 * items their dashboard ids), and the outcome of each test suite or of the security test is
 * added. It then unregisters itself, so one instance records a single run. Without a registry
 * nothing is recorded.
 */
public class TestRunResultDbCollector extends SecurityTestRunListenerAdapter implements ProjectRunListener {

	/**
	 * The registry may be null; each afterRun then records nothing but still unregisters.
	 */
	private final DashboardRepositoryRegistry registry;
	/**
	 * These counts grow with every afterSecurityScan call, and nothing resets them, so they cover
	 * all the scans this instance has seen.
	 */
	private int scanCount;
	private int failedScanCount;

	public TestRunResultDbCollector(DashboardRepositoryRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void afterRun(ProjectRunner projectRunner, ProjectRunContext runContext) {
		Project project = projectRunner.getProject();
		try {
			if (registry == null) {
				return;
			}
			// The project is saved first because its dashboard id is the parent of the environment
			// and suite records.
			Long projectDbId = recordProject(project);
			// Null when the project is not a WsdlProject or has no active environment; the suite
			// statistics then carry a null environment id.
			Long environmentDbId = recordEnvironment(project, projectDbId);
			for (TestSuiteRunner suiteRunner : projectRunner.getResults()) {
				TestSuite testSuite = suiteRunner.getTestSuite();
				DashboardRecord suiteRecord = registry.getTestSuiteRepository().saveTestSuite(testSuite.getId(),
						testSuite.getName(), projectDbId);
				setDashboardDbId(testSuite, suiteRecord.getId());

				// Only case runners whose status is FAILED are counted. For example, three case
				// runners with one FAILED give a statistic with 3 cases and 1 failed.
				int failed = 0;
				for (TestCaseRunner caseRunner : suiteRunner.getResults()) {
					TestCase testCase = caseRunner.getTestCase();
					DashboardRecord caseRecord = registry.getTestCaseRepository().saveTestCase(testCase.getId(),
							testCase.getName(), suiteRecord.getId());
					setDashboardDbId(testCase, caseRecord.getId());
					if (caseRunner.getStatus() == TestRunner.Status.FAILED) {
						failed++;
					}
				}
				registry.getTestSuiteStatRepository().add(new TestSuiteStat(projectDbId, suiteRecord.getId(),
						environmentDbId, runContext.getExecutionId(), String.valueOf(suiteRunner.getStatus()),
						new Date(suiteRunner.getStartTime()), suiteRunner.getTimeTaken(), suiteRunner.getResults().size(),
						failed));
			}
		} finally {
			// Only a WsdlProject has the listener removed here.
			if (project instanceof WsdlProject wsdlProject) {
				wsdlProject.removeProjectRunListener(this);
			}
		}
	}

	@Override
	public void afterSecurityScan(TestCaseRunner testRunner, SecurityTestRunContext runContext, SecurityScanResult result) {
		scanCount++;
		if (result.getStatus() == SecurityResult.ResultStatus.FAILED) {
			failedScanCount++;
		}
	}

	@Override
	public void afterRun(TestCaseRunner testRunner, SecurityTestRunContext runContext) {
		// The security test is fetched before the try because the finally block needs it to
		// unregister.
		SecurityTest securityTest = ((SecurityTestRunner) testRunner).getSecurityTest();
		try {
			if (registry == null) {
				return;
			}
			Long projectDbId = recordProject(securityTest.getProject());
			// The result carries the scan counts that afterSecurityScan gathered during the run.
			registry.getSecurityScanResultRepository().add(new SecurityScanResultRecord(projectDbId,
					securityTest.getId(), securityTest.getName(), runContext.getExecutionId(),
					String.valueOf(testRunner.getStatus()), new Date(testRunner.getStartTime()),
					testRunner.getTimeTaken(), scanCount, failedScanCount));
		} finally {
			securityTest.removeSecurityTestRunListener(this);
		}
	}

	private Long recordProject(Project project) {
		DashboardRecord record = registry.getProjectRepository().saveProject(project.getId(), project.getName());
		setDashboardDbId(project, record.getId());
		return record.getId();
	}

	private Long recordEnvironment(Project project, Long projectDbId) {
		// Only a WsdlProject is asked for an active environment; any other project yields null.
		if (!(project instanceof WsdlProject wsdlProject) || wsdlProject.getActiveEnvironment() == null) {
			return null;
		}
		Environment environment = wsdlProject.getActiveEnvironment();
		DashboardRecord record = registry.getEnvironmentRepository().saveEnvironment(environment.getId(),
				environment.getName(), projectDbId);
		// Environments get the id through their own setter, not through setDashboardDbId.
		environment.setDashboardDbId(record.getId());
		return record.getId();
	}

	private static void setDashboardDbId(Object modelItem, Long dashboardDbId) {
		// Only AbstractWsdlModelItem instances keep the id; other items are saved but not marked.
		if (modelItem instanceof AbstractWsdlModelItem<?> wsdlModelItem) {
			wsdlModelItem.setDashboardDbId(dashboardDbId);
		}
	}

	/**
	 * Empty callbacks required by the listener interface; only finished runs are recorded.
	 */
	@Override
	public void beforeRun(ProjectRunner projectRunner, ProjectRunContext runContext) {
	}

	/**
	 * Nothing is recorded between suites; afterRun reads all suite results from the runner at the
	 * end.
	 */
	@Override
	public void beforeTestSuite(ProjectRunner projectRunner, ProjectRunContext runContext, TestSuite testSuite) {
	}

	@Override
	public void afterTestSuite(ProjectRunner projectRunner, ProjectRunContext runContext, TestSuiteRunner testRunner) {
	}
}
