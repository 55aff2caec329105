/*
 * Adds license-gated script debugging to the Groovy script step panel. The toolbar gets a debug
 * button and four stepping buttons whose actions come from a DebugActionFactory. The stepping
 * buttons start disabled, and the debug button is disabled while a run is in progress. Every debug
 * action subclasses RunDebugActionVirtual, so each one runs checkLicense first. A hint slide is
 * shown on the debug button at most once, controlled by a stored setting, and script property
 * changes are copied into the debug editor.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.DebugGroovyEditor;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGroovyScriptTestStep;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.walkthrough.FeatureSlide;
import com.eviware.soapui.support.walkthrough.WalkthroughFeature;
import com.eviware.soapui.support.walkthrough.WalkthroughUtils;
import com.eviware.soapui.tools.DebugSupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class ProGroovyScriptStepDesktopPanel extends GroovyScriptStepDesktopPanel
{
	protected final static MessageSupport messages = MessageSupport.getMessages( ProGroovyScriptStepDesktopPanel.class );

	protected boolean showedDebugInspectorOnce;
	protected JButton debugButton;
	protected JButton stepOverButton;
	protected JButton stepIntoButton;
	protected JButton resumeButton;
	protected JButton continueToEndButton;
	/**
	 * A field initializer runs after the super constructor, so super.editor must already be set
	 * and must be a DebugGroovyEditor, which buildEditor provides.
	 */
	protected final DebugGroovyEditor editor = (DebugGroovyEditor)super.editor;

	public ProGroovyScriptStepDesktopPanel( WsdlGroovyScriptTestStep modelItem )
	{
		super( modelItem );
		// Adds a "get data" menu item to the editor for this step.
		PropertyExpansionUI.addGetDataMenuItem( getEditor(), modelItem );
	}

	protected boolean hasProLicense()
	{
		return StaticLicenseFacade.isValidLicensePresent( LicensedModule.SoapUIPro );
	}

	protected boolean checkLicense()
	{
		// A valid license passes at once; otherwise the user sees an error and is offered license
		// entry.
		if( !hasProLicense() )
		{
			UISupport.showErrorMessage( messages
					.get( "GroovyScriptStepDesktopPanel.Groovy.Test.Debug.NoRequiredLicense" ) );
			// Fails if the user cancels license entry or if a license is still missing after
			// entering one.
			if( !EnterMissingLicenseAction.perform() || !hasProLicense() )
			{
				return false;
			}
		}
		return true;
	}

	private void addDebugButtons( JXToolBar toolbar )
	{
		toolbar.addSeparator();
		final DebugActionFactory factory = getDebugActionFactory();
		debugButton = UISupport.createToolbarButton( factory.createRunDebugAction() );
		toolbar.add( debugButton );
		// Only ancestorMoved does anything; it can fire many times, but showFeatureSlide clears
		// its setting, so the slide is shown once at most.
		debugButton.addAncestorListener( new AncestorListener()
		{
			@Override
			public void ancestorAdded( final AncestorEvent event )
			{
			}

			@Override
			public void ancestorRemoved( final AncestorEvent event )
			{
			}

			@Override
			public void ancestorMoved( final AncestorEvent event )
			{
				showFeatureSlide( WalkthroughFeature.GROOVY_DEBUG );
			}
		} );

		stepOverButton = UISupport.createToolbarButton( factory.createStepOverAction() );
		// The stepping buttons start disabled; only the debug button starts usable.
		stepOverButton.setEnabled( false );
		toolbar.add( stepOverButton );
		stepIntoButton = UISupport.createToolbarButton( factory.createStepIntoAction() );
		stepIntoButton.setEnabled( false );
		toolbar.add( stepIntoButton );
		resumeButton = UISupport.createToolbarButton( factory.createResumeAction() );
		resumeButton.setEnabled( false );
		toolbar.add( resumeButton );
		continueToEndButton = UISupport.createToolbarButton( factory.createContinueToEndAction() );
		continueToEndButton.setEnabled( false );
		toolbar.add( continueToEndButton );

		// Registering all five buttons lets the shared enabler switch them together with the
		// panel's other edit controls.
		componentEnabler.add( debugButton );
		componentEnabler.add( stepOverButton );
		componentEnabler.add( stepIntoButton );
		componentEnabler.add( resumeButton );
		componentEnabler.add( continueToEndButton );
	}

	@Override
	protected JXToolBar createToolbarButtons()
	{
		final JXToolBar toolbar = super.createToolbarButtons();
		addDebugButtons( toolbar );
		return toolbar;
	}

	@Override
	protected void switchButtonStateForRun( boolean running )
	{
		super.switchButtonStateForRun( running );
		// The debug button is the opposite of the running state, so a debug session cannot start
		// during a normal run.
		debugButton.setEnabled( !running );
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		// Only "script" changes are copied in, and not while updating is already set, so a script
		// event raised while the text is being set is not applied a second time.
		if( evt.getPropertyName().equals( "script" ) && !updating )
		{
			updating = true;
			editor.setText( ( String )evt.getNewValue() );
			updating = false;
		}
		// The parent always sees the event, including "script" changes handled above.
		super.propertyChange( evt );
	}

	protected GroovyEditor buildEditor()
	{
		return new DebugGroovyEditor( new ScriptStepGroovyEditorModel( this ), null );
	}

	protected DebugActionFactory getDebugActionFactory()
	{
		return new VirtualDebugActionFactory();
	}

	/**
	 * Synchronized so two quick calls cannot both read the setting as true and show the slide
	 * twice.
	 */
	public synchronized void showFeatureSlide( WalkthroughFeature feature )
	{
		if( ApplicationEnvironment.getSettings().getBoolean( UISettings.SHOW_GROOVY_STEP_HINT, true )
				&& WalkthroughUtils.canShowFeatureSlide() )
		{
			// The setting is cleared before the slide is shown, so each later call, from any panel
			// reading the same setting, skips it.
			ApplicationEnvironment.getSettings().setBoolean( UISettings.SHOW_GROOVY_STEP_HINT, false );
			FeatureSlide.showFeatureForComponent( feature, debugButton );
		}
	}

	/**
	 * Supplies the five toolbar actions, letting subclasses substitute other debug actions by
	 * overriding getDebugActionFactory.
	 */
	protected interface DebugActionFactory
	{
		AbstractAction createRunDebugAction();

		AbstractAction createStepOverAction();

		AbstractAction createStepIntoAction();

		AbstractAction createResumeAction();

		AbstractAction createContinueToEndAction();
	}

	protected class VirtualDebugActionFactory implements DebugActionFactory
	{
		@Override
		public AbstractAction createRunDebugAction()
		{
			return new RunDebugActionVirtual();
		}

		@Override
		public AbstractAction createStepOverAction()
		{
			return new StepOverActionVirtual();
		}

		@Override
		public AbstractAction createStepIntoAction()
		{
			return new StepIntoActionVirtual();
		}

		@Override
		public AbstractAction createResumeAction()
		{
			return new ResumeActionVirtual();
		}

		@Override
		public AbstractAction createContinueToEndAction()
		{
			return new ContinueToEndActionVirtual();
		}
	}

	/**
	 * Base of all debug actions; its actionPerformed stops at once when checkLicense fails.
	 */
	protected class RunDebugActionVirtual extends DebugSupport.DebugActionVirtual
	{
		public RunDebugActionVirtual()
		{
			super( "/bug.svg",
					messages.get( "ProGroovyScriptStepDesktopPanel.Groovy.Test.Debug.StartAction.Description" ) );
		}

		/**
		 * Lets subclasses give their own icon path and description while keeping the license
		 * check.
		 */
		public RunDebugActionVirtual( String name, String description )
		{
			super( name, description );
		}

		public void actionPerformed( ActionEvent e )
		{
			if( !checkLicense() )
				return;

			super.actionPerformed( e );
		}
	}

	protected class StepOverActionVirtual extends RunDebugActionVirtual
	{
		public StepOverActionVirtual()
		{
			super( "/stepover_icon-_blue-16x16.png",
					messages.get( "ProGroovyScriptStepDesktopPanel.Groovy.Test.Debug.StepOverAction.Description" ) );
		}
	}

	protected class StepIntoActionVirtual extends RunDebugActionVirtual
	{
		public StepIntoActionVirtual()
		{
			super( "/stepinto_icon-_blue-16x16.png",
					messages.get( "ProGroovyScriptStepDesktopPanel.Groovy.Test.Debug.StepIntoAction.Description" ) );
		}
	}

	protected class ResumeActionVirtual extends RunDebugActionVirtual
	{
		public ResumeActionVirtual()
		{
			super( "/resume_icon-_green-16x16.png",
					messages.get( "ProGroovyScriptStepDesktopPanel.Groovy.Test.Debug.ResumeAction.Description" ) );
		}
	}

	protected class ContinueToEndActionVirtual extends RunDebugActionVirtual
	{
		public ContinueToEndActionVirtual()
		{
			super( "/complete_icon-_green-16x16.png",
					messages.get( "ProGroovyScriptStepDesktopPanel.Groovy.Test.Debug.EndAction.Description" ) );
		}
	}
}
