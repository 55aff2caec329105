package com.eviware.soapui.model.tree.nodes;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.AbstractModelItemTreeNode;
import com.eviware.soapui.model.tree.SoapUITreeModel;

/**
 * The navigator node of a model item that needs no node of its own kind.
 */
public class ModelItemTreeNode<T extends ModelItem> extends AbstractModelItemTreeNode<T>
{
	public ModelItemTreeNode( T modelItem, ModelItem parentItem, SoapUITreeModel treeModel )
	{
		super( modelItem, parentItem, treeModel );
	}
}
