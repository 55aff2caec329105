/*
 * Shows or hides property nodes in the navigator's main tree, either on a "Test Properties" toggle
 * message or on a direct action call, and keeps the user's expanded nodes and selection across the
 * change. The message handler stores the incoming message and calls toggle, which runs
 * actionPerformed with a null event. The stored message then decides visibility, and when there is
 * none the navigator's own areTestPropertiesVisible flag is used. Without license access, nothing
 * changes in the tree, and a notice is shown at most once for equal messages in a row.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ToggleAction;
import com.eviware.soapui.ui.Navigator;
import com.eviware.soapui.ui.ToggleViewItemMessage;
import com.welvitro.ready.license.LicensedModule;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import net.engio.mbassy.listener.Handler;

public class TogglePropertiesTask extends AbstractAction implements ToggleAction {

	private Navigator navigator;
	private Workspace workspace;
	private ToggleViewItemMessage viewItemMessage;
	/**
	 * Static, so it is shared by every instance: a license notice for a message equal to this one
	 * is not shown again until a different message is stored here.
	 */
	private static ToggleViewItemMessage lastShownMessage;
	private static final String LICENSE_MESSAGE = "To use this feature, activate your "
			+ LicensedModule.SoapUIPro.getModernName() + " license.";

	public TogglePropertiesTask(Navigator navigator, Workspace workspace) {
		this.navigator = navigator;
		this.workspace = workspace;   
	}

	@Handler
	public void handleToggleViewItemMessage(ToggleViewItemMessage viewItemMessage){
		// Messages with any other name are ignored and leave the stored message unchanged.
		if (viewItemMessage.getName().equals("Test Properties")){
			this.viewItemMessage = viewItemMessage;
			toggle();
		}
	}

	public void toggle(){
		// No event is passed, so actionPerformed relies only on the stored message and the
		// navigator state.
		actionPerformed(null);
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
			// Direct calls made before any message arrive see a null message and return silently.
			if (viewItemMessage != null && !viewItemMessage.equals(lastShownMessage)){
				UISupport.showInfoMessage(LICENSE_MESSAGE);
				lastShownMessage = viewItemMessage;
			}
			return;
		}

		JTree mainTree = navigator.getMainTree();

		// keep expanded nodes
		Enumeration<?> expandedDescendants = mainTree.getExpandedDescendants(navigator.getTreePath(workspace));
		// The selection is read before the model changes so it can be put back afterwards.
		TreePath selectionPath = mainTree.getSelectionPath();
		// show or hide test properties in the tree
		navigator.getTreeModel().setShowProperties(viewItemMessage != null ? viewItemMessage.isSelected() : navigator.areTestPropertiesVisible());

		// restore expanded nodes
		while (expandedDescendants != null && expandedDescendants.hasMoreElements()) {
			// Each collected path is re-expanded.
			mainTree.expandPath((TreePath) expandedDescendants.nextElement());
		}

		if (selectionPath != null) {
			mainTree.setSelectionPath(selectionPath);
		}

	}
}
