/*
 * Holds one side of the pairing view: a titled tree rooted at the shared OperationPairs, drawn by
 * OperationPairTreeRenderer, plus a map from model item to tree node so an item can be selected by
 * value. The constructor's model holds only the root, and setOperations later swaps in a populated
 * model with its matching map.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations;

import com.eviware.soapui.impl.wsdl.refactoring.panels.NodePairPanel;
import com.eviware.soapui.impl.wsdl.refactoring.panels.NodePairTree;
import com.eviware.soapui.support.swing.TreePathUtils;

import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class OperationTreePanel<T> extends NodePairPanel
{
	private HashMap<T, TreeNode> nodesByItem = new HashMap<>();

	OperationTreePanel( String title, OperationPairs operationPairs, boolean sourceSide )
	{
		super( title );

		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode( operationPairs );
		DefaultTreeModel treeModel = new DefaultTreeModel( rootNode );
		NodePairTree tree = new NodePairTree<>( treeModel, sourceSide, operationPairs );
		setTree( treeModel, tree );

		tree.setCellRenderer( new OperationPairTreeRenderer( operationPairs, sourceSide ) );
	}

	/**
	 * A null item clears the selection. A non-null item is looked up in the map given to
	 * setOperations.
	 */
	public void select( T item )
	{
		if( item != null )
		{
			selectPath( TreePathUtils.getPath( nodesByItem.get( item ) ) );
		}
		else
		{
			selectPath( null );
		}
	}

	/**
	 * The model and the map must come from the same build, because select finds nodes through this
	 * map.
	 */
	public void setOperations( DefaultTreeModel treeModel, HashMap<T, TreeNode> nodesByItem )
	{
		this.nodesByItem = nodesByItem;
		setTreeModel( treeModel );
	}
}
