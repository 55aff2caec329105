/*
 * Adds Groovy script debugging to the script step panel. The constructor registers the panel as a
 * listener on the step's debugger and forwards editor breakpoint toggles to it. The run-debug
 * action prepares the script, starts the debugger and runs the step on a debugger-created thread
 * with a mock runner and a context flagged "debug". The debugger's callbacks then toggle the
 * buttons and refresh the stack inspector, so buildViewContainer must have created the stack panel
 * before any callback arrives. Closing asks the debugger first and unregisters the listener only
 * if it agrees.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.impl.wsdl.testcase.StandaloneTestStepRun;
import com.eviware.soapui.impl.wsdl.teststeps.DebuggableWsdlGroovyScriptTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.support.GroovyUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.AbstractStackInfoPanel;
import com.eviware.soapui.support.components.DebuggerStackInfoPanel;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.tools.AbstractScriptDebugger;
import com.eviware.soapui.tools.DebugListener;
import com.eviware.soapui.tools.ScriptDebugger;
import com.welvitro.ready.core.Logging;
import com.sun.jdi.StackFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

public class DebuggableProGroovyScriptStepDesktopPanel extends ProGroovyScriptStepDesktopPanel implements DebugListener {

	private final DebuggableWsdlGroovyScriptTestStep debugStep;
	private final CancelAction cancelAction;
	/**
	 * Set by each started debug run and read by the continue-to-end action to interrupt that run.
	 */
	@Nullable
	private Thread debugThread;
	protected final ScriptDebugger debugger;
	protected AbstractStackInfoPanel stackInfoPanel;
	private JComponentInspector<JComponent> debugInspector;
	
	public DebuggableProGroovyScriptStepDesktopPanel(DebuggableWsdlGroovyScriptTestStep step) {
		super(step);
		// Takes the superclass's step field cast to the debuggable type, rather than the
		// constructor parameter.
		this.debugStep = (DebuggableWsdlGroovyScriptTestStep) super.groovyStep;
		debugger = step.getDebugger(); 
		debugger.addDebugListener(this);
		// Each breakpoint added or removed in the editor is forwarded to the debugger by line
		// number. The debugger's current breakpoint lines are passed in so the editor shows them
		// from the start.
		editor.enableDebug(new GroovyEditor.DebugListener() {
			public void breakpointAdded(int line) {
				debugger.addBreakpoint(line);
			}

			public void breakpointRemoved(int line) {
				debugger.removeBreakpoint(line);
			}
		}, debugger.getBreakpointLines());
		
		cancelAction = new CancelAction();
	}
	
	/**
	 * Callbacks can come from the debug thread, so button changes run on the Swing event thread,
	 * and the caller waits until they finish.
	 */
	public void debugStarted() {
		UISupport.invokeAndWaitIfNotInEDT(() -> switchButtonStateForDebug(true, false));
	}

	/**
	 * The stepping buttons are enabled only here, while the script is paused at a breakpoint.
	 */
	public void stoppedAtBreakpoint(List<StackFrame> stack) {
		stackInfoPanel.updateStackInfo(stack);
		UISupport.invokeAndWaitIfNotInEDT(() -> switchButtonStateForDebug(true, true));
	}

	/**
	 * Only the stack view is refreshed; the buttons keep the state set by the previous callback.
	 */
	public void stepMade(List<StackFrame> stack) {
		stackInfoPanel.updateStackInfo(stack);
	}

	/**
	 * The buttons return to the idle state, then the stack panel shows the step's final result
	 * instead of frames.
	 */
	public void debugStopped(WsdlTestStepResult result) {
		UISupport.invokeAndWaitIfNotInEDT(() -> switchButtonStateForDebug(false, false));
		stackInfoPanel.updateStackInfo(result);
	}

	public Action getCancelAction() {
		return cancelAction;
	}
	
	@Override
	public boolean onClose(boolean canCancel) {
		// The debugger may refuse the close, in which case the panel stays open and keeps
		// listening.
		if (!debugger.onPanelClose(UISupport.isTabbedDesktop())) {
			return false;
		}
		debugger.removeDebugListener(this);
		return super.onClose(canCancel);
	}
	
	/**
	 * debugging drives the normal run and stop buttons through switchButtonStateForRun, while
	 * stoppedAtBreakpoint alone gates the four stepping buttons. For example, (true, false) at
	 * debug start gives the running state with stepping disabled.
	 */
	protected void switchButtonStateForDebug(boolean debugging, boolean stoppedAtBreakpoint) {
		switchButtonStateForRun(debugging);
		
		continueToEndButton.setEnabled(stoppedAtBreakpoint);
		stepOverButton.setEnabled(stoppedAtBreakpoint);
		stepIntoButton.setEnabled(stoppedAtBreakpoint);
		resumeButton.setEnabled(stoppedAtBreakpoint);
	}
	
	@Override
	protected Component buildViewContainer() {
		Component component = super.buildViewContainer();
		
		stackInfoPanel = new DebuggerStackInfoPanel(this);
		// The inspector title is a format string filled with the stack depth, which starts at 0
		// before any stack is shown.
		debugInspector = (JComponentInspector<JComponent>) inspectorPanel.addInspector(new JComponentInspector<JComponent>( stackInfoPanel, 
				String.format( messages.get("GroovyScriptStepDesktopPanel.Groovy.Test.Debug.Inspector.Title"), 0 ),
				messages.get("GroovyScriptStepDesktopPanel.Groovy.Test.Debug.Inspector.Description"), true ) );
		// Each stack update retitles the inspector with the new depth. The first update after a
		// debug start also activates the inspector, because the run action resets
		// showedDebugInspectorOnce to false.
		stackInfoPanel.setStackInfoListener(stackDepth -> {
			debugInspector.setTitle( String.format( messages.get("GroovyScriptStepDesktopPanel.Groovy.Test.Debug.Inspector.Title"), stackDepth ) );
			if (!showedDebugInspectorOnce) {
				inspectorPanel.activate(debugInspector);
				showedDebugInspectorOnce = true;
			}
		});
		
		return component;
	}
	
	@Override
	protected DebugActionFactory getDebugActionFactory() {
		return new RealDebugActionFactory();
	}

	/**
	 * Returned by getDebugActionFactory, so the superclass builds its debug buttons with these
	 * actions.
	 */
	protected class RealDebugActionFactory implements DebugActionFactory {

		public AbstractAction createRunDebugAction() {
			return new RunDebugAction();
		}

		public AbstractAction createStepOverAction() {
			return new StepOverAction();
		}

		public AbstractAction createStepIntoAction() {
			return new StepIntoAction();
		}

		public AbstractAction createResumeAction() {
			return new ResumeAction();
		}

		public AbstractAction createContinueToEndAction() {
			return new ContinueToEndAction();
		}
	}

	private class RunDebugAction extends RunDebugActionVirtual {

		public void actionPerformed(ActionEvent arg0) {
			// A failed checkLicense returns before the tracking call at the end; every other path
			// reaches it, including an unsupported language and a failed preparation.
			if( !checkLicense() )
			{
				return;
			}
			if( !AbstractScriptDebugger.isLanguageSupported(debugStep.getProject()) )
			{
				UISupport.showInfoMessage(
						messages.get("ProGroovyScriptStepDesktopPanel.Groovy.Test.Debug.LanguageNotSupported.Message"),
						messages.get("ProGroovyScriptStepDesktopPanel.Groovy.Test.Debug.LanguageNotSupported.Title"));
				return;
			}
			else 
			{
				String script = null;
				try {
					// If preparation throws, the error is shown as a script result, with the line
					// number when one can be extracted. script then stays null, so no debug run
					// starts.
					script = debugStep.prepareForDebug();
				}
				catch (Exception e) {
					String errorLine = GroovyUtils.extractErrorLineNumber(e);
					Logging.logError(e);
					if (errorLine != null) {
						showScriptResult(true, new String[]{e.toString(), "error at line: " + errorLine});
					}
					else {
						showScriptResult(true, new String[]{e.toString()});
					}
				}
				if (script != null) {
					// If start returns false, the editor stays enabled and no thread is created.
					if (debugger.start(script)) {
						// The editor is locked during the run; the continue-to-end action unlocks
						// it again.
						editor.setEnabled(false);
						debugThread = debugger.newThread(() -> {
							MockTestRunner runner = new MockTestRunner(debugStep.getTestCase(), logger);
							MockTestRunContext context = new MockTestRunContext(runner, debugStep);
							context.setProperty("debug", true);
							
							// The step runs through StandaloneTestStepRun with the mock runner and
							// context, and its result goes to debugger.scriptEnded when the run
							// returns.
							WsdlTestStepResult result = (WsdlTestStepResult) StandaloneTestStepRun.run(debugStep, () -> debugStep.run(runner, context));
							debugger.scriptEnded(result);
						});
						debugThread.start();
						showedDebugInspectorOnce = false;
					}
				}
			}
			
			Analytics.trackAction(ReadyApiActions.DEBUG_GROOVY_TEST_STEP);
		}
	}

	private class StepOverAction extends StepOverActionVirtual {
		public void actionPerformed(ActionEvent arg0) {
			debugger.stepOver();
		}
	}

	private class StepIntoAction extends StepIntoActionVirtual {
		public void actionPerformed(ActionEvent arg0) {
			debugger.stepInto();
		}
	}

	private class ResumeAction extends ResumeActionVirtual {
		public void actionPerformed(ActionEvent e) {
			debugger.resume();
		}
	}

	private class ContinueToEndAction extends ContinueToEndActionVirtual {
		public void actionPerformed(ActionEvent e) {
			// Interrupts the run thread if one was started and is not already interrupted, then
			// stops the debugger and unlocks the editor.
			if (debugThread != null && !debugThread.isInterrupted()) { 
				debugThread.interrupt();
			}
			debugger.stop();
			editor.setEnabled(true);
		}
	}
	
	private class CancelAction extends AbstractAction {
		
		public CancelAction() {
			putValue(Action.SHORT_DESCRIPTION, "Stops current groovy script");
		}

		public void actionPerformed(@Nullable ActionEvent e) {
			// Cancels the step itself first, then stops the debugger.
			debugStep.cancel();
			debugger.stop();
		}
	}
}
