package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.nodes.support.InterfacesModelItem;
import com.eviware.soapui.support.action.NavigatorActionDescription;
import com.eviware.soapui.support.action.NavigatorActionProvider;
import com.eviware.soapui.support.tree.nodes.action.QuickAddNavigatorAction;
import com.welvitro.soapui.ui.components.popupmenu.PopupMenuFactory;

import java.awt.Component;

/**
 * The navigator node of the APIs of a project. Its hover action opens the menu for adding an API.
 */
public class InterfacesTreeNode extends AbstractModelItemTreeNode<InterfacesModelItem> implements NavigatorActionProvider
{
	public InterfacesTreeNode( InterfacesModelItem modelItem, SoapUITreeModel treeModel )
	{
		super( modelItem, modelItem.getProject(), treeModel );
	}

	@Override
	public int getNodeHoverActionCount()
	{
		return 1;
	}

	@Override
	public NavigatorActionDescription getNodeHoverActionDescription( int actionIdx )
	{
		return actionIdx == 0 ? new QuickAddNavigatorAction() : null;
	}

	/**
	 * Shows the add API menu at the given place on the screen.
	 */
	@Override
	public boolean performHoverAction( Component component, int actionIdx, int x, int y )
	{
		PopupMenuFactory.createAddApiFlyoutMenu( getModelItem().getProject(), x, y ).setVisible( true );
		return true;
	}
}
