/*
 * Builds the navigator node of a project, whose children are group items rather than the project's
 * own model children. The groups exist only while the project is open, and the security tests
 * group gets a node of its own kind.
 */
package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.tree.nodes.support.SecurityTestsModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigator node of a project. An open project shows its APIs, its functional tests and its
 * security tests, and in a pro project its virtual services, as
 * groups.
 */
public class ProjectTreeNode extends AbstractModelItemTreeNode<WsdlProject>
{
	public ProjectTreeNode( WsdlProject project, SoapUITreeModel treeModel )
	{
		// The workspace is the parent item, so getParentTreeNode finds the workspace's node.
		super( project, project.getWorkspace(), treeModel );
	}

	public WsdlProject getProject()
	{
		return getModelItem();
	}

	@Override
	protected List<ModelItem> getChildItems()
	{
		WsdlProject project = getProject();
		List<ModelItem> items = new ArrayList<>();
		// A closed project has no children and is shown as a leaf. The workspace listener
		// refreshes this node when the project is opened or closed.
		if( project.isOpen() )
		{
			items.add( project.getInterfacesModelItem() );
			items.add( project.getFunctionalModelItem() );
			items.add( project.getSecurityTestsModelItem() );
			if( project instanceof WsdlProjectPro projectPro )
				items.add( projectPro.getMockServicesModelItem() );
		}
		return items;
	}

	@Override
	protected SoapUITreeNode createChildNode( ModelItem childItem )
	{
		// The security tests group gets a SecurityTestsTreeNode built with this node, instead of
		// one made through the tree model.
		if( childItem instanceof SecurityTestsModelItem )
			return new SecurityTestsTreeNode( this );
		return super.createChildNode( childItem );
	}
}
