/*
 * Adapts the navigator's SoapUITreeNode tree to Swing's TreeModel, with the root taken from a
 * workspace or from any model item. The treeNodes map from model item to node is filled as nodes
 * build their children, and getTreeNode and getPath rely on it. Nodes call back into
 * createTreeNode, mapModelItem and the notify methods as their items change. Each notify method
 * turns a change into a TreeModelEvent carrying the path from the root, and drops the event when
 * the node cannot be reached from the root. setShowProperties refreshes the whole tree so that
 * property nodes appear or vanish.
 */
package com.eviware.soapui.model.tree;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.tree.nodes.InterfacesTreeNode;
import com.eviware.soapui.model.tree.nodes.ModelItemTreeNode;
import com.eviware.soapui.model.tree.nodes.ProjectTreeNodeFactoryRegistry;
import com.eviware.soapui.model.tree.nodes.PropertyTreeNode;
import com.eviware.soapui.model.tree.nodes.RequestTreeNode;
import com.eviware.soapui.model.tree.nodes.RestCallbackTreeNode;
import com.eviware.soapui.model.tree.nodes.RestResourceTreeNode;
import com.eviware.soapui.model.tree.nodes.SecurityTestTreeNode;
import com.eviware.soapui.model.tree.nodes.TestCaseTreeNode;
import com.eviware.soapui.model.tree.nodes.WorkspaceTreeNode;
import com.eviware.soapui.model.tree.nodes.support.InterfacesModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.security.SecurityTest;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree model of the navigator: a tree of nodes over the model items, below the workspace or a
 * single project. It keeps the node of each model item, so that paths to items can be found.
 */
public class SoapUITreeModel implements TreeModel
{
	/**
	 * ConcurrentHashMap rejects null keys, so getTreeNode checks for null before the lookup.
	 */
	private final Map<ModelItem, SoapUITreeNode> treeNodes = new ConcurrentHashMap<>();
	/**
	 * A copy-on-write list lets a listener add or remove listeners while an event is being
	 * delivered, because each loop runs over a snapshot.
	 */
	private final List<TreeModelListener> listeners = new CopyOnWriteArrayList<>();
	private SoapUITreeNode root;
	private boolean showProperties;

	/**
	 * A tree of all projects of the workspace.
	 */
	public SoapUITreeModel( Workspace workspace )
	{
		setRoot( new WorkspaceTreeNode( workspace, this ) );
	}

	/**
	 * A tree below one model item, such as a project.
	 */
	public SoapUITreeModel( ModelItem rootItem )
	{
		// With no parent node, createTreeNode uses the item's own parent as the parent item.
		setRoot( createTreeNode( rootItem, null ) );
	}

	/**
	 * For subclasses, which must call setRoot before the model is used.
	 */
	protected SoapUITreeModel()
	{
	}

	protected void setRoot( SoapUITreeNode root )
	{
		this.root = root;
		// Mapped so that getPath and getTreeNode find the root like any other node.
		mapModelItem( root );
	}

	/**
	 * Makes the node that shows a model item below the given parent node.
	 */
	public SoapUITreeNode createTreeNode( ModelItem modelItem, SoapUITreeNode parentNode )
	{
		ModelItem parentItem = parentNode == null ? modelItem.getParent() : parentNode.getModelItem();
		// The checks run in order and the first match wins; anything unmatched gets a plain
		// ModelItemTreeNode. Only security test, property and plain nodes take parentItem; REST
		// resources take the parent node itself, and projects, interface groups, test cases and
		// requests are given neither.
		if( modelItem instanceof WsdlProject project )
			return ProjectTreeNodeFactoryRegistry.getFactory().createProjectTreeNode( project, this );
		if( modelItem instanceof InterfacesModelItem interfaces )
			return new InterfacesTreeNode( interfaces, this );
		if( modelItem instanceof TestCase testCase )
			return new TestCaseTreeNode( testCase, this );
		if( modelItem instanceof Request request )
			return new RequestTreeNode( request, this );
		if( modelItem instanceof RestResource resource )
			return resource.isWebhookOrCallback() ? new RestCallbackTreeNode( resource, this, parentNode )
					: new RestResourceTreeNode( resource, this, parentNode );
		if( modelItem instanceof SecurityTest securityTest )
			return new SecurityTestTreeNode( securityTest, parentItem, this );
		if( modelItem instanceof PropertyTreeNode.PropertyModelItem property )
			return new PropertyTreeNode( property, parentItem, this );
		return new ModelItemTreeNode<>( modelItem, parentItem, this );
	}

	@Override
	public SoapUITreeNode getRoot()
	{
		return root;
	}

	@Override
	public Object getChild( Object parent, int index )
	{
		return ( ( SoapUITreeNode )parent ).getChildNode( index );
	}

	@Override
	public int getChildCount( Object parent )
	{
		return ( ( SoapUITreeNode )parent ).getChildCount();
	}

	@Override
	public boolean isLeaf( Object node )
	{
		return ( ( SoapUITreeNode )node ).isLeaf();
	}

	@Override
	public int getIndexOfChild( Object parent, Object child )
	{
		return ( ( SoapUITreeNode )parent ).getIndexOfChild( child );
	}

	/**
	 * Nodes are not edited in place; items are renamed through their actions.
	 */
	@Override
	public void valueForPathChanged( TreePath path, Object newValue )
	{
		// newValue is ignored; only a repaint of the node is announced.
		notifyNodeChanged( ( SoapUITreeNode )path.getLastPathComponent() );
	}

