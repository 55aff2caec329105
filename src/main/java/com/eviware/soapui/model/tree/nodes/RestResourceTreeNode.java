/*
 * Makes a REST resource a navigator node, with the resource's own parent as its model parent.
 */
package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.SoapUITreeNode;

/**
 * The navigator node of a REST resource.
 */
public class RestResourceTreeNode extends AbstractModelItemTreeNode<RestResource>
{
	public RestResourceTreeNode( RestResource restResource, SoapUITreeModel treeModel, SoapUITreeNode parentTreeNode )
	{
		super( restResource, restResource.getParent(), treeModel );
		// The tree parent is set apart from the model parent, so the node can hang under a tree
		// node other than the one for restResource.getParent().
		setParentTreeNode( parentTreeNode );
	}
}
