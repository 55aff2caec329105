/*
 * Edits a Groovy script step and runs it from the panel on its own. The editor reads and writes
 * the script through ScriptStepGroovyEditorModel, while propertyChange pushes script changes made
 * elsewhere into the editor. The shared updating flag stops the two directions from echoing each
 * other. Run starts one background thread with a mock runner and context, shows the result in the
 * log inspector, and resets the buttons on the event thread. RunComponentEnabler, which the goto
 * panel also uses, records and restores enabled states around a run.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.DebugGroovyEditor;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.impl.wsdl.testcase.StandaloneTestStepRun;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGroovyScriptTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import com.welvitro.ready.core.Logging;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.Logger;

/**
 * Editor of a Groovy Script step: the script in a Groovy editor, a toolbar that runs and stops it,
 * and an inspector with the log of the last run and its result.
 */
public class GroovyScriptStepDesktopPanel extends ModelItemDesktopPanel<WsdlGroovyScriptTestStep> implements PropertyChangeListener
{
	protected final WsdlGroovyScriptTestStep groovyStep;
	protected final Logger logger = Logging.ensureGroovyLog();
	/**
	 * Components that are disabled while the script runs and get their earlier state back after.
	 */
	protected final RunComponentEnabler componentEnabler = new RunComponentEnabler();
	protected final GroovyEditor editor;
	protected JInspectorPanel inspectorPanel;
	protected boolean updating;

	private final RunAction runAction = new RunAction();
	private final Action cancelAction = new CancelAction();
	private JButton runButton;
	private JButton cancelButton;
	private JTextArea logArea;
	private JComponentInspector<JComponent> logInspector;
	/**
	 * Non-null while a run is in progress. It is volatile because the run thread clears it and the
	 * event thread reads it to refuse a second run.
	 */
	private volatile Thread runThread;

	public GroovyScriptStepDesktopPanel( WsdlGroovyScriptTestStep groovyStep )
	{
		super( groovyStep );
		this.groovyStep = groovyStep;
		// Built before buildUI because buildViewContainer wraps it in the inspector panel;
		// subclasses may return another editor from buildEditor.
		editor = buildEditor();
		buildUI();
		groovyStep.addPropertyChangeListener( this );
	}

	private void buildUI()
	{
		setLayout( new BorderLayout() );
		add( createToolbarButtons(), BorderLayout.NORTH );
		add( buildViewContainer(), BorderLayout.CENTER );
		// Leaves Run enabled and Cancel disabled. restore does nothing yet, since nothing has been
		// disabled.
		switchButtonStateForRun( false );
	}

	protected GroovyEditor buildEditor()
	{
		return new GroovyEditor( new ScriptStepGroovyEditorModel( this ) );
	}

	public GroovyEditor getEditor()
	{
		return editor;
	}

	protected JXToolBar createToolbarButtons()
	{
		JXToolBar toolbar = UISupport.createToolbar();
		runButton = UISupport.createToolbarButton( runAction );
		toolbar.add( runButton );
		// A subclass may have its own cancel action, made only after this constructor has run; the
		// button's action hands the click to it.
		cancelButton = UISupport.createToolbarButton( cancelAction );
		toolbar.add( cancelButton );
		return toolbar;
	}

	/**
	 * The script editor with the log inspector below it.
	 */
	protected Component buildViewContainer()
	{
		logArea = new JTextArea();
		logArea.setEditable( false );
		inspectorPanel = JInspectorPanelFactory.build( editor );
		logInspector = inspectorPanel.addInspector( new JComponentInspector<JComponent>( new JScrollPane( logArea ),
				"Log Output", "The messages and result of the last run of the script", true ) );
		inspectorPanel.setDefaultDividerLocation( 0.7F );
		return inspectorPanel.getComponent();
	}

