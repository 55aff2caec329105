/*
 * Builds three secondary buttons that launch the functional, security and load test runners for
 * whatever model item is selected when a button is clicked. Each button's action extends
 * LaunchTestRunnerBase, which takes the selection from SelectedModelItemProvider and hands it to
 * launchTestRunner. The functional and security overview actions record an analytics event and
 * then call the plain launcher through super. The load overview action instead replaces the
 * launcher with a separate overview action. All three buttons share one tooltip text from the
 * message bundle.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.soapui.LoadUITestRunnerAction;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.soapui.LoadUITestRunnerProjectOverviewAction;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.soapui.ProTestRunnerUIAction;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.SecurityTestRunnerAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.tools.CmdLineTestCaseRunner;
import com.google.inject.Injector;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.editor.ProjectLaunchSecurityTestRunnerEvent;
import com.welvitro.analytics.impl.events.editor.ProjectLaunchSoapUITestRunnerEvent;
import com.welvitro.ready.ui.SelectedModelItemProvider;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TestRunnerTriggerActions
{
	/**
	 * Read only by LaunchFunctionalTestRunner, to supply the in-process CmdLineTestCaseRunner;
	 * this is why that class and its subclass are inner, non-static classes.
	 */
	private final Injector injector;
	private final static MessageSupport message = MessageSupport.getMessages( TestRunnerTriggerActions.class );

	public TestRunnerTriggerActions( Injector injector )
	{
		this.injector = injector;
	}

	public SBButton buildLaunchFunctionalTestRunnerButton()
	{
		return SBButtonBuilder.createSecondaryButton().setAction( new LaunchSoapUITestRunnerProjectOverview() )
				.setText( message.get( "TestRunnerTriggerActions.LaunchFunctionalTestRunnerButton.Text" ) )
				.setTooltipText( message.get( "TestRunnerTriggerActions.DescriptionLabel.Text" ) ).build();
	}

	public SBButton buildLaunchSecurityTestRunnerButton()
	{
		return SBButtonBuilder.createSecondaryButton().setAction( new LaunchSecurityTestRunnerProjectOverview() )
				.setText( message.get( "TestRunnerTriggerActions.LaunchSecurityTestRunnerButton.Text" ) )
				.setTooltipText( message.get( "TestRunnerTriggerActions.DescriptionLabel.Text" ) ).build();
	}

	public SBButton buildLaunchLoadTestRunnerButton()
	{
		return SBButtonBuilder.createSecondaryButton().setAction( new LaunchLoadUITestRunnerProjectOverview() )
				.setText( message.get( "TestRunnerTriggerActions.LaunchLoadTestRunnerButton.Text" ) )
				.setTooltipText( message.get( "TestRunnerTriggerActions.DescriptionLabel.Text" ) ).build();
	}

	/**
	 * Template action in which subclasses decide only what to run; the Swing plumbing and the
	 * choice of target live here.
	 */
	private static abstract class LaunchTestRunnerBase extends AbstractAction
	{
		protected abstract void launchTestRunner( ModelItem modelItem );

		@Override
		public void actionPerformed( ActionEvent e )
		{
			// The event itself is ignored, and the selection is read at click time, not when the
			// button was built, so the same button can act on different projects over its life.
			launchTestRunner( SelectedModelItemProvider.getInstance().getSelectedModelItem() );
		}
	}

	private class LaunchFunctionalTestRunner extends LaunchTestRunnerBase
	{
		@Override
		protected void launchTestRunner( ModelItem modelItem )
		{
			ProTestRunnerUIAction launchFunctionalTestRunnerAction = new ProTestRunnerUIAction();
			// The UI action is given an injector-built runner to use in-process before perform is
			// called, so the setter must come first.
			launchFunctionalTestRunnerAction
					.setInProcessTestCaseRunner( injector.getInstance( CmdLineTestCaseRunner.class ) );

			// The selected item is resolved to its owning project and cast to WsdlProject; the
			// second argument is passed as null.
			launchFunctionalTestRunnerAction.perform( ( WsdlProject )ModelSupport.getModelItemProject( modelItem ),
					null );
		}
	}

	private class LaunchSoapUITestRunnerProjectOverview extends LaunchFunctionalTestRunner
	{
		@Override
		public void launchTestRunner( ModelItem targetModelItem )
		{
			// The event is tracked before the launch, so it is recorded even when launching then
			// fails.
			Analytics.getAnalyticsManager().trackEvent( new ProjectLaunchSoapUITestRunnerEvent() );
			super.launchTestRunner( targetModelItem );
		}
	}

	private static class LaunchSecurityTestRunner extends LaunchTestRunnerBase
	{
		@Override
		protected void launchTestRunner( ModelItem modelItem )
		{
			new SecurityTestRunnerAction().perform( ( WsdlProject )ModelSupport.getModelItemProject( modelItem ), null );
		}
	}

	private static class LaunchSecurityTestRunnerProjectOverview extends LaunchSecurityTestRunner
	{
		@Override
		protected void launchTestRunner( ModelItem modelItem )
		{
			Analytics.getAnalyticsManager().trackEvent( new ProjectLaunchSecurityTestRunnerEvent() );
			super.launchTestRunner( modelItem );
		}
	}

	private static class LaunchLoadUITestRunner extends LaunchTestRunnerBase
	{
		@Override
		protected void launchTestRunner( ModelItem modelItem )
		{
			// Unlike the functional and security launchers, this passes the selected item itself
			// rather than its project.
			new LoadUITestRunnerAction().perform( modelItem, null );
		}
	}

	private static class LaunchLoadUITestRunnerProjectOverview extends LaunchLoadUITestRunner
	{
		@Override
		public void launchTestRunner( ModelItem modelItem )
		{
			// Does not call super, so LoadUITestRunnerAction never runs on this path, and no
			// analytics event is tracked here.
			new LoadUITestRunnerProjectOverviewAction().perform( modelItem, null );
		}
	}
}
