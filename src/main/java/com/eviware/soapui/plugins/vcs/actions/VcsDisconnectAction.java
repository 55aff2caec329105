/*
 * Removes the remote link of a composite Git project. The action targets WsdlProjectPro items and
 * is enabled only for a composite project that has a remote repository. When performed it checks
 * that again, records the use, asks for confirmation and disconnects through the Git integration.
 * All texts come from the message bundle of this class.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;

/**
 * Disconnects a composite project from its remote Git repository, after the user confirms. The
 * local repository and its history stay; only the link to the remote is removed.
 */
@ActionConfiguration(targetType = WsdlProjectPro.class)
public class VcsDisconnectAction extends AbstractVcsAction
{
	private static final MessageSupport messages = MessageSupport.getMessages( VcsDisconnectAction.class );

	public VcsDisconnectAction()
	{
		super( messages.get( "VcsDisconnectAction.Name" ), messages.get( "VcsDisconnectAction.Description" ) );
	}

	@Override
	public boolean shouldBeEnabledFor( WsdlProjectPro project )
	{
		// Checked in order, so a null or non-composite project never reaches the remote repository
		// query.
		return project != null && project.isComposite() && GitIntegration.INSTANCE.hasRemoteRepository( project );
	}

	@Override
	public void perform( WsdlProjectPro project, Object param )
	{
		// perform runs the enable check itself, so a call for a project without a remote does
		// nothing.
		if( !shouldBeEnabledFor( project ) )
		{
			return;
		}
		// The use is recorded before the confirmation, so a cancelled disconnect is counted too.
		VcsUtils.sendAnalyticsAction( messages.get( "VcsDisconnectAction.Name" ) );

		if( !UISupport.confirm( messages.get( "VcsDisconnectAction.Confirmation.Question", project.getName() ),
				messages.get( "VcsDisconnectAction.Confirmation.Title" ) ) )
		{
			return;
		}

		try
		{
			GitIntegration.INSTANCE.disconnectFromRemoteRepository( project );
			// The Git button is refreshed only on success; on failure it keeps its state and the
			// error is shown.
			UISupport.refreshGitButton( false );
		}
		catch( VcsIntegrationException e )
		{
			UISupport.showErrorMessage( e );
		}
	}
}