	@Override
	public void addTreeModelListener( TreeModelListener listener )
	{
		listeners.add( listener );
	}

	@Override
	public void removeTreeModelListener( TreeModelListener listener )
	{
		listeners.remove( listener );
	}

	public boolean isShowProperties()
	{
		return showProperties;
	}

	/**
	 * Shows or hides the properties of the items as nodes of their own.
	 */
	public void setShowProperties( boolean showProperties )
	{
		if( this.showProperties != showProperties )
		{
			this.showProperties = showProperties;
			// refreshTree reads each child count, which builds any children not yet built, so the
			// walk reaches the whole tree.
			refreshTree( root );
		}
	}

	private void refreshTree( SoapUITreeNode node )
	{
		if( node instanceof AbstractModelItemTreeNode<?> modelItemNode )
			modelItemNode.refreshChildren();
		for( int c = 0; c < node.getChildCount(); c++ )
			refreshTree( node.getChildNode( c ) );
	}

	public SoapUITreeNode getTreeNode( ModelItem modelItem )
	{
		return modelItem == null ? null : treeNodes.get( modelItem );
	}

	public void mapModelItem( SoapUITreeNode treeNode )
	{
		treeNodes.put( treeNode.getModelItem(), treeNode );
	}

	public void mapModelItems( Collection<? extends SoapUITreeNode> nodes )
	{
		nodes.forEach( this::mapModelItem );
	}

	public void unmapModelItem( ModelItem modelItem )
	{
		treeNodes.remove( modelItem );
	}

	/**
	 * The path from the root to the node of the item, or null when the item has no node.
	 */
	public TreePath getPath( ModelItem modelItem )
	{
		return getPath( getTreeNode( modelItem ) );
	}

	public TreePath getPath( SoapUITreeNode treeNode )
	{
		if( treeNode == null )
			return null;
		LinkedList<Object> nodes = new LinkedList<>();
		// Walks up the parent links, adding each node at the front; reaching root yields the path,
		// while a chain that ends in null first, as for a detached node, yields null.
		for( SoapUITreeNode node = treeNode; node != null; node = node.getParentTreeNode() )
		{
			nodes.addFirst( node );
			if( node == root )
				return new TreePath( nodes.toArray() );
		}
		return null;
	}

	public void notifyNodeChanged( SoapUITreeNode treeNode )
	{
		SoapUITreeNode parent = treeNode.getParentTreeNode();
		// The root has no parent, so its event carries only the root itself as the path; any other
		// node sends its parent's path and its index in that parent.
		TreeModelEvent event = parent == null ? new TreeModelEvent( this, new Object[] { treeNode } )
				: new TreeModelEvent( this, getPath( parent ), new int[] { parent.getIndexOfChild( treeNode ) },
						new Object[] { treeNode } );
		// Skips the event when the parent cannot be reached from the root.
		if( parent == null || event.getTreePath() != null )
			listeners.forEach( listener -> listener.treeNodesChanged( event ) );
	}

	public void notifyNodeInserted( SoapUITreeNode treeNode )
	{
		// Mapped before the path check, so the node can be found even when no event is sent. The
		// node must already be among its parent's children, or its index would be -1.
		mapModelItem( treeNode );
		SoapUITreeNode parent = treeNode.getParentTreeNode();
		TreePath parentPath = getPath( parent );
		if( parentPath == null )
			return;
		TreeModelEvent event = new TreeModelEvent( this, parentPath, new int[] { parent.getIndexOfChild( treeNode ) },
				new Object[] { treeNode } );
		listeners.forEach( listener -> listener.treeNodesInserted( event ) );
	}

	/**
	 * Tells the listeners of a node about to be taken out; call it while the node is still a child
	 * of its parent. The node and those below it are forgotten.
	 */
	public void notifyNodeRemoved( SoapUITreeNode treeNode )
	{
		SoapUITreeNode parent = treeNode.getParentTreeNode();
		TreePath parentPath = getPath( parent );
		if( parentPath != null )
		{
			TreeModelEvent event = new TreeModelEvent( this, parentPath, new int[] { parent.getIndexOfChild( treeNode ) },
					new Object[] { treeNode } );
			listeners.forEach( listener -> listener.treeNodesRemoved( event ) );
		}
		// Unmapped even when no event went out.
		unmapTree( treeNode );
	}

	public void unmapTree( SoapUITreeNode treeNode )
	{
		// Removes the entry only if it still points to this node, since a newer node may have been
		// mapped to the same item in the meantime.
		if( treeNodes.get( treeNode.getModelItem() ) == treeNode )
			unmapModelItem( treeNode.getModelItem() );
		// Unbuilt children are not walked, which avoids building them just to unmap them; such
		// children were never mapped.
		if( treeNode instanceof AbstractModelItemTreeNode<?> node && !node.isChildrenBuilt() )
			return;
		for( int c = 0; c < treeNode.getChildCount(); c++ )
			unmapTree( treeNode.getChildNode( c ) );
	}

	public void notifyStructureChanged( SoapUITreeNode treeNode )
	{
		TreePath path = getPath( treeNode );
		if( path == null )
			return;
		// A structure change tells listeners to reread everything below the path.
		TreeModelEvent event = new TreeModelEvent( this, path );
		listeners.forEach( listener -> listener.treeStructureChanged( event ) );
	}

	public void release()
	{
		// Releasing the root releases built nodes, and their listeners, all the way down the tree.
		if( root != null )
			root.release();
		treeNodes.clear();
		listeners.clear();
	}
}