	/**
	 * Run and stop follow the run; the registered components are disabled during it.
	 */
	protected void switchButtonStateForRun( boolean running )
	{
		runButton.setEnabled( !running );
		cancelButton.setEnabled( running );
		if( running )
			componentEnabler.disable();
		else
			componentEnabler.restore();
	}

	public Action getCancelAction()
	{
		return cancelAction;
	}

	/**
	 * Shows the messages of a finished run, marked as an error when the step failed.
	 */
	public void showScriptResult( WsdlTestStepResult result )
	{
		if( result == null )
			return;
		// A step error or a FAILED status counts as failure; for example, status FAILED with no
		// error still prints "Script failed".
		showScriptResult( result.getError() != null
				|| result.getStatus() == WsdlTestStepResult.TestStepStatus.FAILED, result.getMessages() );
	}

	public void showScriptResult( boolean error, String[] messages )
	{
		Runnable show = () -> {
			StringBuilder text = new StringBuilder( error ? "Script failed\n" : "Script finished\n" );
			// messages must not be null; each one goes on its own line below the heading.
			for( String message : messages )
				text.append( message ).append( '\n' );
			logArea.setText( text.toString() );
			inspectorPanel.activate( logInspector );
		};
		// Can be called from the run thread. Off the event thread, the update is queued there
		// rather than touching Swing directly.
		if( SwingUtilities.isEventDispatchThread() )
			show.run();
		else
			SwingUtilities.invokeLater( show );
	}

	/**
	 * Marks the line where a debugged script stands (current) or one of the calls leading there.
	 */
	public void updateCurrentLine( int line, boolean current )
	{
		// Only a debugging editor can mark lines; for any other editor the call does nothing.
		if( editor instanceof DebugGroovyEditor debugEditor )
			SwingUtilities.invokeLater( () -> debugEditor.markLine( line, current ) );
	}

	public void scrollScriptToLine( int line )
	{
		if( editor instanceof DebugGroovyEditor debugEditor )
			debugEditor.scrollToLine( line );
		else if( line > 0 && line <= editor.getEditArea().getLineCount() )
		{
			try
			{
				editor.getEditArea().setCaretPosition( editor.getEditArea().getLineStartOffset( line - 1 ) );
			}
			catch( javax.swing.text.BadLocationException e )
			{
				// the script changed meanwhile; nothing to scroll to
			}
		}
	}

	public void propertyChange( PropertyChangeEvent evt )
	{
		// Ignores changes that this panel caused itself through setScript, and values that are not
		// strings.
		if( WsdlGroovyScriptTestStep.SCRIPT_PROPERTY.equals( evt.getPropertyName() ) && !updating
				&& evt.getNewValue() instanceof String script )
		{
			// Set while the editor text is replaced, so the model's setScript, if it is called
			// back, does not write the same script to the step again.
			updating = true;
			try
			{
				editor.setText( script );
			}
			finally
			{
				updating = false;
			}
		}
	}

	@Override
	public boolean onClose( boolean canCancel )
	{
		// The listener goes first, so no script change arrives while the editor and its model are
		// being released.
		groovyStep.removePropertyChangeListener( this );
		editor.release();
		editor.getModel().release();
		inspectorPanel.release();
		return super.onClose( canCancel );
	}

	/**
	 * Remembers the enabled state of its components when a run starts and gives it back after.
	 */
	protected static class RunComponentEnabler
	{
		/**
		 * Keyed by identity, so components that compare equal are still tracked apart. Each value
		 * is the enabled state to restore.
		 */
		private final Map<JComponent, Boolean> components = new IdentityHashMap<JComponent, Boolean>();
		private boolean disabled;

		public void add( JComponent component )
		{
			// A component added during a run is disabled at once, and restore later returns it to
			// the state it had when it was added.
			components.put( component, component.isEnabled() );
			if( disabled )
				component.setEnabled( false );
		}

