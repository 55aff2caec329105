package com.eviware.soapui.ui;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.monitor.support.TestMonitorListenerAdapter;
import com.eviware.soapui.security.SecurityTestRunner;
import com.welvitro.ready.core.ApplicationEnvironment;

import javax.swing.SwingUtilities;

/**
 * Reloads a statistics view when a functional, load or security test of its project has finished,
 * since its counts and last run dates may have changed. The view is reloaded on the event thread.
 */
public class StatisticsReloader extends TestMonitorListenerAdapter implements Releasable {
	private Project project;
	private final Reloadable reloadable;

	public StatisticsReloader(Project project, Reloadable reloadable) {
		this.project = project;
		this.reloadable = reloadable;
		ApplicationEnvironment.getTestMonitor().addTestMonitorListener(this);
	}

	@Override
	public void testCaseFinished(TestCaseRunner runner) {
		reloadIfOfProject(runner.getTestCase().getTestSuite().getProject());
	}

	@Override
	public void loadTestFinished(LoadTestRunner runner) {
		reloadIfOfProject(runner.getLoadTest().getTestCase().getTestSuite().getProject());
	}

	@Override
	public void securityTestFinished(SecurityTestRunner runner) {
		reloadIfOfProject(runner.getSecurityTest().getTestCase().getTestSuite().getProject());
	}

	private void reloadIfOfProject(Project runProject) {
		if (project != null && runProject == project) {
			SwingUtilities.invokeLater(() -> {
				if (project != null) {
					reloadable.reload();
				}
			});
		}
	}

	@Override
	public void release() {
		ApplicationEnvironment.getTestMonitor().removeTestMonitorListener(this);
		project = null;
	}
}
