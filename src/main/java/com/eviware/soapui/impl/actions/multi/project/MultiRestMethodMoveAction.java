/*
 * Moves the selected REST methods to another resource by reusing the copy action's dialog with
 * move wording. On OK the dialog checks the license and lets the destination helper ask for any
 * new node names and resolve the target resource. It refuses the whole move if that resource
 * already holds a method with the same HTTP verb as any source method. Otherwise it clones each
 * method into the target and deletes it from the resource it came from.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.actions.method.CopyMethodDialog;
import com.eviware.soapui.impl.rest.actions.resource.multi.MultiRestDestinationPanel;
import com.eviware.soapui.support.UISupport;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JPanel;

public class MultiRestMethodMoveAction extends MultiRestMethodCopyAction
{
	public MultiRestMethodMoveAction()
	{
		super( MultiRestMethodMoveAction.class.toString(), "Move REST Methods", "Move the selected REST methods" );
	}

	@Override
	protected void showDialog( Object resourceIcon )
	{
		MoveMethodDialog dialog = new MoveMethodDialog();
		dialog.setDestinationObject( resourceIcon );
		dialog.setSourceManagerCaption( "A list of methods to be moved" );
		dialog.setOkActionName( "Move" );

		dialog.setVisible( true );
	}

	private class MoveMethodDialog extends CopyMethodDialog
	{
		public MoveMethodDialog()
		{
			super( UISupport.getMainFrame(), "Move REST Methods", getSourceMethods() );
		}

		protected JPanel buildSettingPanel()
		{
			return null;
		}

		@Override
		protected void okClick()
		{
			if( !checkLicense() )
			{
				return;
			}

			// The workspace is taken from the first source method, so the source list must not be
			// empty.
			WorkspaceImpl workspace = sourceMethods.get( 0 ).getProject().getWorkspace();
			// Returns when naming is cancelled; at this point nothing has been created or moved.
			if( !destinationHelper.generateNewNodeNames( MultiRestDestinationPanel.GENERATE_NAME_LEVEL.REST_RESOURCE_LEVEL, workspace, "Move REST Methods" ) )
			{
				return;
			}
			RestResource realTargetResource = destinationHelper.getRealTargetResource( workspace );

			// Clashes are collected before anything moves. For example, a source GET meeting a GET
			// on the target stops the whole move instead of leaving it half done.
			List<RestMethod> duplicateMethods = sourceMethods.stream()
					.filter( method -> realTargetResource.containsMethod( method.getMethod().toString() ) )
					.collect( Collectors.toList() );
			if( !duplicateMethods.isEmpty() )
			{
				showDuplicateMethodsErrorMessage( duplicateMethods );
				return;
			}

			for( RestMethod method : sourceMethods )
			{
				// Cloning comes before deleting, so the method still exists in its source resource
				// while it is being copied.
				realTargetResource.cloneMethod( method, method.getName() );
				method.getResource().deleteMethod( method );
			}

			Analytics.trackAction( ReadyApiActions.MULTI_REST_METHOD_MOVE );
			setVisible( false );
		}

		protected String getHelpUrl() {
			return "/projects/organize/rest.html";
		}
	}
}
