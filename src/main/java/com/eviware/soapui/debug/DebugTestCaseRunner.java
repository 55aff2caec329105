package com.eviware.soapui.debug;

import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.types.StringToObjectMap;

import javax.swing.SwingUtilities;

/**
 * Runs a test case step by step for the debugger. Every start() makes a new test case runner with
 * the same parameter map, so values put in the map before start() reach the run. The run pauses
 * before a step whose breakpoint is BEFORE or, in step mode, before every step, and after a step
 * whose breakpoint is AFTER; resume() lets it go on. The test case's debug listeners are told of
 * the run and its steps on the event thread.
 */
public class DebugTestCaseRunner {

	private final WsdlTestCasePro testCase;
	private final StringToObjectMap runParameters;
	private final DebugListener debugListener = new DebugListener();
	private final Object pauseLock = new Object();
	private volatile WsdlTestCaseRunner runner;
	private volatile boolean stepNext;
	private volatile TestStep pausedAt;
	private boolean paused;

	public DebugTestCaseRunner(WsdlTestCasePro testCase, StringToObjectMap runParameters) {
		this.testCase = testCase;
		this.runParameters = runParameters;
	}

	/**
	 * Starts a new run of the test case on a thread of its own. A run still going on is cancelled
	 * first.
	 */
	public synchronized void start() {
		WsdlTestCaseRunner previous = runner;
		if (previous != null && previous.isRunning()) {
			cancel("restarted in debugger");
			resume();
		}
		runner = new WsdlTestCaseRunner(testCase, runParameters);
		// Registered for this run only; the listener takes itself off in afterRun and ignores the
		// events of other runs of the test case that start meanwhile.
		testCase.removeTestRunListener(debugListener);
		testCase.addTestRunListener(debugListener);
		runner.start(true);
	}

	/**
	 * Cancels the run. A run paused at a step stays paused until resume() is called; the step it
	 * waits at then finishes (a test case runner stops between steps) and no further step runs.
	 */
	public void cancel(String reason) {
		WsdlTestCaseRunner current = runner;
		if (current != null) {
			current.cancel(reason);
		}
	}

	/**
	 * Lets a paused run go on. In step mode it pauses again before the next step.
	 */
	public void resume() {
		synchronized (pauseLock) {
			paused = false;
			pauseLock.notifyAll();
		}
	}

	public void setStepNext(boolean stepNext) {
		this.stepNext = stepNext;
	}

	public boolean isStepNext() {
		return stepNext;
	}

	public boolean isRunning() {
		WsdlTestCaseRunner current = runner;
		return current != null && current.isRunning();
	}

	/**
	 * Whether the run is waiting for resume().
	 */
	public boolean isPaused() {
		synchronized (pauseLock) {
			return paused;
		}
	}

	/**
	 * The step the run is paused at, or null when it is not paused.
	 */
	public TestStep getPausedAt() {
		return pausedAt;
	}

	/**
	 * The runner of the last started run, or null before the first.
	 */
	public WsdlTestCaseRunner getTestRunner() {
		return runner;
	}

	/**
	 * The context of the last started run, or null before the first.
	 */
	public WsdlTestRunContext getRunContext() {
		WsdlTestCaseRunner current = runner;
		return current == null ? null : current.getRunContext();
	}

	public WsdlTestCasePro getTestCase() {
		return testCase;
	}

	private void pause(TestCaseRunner testRunner, TestStep testStep) {
		synchronized (pauseLock) {
			paused = true;
			pausedAt = testStep;
			try {
				while (paused && testRunner.isRunning()) {
					pauseLock.wait(200);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} finally {
				paused = false;
				pausedAt = null;
			}
		}
	}

	private void notifyDebugListeners(java.util.function.Consumer<TestRunListener> event) {
		TestRunListener[] listeners = testCase.getTestDebugListeners();
		SwingUtilities.invokeLater(() -> {
			for (TestRunListener listener : listeners) {
				event.accept(listener);
			}
		});
	}

	private class DebugListener implements TestRunListener {

		private boolean isOwnRun(TestCaseRunner testRunner) {
			return testRunner == runner;
		}

		@Override
		public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
			if (isOwnRun(testRunner)) {
				notifyDebugListeners(listener -> listener.beforeRun(testRunner, runContext));
			}
		}

		@Override
		public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
			if (isOwnRun(testRunner)) {
				testCase.removeTestRunListener(this);
				notifyDebugListeners(listener -> listener.afterRun(testRunner, runContext));
			}
		}

		@Override
		public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext) {
		}

		@Override
		public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
			if (!isOwnRun(testRunner)) {
				return;
			}
			notifyDebugListeners(listener -> listener.beforeStep(testRunner, runContext, testStep));
			if (stepNext || testCase.getBreakPoints().getBreakPoint(testStep.getId()).isPauseBefore()) {
				pause(testRunner, testStep);
			}
		}

		@Override
		public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
			if (!isOwnRun(testRunner)) {
				return;
			}
			notifyDebugListeners(listener -> listener.afterStep(testRunner, runContext, result));
			TestStep testStep = result.getTestStep();
			if (testStep != null && testCase.getBreakPoints().getBreakPoint(testStep.getId()).isPauseAfter()) {
				pause(testRunner, testStep);
			}
		}
	}
}
