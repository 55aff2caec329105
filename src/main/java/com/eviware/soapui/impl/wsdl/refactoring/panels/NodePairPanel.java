/*
 * Captioned panel that shows one tree of a linked pair in a scroll pane and keeps it tied to the
 * tree in a partner panel. A subclass supplies the tree through setTree, and only after that can
 * the other methods be used. setOther stores the partner's tree in this tree's otherTree, so
 * scrolling here also repaints the partner.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class NodePairPanel<SRC, DEST> extends SBPanel
{
	private DefaultTreeModel treeModel;
	private NodePairTree<SRC, DEST> tree;

	public NodePairPanel( String caption )
	{
		super( new BorderLayout() );

		add( new JLabel( caption, JLabel.CENTER ), BorderLayout.NORTH );
	}

	/**
	 * Must run before any other method that uses tree or treeModel. It also places the scrolled
	 * tree in the centre, below the caption.
	 */
	protected void setTree( DefaultTreeModel treeModel, NodePairTree<SRC, DEST> tree )
	{
		this.treeModel = treeModel;
		this.tree = tree;

		this.tree.setExpandsSelectedPaths( true );
		CommonJScrollPane scrollPane = new CommonJScrollPane( this.tree );
		add( scrollPane, BorderLayout.CENTER );

		// Every scroll of this viewport repaints both trees, so whatever the pair draws across
		// them stays in step. The partner is skipped until setOther has linked it.
		scrollPane.getViewport().addChangeListener( new ChangeListener()
		{
			@Override
			public void stateChanged( ChangeEvent e )
			{
				NodePairPanel.this.tree.repaint();
				if( NodePairPanel.this.tree.otherTree != null )
				{
					NodePairPanel.this.tree.otherTree.repaint();
				}
			}
		} );
	}

	protected void setTreeModel( DefaultTreeModel treeModel )
	{
		this.treeModel = treeModel;
		tree.setModel( treeModel );
	}

	/**
	 * Reads the partner's current tree, so the partner must already have had setTree called. The
	 * link is one-way, so each panel needs its own call.
	 */
	public void setOther( NodePairPanel<DEST, SRC> nodePairPanel )
	{
		tree.otherTree = nodePairPanel.getTree();
	}

	public boolean isSource()
	{
		return tree.isSource();
	}

	public NodePairTree<SRC, DEST> getTree()
	{
		return tree;
	}

	public void updateNode( DefaultMutableTreeNode node )
	{
		// Tells the model that the node's display changed, so the tree re-renders that row.
		treeModel.nodeChanged( node );
	}

	/**
	 * A null path clears the selection; only a real path is scrolled into view.
	 */
	public void selectPath( TreePath treePath )
	{
		tree.setSelectionPath( treePath );
		if( treePath != null )
		{
			tree.scrollPathToVisible( treePath );
		}
	}
}