		void disable()
		{
			// A repeated disable is ignored, so it cannot record the already-disabled states over
			// the real ones.
			if( disabled )
				return;
			for( Map.Entry<JComponent, Boolean> entry : components.entrySet() )
			{
				// Each state is read again at this moment, so changes made between runs are the
				// ones restored.
				entry.setValue( entry.getKey().isEnabled() );
				entry.getKey().setEnabled( false );
			}
			disabled = true;
		}

		void restore()
		{
			if( !disabled )
				return;
			for( Map.Entry<JComponent, Boolean> entry : components.entrySet() )
				entry.getKey().setEnabled( entry.getValue() );
			disabled = false;
		}
	}

	/**
	 * The script of the panel's step, for its Groovy editor; edits go to the step.
	 */
	protected static class ScriptStepGroovyEditorModel extends AbstractGroovyEditorModel<WsdlGroovyScriptTestStep>
	{
		private final GroovyScriptStepDesktopPanel panel;

		public ScriptStepGroovyEditorModel( GroovyScriptStepDesktopPanel panel )
		{
			super( panel.groovyStep, "Script" );
			this.panel = panel;
		}

		@Override
		public Action getRunAction()
		{
			return panel.runAction;
		}

		@Override
		public String getScript()
		{
			return getModelItem().getScript();
		}

		@Override
		public void setScript( String text )
		{
			// Skips the write while the panel pushes a step change into the editor; otherwise the
			// script would be sent back to the step.
			if( panel.updating )
				return;
			panel.updating = true;
			try
			{
				getModelItem().setScript( text );
			}
			finally
			{
				panel.updating = false;
			}
		}
	}

	private class RunAction extends AbstractAction
	{
		RunAction()
		{
			putValue( SMALL_ICON, ImageLoaderSingleton.INSTANCE.load( ImagePath.themed( "/run.svg" ) ) );
			putValue( SHORT_DESCRIPTION, "Runs this script" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Only one run at a time; the field is cleared in the thread's finally block.
			if( runThread != null )
				return;

			// The buttons switch before the thread starts, so Run is already off when a second
			// click is handled.
			switchButtonStateForRun( true );
			logArea.setText( "" );
			runThread = new Thread( () -> {
				WsdlTestStepResult result = null;
				try
				{
					MockTestRunner runner = new MockTestRunner( groovyStep.getTestCase(), logger );
					MockTestRunContext context = new MockTestRunContext( runner, groovyStep );
					// A result of another type would throw at this cast and be reported by the
					// catch below.
					result = ( WsdlTestStepResult )StandaloneTestStepRun.run( groovyStep,
							() -> groovyStep.run( runner, context ) );
					showScriptResult( result );
				}
				catch( Throwable t )
				{
					// Any throwable, errors included, is logged and shown as a failed run instead
					// of ending the thread silently.
					logger.error( "Error running script of step [" + groovyStep.getName() + "]", t );
					showScriptResult( true, new String[] { t.toString() } );
				}
				finally
				{
					// Cleared before the button reset is queued, so Run is never re-enabled while
					// this field would still block a new run.
					runThread = null;
					SwingUtilities.invokeLater( () -> switchButtonStateForRun( false ) );
				}
			}, "Groovy script step [" + groovyStep.getName() + "]" );
			runThread.start();
		}
	}

	private class CancelAction extends AbstractAction
	{
		CancelAction()
		{
			putValue( SMALL_ICON, ImageLoaderSingleton.INSTANCE.load( ImagePath.themed( "/stop.svg" ) ) );
			putValue( SHORT_DESCRIPTION, "Stops the running script" );
		}

		public void actionPerformed( ActionEvent e )
		{
			Action action = getCancelAction();
			// When a subclass overrides getCancelAction, its action gets the click; only the base
			// action cancels the step itself.
			if( action != this )
			{
				action.actionPerformed( e );
				return;
			}
			// Stops the run through the step rather than by interrupting runThread.
			groovyStep.cancel();
		}
	}
}
