/*
 * Adds a push action for composite projects that sends local commits to the project's remote Git
 * repository. shouldBeEnabledFor turns the action on only when a remote exists and the branch
 * status allows a push. perform asks for confirmation, then performPush makes sure a remote is set
 * up, runs pushProject inside a progress dialog and reports the CommitResult it returns. Errors
 * from the Git layer are unwrapped to their innermost cause before being shown.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.vcs.CommitResult;
import com.eviware.soapui.plugins.vcs.VcsBranchStatus;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ProgressDialogWithResult;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;

@ActionConfiguration(targetType = WsdlProjectPro.class)
public class VcsPushAction extends AbstractVcsAction
{
	private static final MessageSupport messages = MessageSupport.getMessages( VcsPushAction.class );

	public VcsPushAction()
	{
		super( messages.get( "VcsPushAction.Name" ), messages.get( "VcsPushAction.Description" ) );
	}

	@Override
	public boolean shouldBeEnabledFor( WsdlProjectPro pro )
	{
		// Checked in this order so getBranchStatus is only called for a non-null composite project
		// that has a remote.
		if( pro == null || !pro.isComposite() || !GitIntegration.INSTANCE.hasRemoteRepository( pro ) )
		{
			return false;
		}

		VcsBranchStatus branchStatus = GitIntegration.INSTANCE.getBranchStatus( pro );

		// An unknown branch status leaves the action enabled rather than hiding push.
		if( branchStatus == null )
		{
			return true;
		}

		// Push is allowed only when there is something to send and nothing to pull first: ahead 2
		// and behind 0 enables it, while ahead 2 and behind 1 disables it.
		return branchStatus.getAheadCommitCount() > 0 && branchStatus.getBehindCommitCount() == 0;
	}

	@Override
	public void perform( final WsdlProjectPro pro, Object object )
	{
		VcsUtils.sendAnalyticsAction( messages.get( "VcsPushAction.Name" ) );

		if( UISupport.confirm( messages.get( "VcsPushAction.Confirmation.Question" ), messages.get( "VcsPushAction.Confirmation.Title" ) ) )
		{
			try
			{
				performPush( pro );
			}
			catch( VcsIntegrationException e )
			{
				// Show the root cause of the failure
				Throwable rootCause = e;
				// Follows getCause until the last link, so an exception wrapping an IOException
				// that wraps a socket error shows the socket error.
				while( rootCause != null && rootCause.getCause() != null )
				{
					rootCause = rootCause.getCause();
				}
				UISupport.showErrorMessage( rootCause );
			}
		}
	}

	private void performPush(WsdlProjectPro pro) {

		// If no remote could be added, stop before any progress dialog opens.
		if (!VcsUtils.addRemoteRepositoryForVcs(pro)) {
			return;
		}

		ProgressDialogWithResult progressDialog = new ProgressDialogWithResult(messages.get("VcsPushAction.ProgressDialog.Title"),
				messages.get("VcsPushAction.ProgressDialog.Label"), 0, "");
		progressDialog.run(new Worker.WorkerAdapter() {
			@Override
			public Object construct(XProgressMonitor xProgressMonitor) {
				return pushProject(pro);
			}
		});

		// The result is null when pushProject caught an exception and already showed it, so no
		// second message appears.
		CommitResult commitResult = (CommitResult) progressDialog.getResult();
		if (commitResult != null) {
			if (commitResult.getCommitStatus() == CommitResult.CommitStatus.SUCCESSFUL) {
				UISupport.showInfoMessage(messages.get("VcsPushAction.Info.Message"), messages.get("VcsPushAction.Info.Title"));
			} else {
				UISupport.showErrorMessage(commitResult.getResultMessage());
			}
		}
	}

	private CommitResult pushProject(WsdlProjectPro pro) {
		try {
			return GitIntegration.INSTANCE.pushToRemote(pro);
		} catch (VcsIntegrationException e) {
			// The same unwrapping as in perform is needed here because this exception is caught
			// inside the worker and never reaches perform's handler.
			Throwable rootCause = e;
			while (rootCause != null && rootCause.getCause() != null) {
				rootCause = rootCause.getCause();
			}
			UISupport.showErrorMessage(rootCause);
		}

		return null;
	}
}
