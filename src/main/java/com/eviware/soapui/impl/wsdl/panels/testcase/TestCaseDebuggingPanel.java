/*
 * Builds a debugging tab for a test case the first time it is activated. With a valid SoapUIPro
 * license it shows a toolbar with run/resume, step, cancel and help buttons, above a split of the
 * breakpoint table and the debug properties panel; without one it shows only a license button. The
 * shared `running` flag decides whether a run or step click starts the DebugTestCaseRunner or
 * resumes it, and setStepNext picks the mode first. A run listener enables the cancel button while
 * a run lasts, and it switches PropertyExpander's debugging mode for the test case's id on and
 * off. release() undoes the registrations.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.debug.DebugTestCaseRunner;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;

@SuppressWarnings("serial")
public class TestCaseDebuggingPanel extends SBPanel {
	private final static MessageSupport messages = MessageSupport.getMessages(TestCaseDebuggingPanel.class);
	private final WsdlTestCasePro testCase;
	private JButton runResumeButton;
	private JButton cancelButton;
	private JButton stepButton;
	private DebugTestCaseRunner debugRunner;
	/**
	 * The same map is given to the runner at construction and gets its Interactive entry only when
	 * a run starts.
	 */
	private StringToObjectMap runParameters;
	private InternalTestRunListener testRunListener = new InternalTestRunListener();
	/**
	 * Set when a run or step click starts a run; cleared by afterRun or by cancel. While it is
	 * true, clicks resume the runner instead of starting it.
	 */
	private boolean running;
	private TestCaseBreakPointsTable breakPointsTable;
	private RunItemListener runItemListener;
	private DebugPropertiesContainerPanel propertiesPanel;
	/**
	 * Guards activate() so the content is built only once, and release() does nothing before that;
	 * the run listener also checks it before touching buttons.
	 */
	private boolean activated = false;

	public TestCaseDebuggingPanel(WsdlTestCasePro testCase) {
		super(new BorderLayout());
		this.testCase = testCase;

		runParameters = new StringToObjectMap();
		debugRunner = new DebugTestCaseRunner(this.testCase, runParameters);
		testCase.addTestRunListener(testRunListener);

		runItemListener = new RunItemListener(this.testCase);
	}

	/**
	 * The flag is set only after buildContent returns, so a build that throws can be tried again;
	 * the finally block resets the cursor in either case.
	 */
	public void activate() {
		if (!activated) {
			try {
				UISupport.setHourglassCursor();
				buildContent();
				activated = true;
			} finally {
				UISupport.resetCursor();
			}
		}
	}

	private void buildContent() {
		if (StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
                   add(createToolbar(), BorderLayout.NORTH);
                   breakPointsTable = new TestCaseBreakPointsTable(testCase);
                   propertiesPanel = new DebugPropertiesContainerPanel(testCase, debugRunner);
                   add(UISupport.createHorizontalSplit(breakPointsTable, propertiesPanel), BorderLayout.CENTER);
                   testCase.addTestRunListener(testRunListener);
               } else {
                   // In this branch no toolbar or table is built, so the button, table and panel
                   // fields stay null, which release() and the run listener check for.
                   add(SBButtonBuilder.createSecondaryButton().setAction(EnterMissingLicenseAction.getInstance()).build());
               }
	}

	private Component createToolbar() {
		JXToolBar toolbar = UISupport.createToolbar();

		runResumeButton = UISupport.createToolbarButton(new RunResumeTestCaseAction());
		toolbar.add(runResumeButton);
		stepButton = UISupport.createToolbarButton(new StepExecuteTestCaseAction());
		toolbar.add(stepButton);
		cancelButton = UISupport.createToolbarButton(new CancelDebugTestCaseAction());
		toolbar.add(cancelButton);
		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(UISupport.createToolbarButton(new ShowOnlineHelpAction("/soapui/debug/index.html")));

		// Starting state: run and step are enabled, and cancel stays disabled until beforeRun
		// enables it.
		runResumeButton.setEnabled(true);
		runResumeButton.addItemListener(runItemListener);
		stepButton.setEnabled(true);
		stepButton.addItemListener(runItemListener);
		cancelButton.setEnabled(false);

		return toolbar;
	}

	protected void runDebugTestCase() {
		// The Interactive flag is put into the parameter map before start().
		runParameters.put("Interactive", Boolean.TRUE);
		debugRunner.start();
		Analytics.trackAction(ReadyApiActions.RUN_TESTCASE_STEP_BY_STEP);
	}

	public class CancelDebugTestCaseAction extends AbstractAction {
		public CancelDebugTestCaseAction() {
			putValue(Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/close.svg")));
			putValue(Action.SHORT_DESCRIPTION, messages.get("TestCaseDebuggingPanel.CancelAction.Description"));
		}

		public void actionPerformed(ActionEvent e) {
			debugRunner.cancel("canceled in UI");
			// Clearing the flag here lets the next run or step click start a new run instead of
			// resuming.
			running = false;
			debugRunner.resume();
		}

	}

	public class RunResumeTestCaseAction extends AbstractAction {
		public RunResumeTestCaseAction() {
			putValue(Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load("/runResume.gif"));
			putValue(Action.SHORT_DESCRIPTION, messages.get("TestCaseDebuggingPanel.ResumeAction.Description"));
		}

		public void actionPerformed(ActionEvent e) {
			// Step mode is set before the running check, so the same click either starts a run or
			// resumes a paused one in run-on mode.
			debugRunner.setStepNext(false);
			if (!running) {
				running = true;
				runDebugTestCase();
			} else {
				debugRunner.resume();
			}
		}
	}

	public class StepExecuteTestCaseAction extends AbstractAction {
		public StepExecuteTestCaseAction() {
			putValue(Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/run.svg")));
			putValue(Action.SHORT_DESCRIPTION, messages.get("TestCaseDebuggingPanel.StepAction.Description"));
		}

		public void actionPerformed(ActionEvent e) {
			// The same as run/resume but with step mode on; for example, a first click while idle
			// starts a run, and later clicks resume it.
			debugRunner.setStepNext(true);
			if (!running) {
				running = true;
				runDebugTestCase();
			} else {
				debugRunner.resume();
			}
		}
	}

	private class InternalTestRunListener extends TestRunListenerAdapter {
		public void beforeRun(TestCaseRunner runner, TestCaseRunContext runContext) {
			// cancelButton is null unless the licensed content was built.
			if (activated && cancelButton != null) {
				cancelButton.setEnabled(true);
			}
			// Debugging mode is keyed by the test case's id and stays on until afterRun turns it
			// off.
			PropertyExpander.setDebuggingMode(testCase.getId(), true);
		}

		public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
			if (activated && cancelButton != null) {
				cancelButton.setEnabled(false);
			}
			running = false;
			PropertyExpander.setDebuggingMode(testCase.getId(), false);
		}

		public synchronized void beforeStep(TestCaseRunner runner, TestCaseRunContext runContext, TestStep testStep) {
			// Debug-expanded properties for this test case are cleared before every step.
			PropertyExpander.clearDebuggingExpandedProperties(testCase.getId());
		}

		public void afterStep(TestCaseRunner runner, TestCaseRunContext runContext, TestStepResult result) {
		}
	}

	/**
	 * Holds only the test case, so it clears that case's debug-expanded properties on any state
	 * change of the run or step button.
	 */
	private static class RunItemListener implements ItemListener {
		TestCase testCase;

		RunItemListener(TestCase testCase) {
			this.testCase = testCase;
		}

		public void itemStateChanged(ItemEvent e) {
			PropertyExpander.clearDebuggingExpandedProperties(testCase.getId());
		}
	}

	public void release() {
		if (activated) {
			testCase.removeTestRunListener(testRunListener);
			// without a license the debugging components are never built
			if (breakPointsTable != null) {
				breakPointsTable.release();
				// The buttons exist only in this licensed branch, so their item listeners are
				// removed here.
				runResumeButton.removeItemListener(runItemListener);
				stepButton.removeItemListener(runItemListener);
			}
			PropertyExpander.clearDebuggingExpandedProperties(testCase.getId());
			if (propertiesPanel != null) {
				propertiesPanel.release();
			}
		}
	}

}
