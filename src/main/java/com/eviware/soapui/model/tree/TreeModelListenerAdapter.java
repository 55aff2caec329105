package com.eviware.soapui.model.tree;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * A tree model listener that does nothing; subclasses override what they need.
 */
public class TreeModelListenerAdapter implements TreeModelListener
{
	@Override
	public void treeNodesChanged( TreeModelEvent event )
	{
	}

	@Override
	public void treeNodesInserted( TreeModelEvent event )
	{
	}

	@Override
	public void treeNodesRemoved( TreeModelEvent event )
	{
	}

	@Override
	public void treeStructureChanged( TreeModelEvent event )
	{
	}
}
