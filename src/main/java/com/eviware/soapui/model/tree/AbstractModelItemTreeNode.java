/*
 * Builds navigator tree nodes for model items and keeps them in step with the model. A node builds
 * its child nodes lazily from getChildItems the first time they are asked for, and registers each
 * one with the shared SoapUITreeModel. Listeners added in the constructor, chosen by the item's
 * type, call refreshChildren on whichever node's children changed. That method compares the
 * current items with the existing nodes and tells the tree model of removals, insertions or a
 * whole structure change. release undoes every listener, down through the children, when a node
 * leaves the tree.
 */
package com.eviware.soapui.model.tree;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockServiceListener;
import com.eviware.soapui.model.project.MockServiceLifecycleListener;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.InterfaceListenerAdapter;
import com.eviware.soapui.model.support.MockServiceListenerAdapter;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.support.TestPropertyListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.support.WorkspaceListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.model.tree.nodes.PropertyTreeNode;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.model.workspace.WorkspaceListener;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A navigator node for a model item. Its child nodes follow the children of the item, and the
 * properties of the item when the tree shows properties; the node listens to the item and tells
 * the tree model when children come and go or the item changes.
 */
public abstract class AbstractModelItemTreeNode<T extends ModelItem> implements SoapUITreeNode, NavigatorTreeNodeType,
		PropertyChangeListener
{
	private final T modelItem;
	private final ModelItem parentItem;
	private final SoapUITreeModel treeModel;
	/**
	 * One PropertyModelItem is kept per TestProperty, so each call to getChildItems returns the
	 * same objects. refreshChildren relies on this: it compares items by identity, and a fresh
	 * wrapper on each call would look like a new item every time.
	 */
	private final Map<TestProperty, PropertyTreeNode.PropertyModelItem> propertyItems = new HashMap<>();
	/**
	 * Null until the children are first asked for. It is set back to null by a rebuild or by
	 * release, so refreshChildren does nothing until the children are built again.
	 */
	private List<SoapUITreeNode> childNodes;
	/**
	 * Null unless setParentTreeNode was called, in which case getParentTreeNode falls back to the
	 * node that the tree model holds for parentItem.
	 */
	private SoapUITreeNode parentTreeNode;
	/**
	 * Starts as a no-op so release works for items that get no listener. addModelListeners
	 * replaces it, or wraps it, with whatever removes the listeners it added.
	 */
	private Runnable removeListeners = () -> {};

	protected AbstractModelItemTreeNode( T modelItem, ModelItem parentItem, SoapUITreeModel treeModel )
	{
		this.modelItem = modelItem;
		this.parentItem = parentItem;
		this.treeModel = treeModel;
		modelItem.addPropertyChangeListener( this );
		// Runs from the constructor, so the node listens from the moment it exists; release is the
		// only place these listeners are removed.
		addModelListeners();
	}

	public T getModelItem()
	{
		return modelItem;
	}

	public SoapUITreeModel getTreeModel()
	{
		return treeModel;
	}

	/**
	 * Sets the parent node for nodes whose parent is not the node of their parent item.
	 */
	protected void setParentTreeNode( SoapUITreeNode parentTreeNode )
	{
		this.parentTreeNode = parentTreeNode;
	}

	@Override
	public SoapUITreeNode getParentTreeNode()
	{
		return parentTreeNode != null ? parentTreeNode : treeModel.getTreeNode( parentItem );
	}

	/**
	 * The items shown below this node: the children of the item, then its properties when the tree
	 * shows properties.
	 */
	protected List<ModelItem> getChildItems()
	{
		List<ModelItem> items = new ArrayList<>( modelItem.getChildren() );
		// Properties are added only when the tree model shows properties; their items come after
		// the item's own children.
		if( treeModel.isShowProperties() && modelItem instanceof TestPropertyHolder holder )
		{
			for( TestProperty property : holder.getPropertyList() )
				items.add( propertyItems.computeIfAbsent( property, p -> new PropertyTreeNode.PropertyModelItem( p, p.isReadOnly() ) ) );
		}
		return items;
	}

	protected SoapUITreeNode createChildNode( ModelItem childItem )
	{
		return treeModel.createTreeNode( childItem, this );
	}

	private List<SoapUITreeNode> getChildNodes()
	{
		if( childNodes == null )
		{
			childNodes = new ArrayList<>();
			for( ModelItem childItem : getChildItems() )
			{
				SoapUITreeNode childNode = createChildNode( childItem );
				childNodes.add( childNode );
				// Each child is registered with the tree model, so that treeModel.getTreeNode can
				// find it later from its model item, as the listeners below need.
				treeModel.mapModelItem( childNode );
			}
		}
		return childNodes;
	}

	boolean isChildrenBuilt()
	{
		return childNodes != null;
	}

	@Override
	public int getChildCount()
	{
		return getChildNodes().size();
	}

	@Override
	public SoapUITreeNode getChildNode( int index )
	{
		return getChildNodes().get( index );
	}

	@Override
	public int getIndexOfChild( Object child )
	{
		return getChildNodes().indexOf( child );
	}

	@Override
	public boolean isLeaf()
	{
		// Builds the child nodes if they have not been built yet, since the answer depends on how
		// many there are.
		return getChildCount() == 0;
	}

	/**
	 * Brings the child nodes in line with the items to show: removed items lose their nodes, new
	 * ones get nodes, and a changed order rebuilds the children.
	 */
	public void refreshChildren()
	{
		// Children that were never built have nothing to bring in line; they will be built fresh
		// from the current items when first asked for.
		if( childNodes == null )
			return;
		List<ModelItem> items = getChildItems();
		for( SoapUITreeNode childNode : new ArrayList<>( childNodes ) )
		{
			if( !items.contains( childNode.getModelItem() ) )
			{
				// The node is still in childNodes when the tree model is told, so getIndexOfChild
				// can still find its index at that point.
				treeModel.notifyNodeRemoved( childNode );
				childNodes.remove( childNode );
				childNode.release();
			}
		}

		List<ModelItem> kept = childNodes.stream().map( SoapUITreeNode::getModelItem ).toList();
		// Compares the order of the surviving nodes with their order in the current items. For
		// example, nodes [A, B] and items [B, A, C] filter to [B, A], which differs from [A, B],
		// so the children are rebuilt.
		if( !items.stream().filter( kept::contains ).toList().equals( kept ) )
		{
			for( SoapUITreeNode childNode : childNodes )
			{
				treeModel.unmapTree( childNode );
				childNode.release();
			}
			// Dropping the list makes the next getChildNodes build and map every child again from
			// the current items.
			childNodes = null;
			treeModel.notifyStructureChanged( this );
			return;
		}

		// Once the order is known to match, new items only need inserting at the gaps. For
		// example, nodes [A, B] and items [A, C, B] give a mismatch at index 1 (B against C), so a
		// node for C is inserted there, and index 2 then matches B.
		for( int c = 0; c < items.size(); c++ )
		{
			if( c >= childNodes.size() || childNodes.get( c ).getModelItem() != items.get( c ) )
			{
				SoapUITreeNode childNode = createChildNode( items.get( c ) );
				childNodes.add( c, childNode );
				treeModel.notifyNodeInserted( childNode );
			}
		}
	}

	private static void refresh( SoapUITreeNode treeNode )
	{
		// A null or other kind of node fails the instanceof test, so events for items without a
		// node here are ignored.
		if( treeNode instanceof AbstractModelItemTreeNode<?> node )
			node.refreshChildren();
	}

	/**
	 * Listens to the item for the changes to its children that it tells of.
	 */
	private void addModelListeners()
	{
		if( modelItem instanceof Workspace workspace )
		{
			WorkspaceListener listener = new WorkspaceListenerAdapter()
			{
				@Override
				public void projectAdded( Project project )
				{
					refreshChildren();
				}

				@Override
				public void projectRemoved( Project project )
				{
					refreshChildren();
				}

				@Override
				public void projectOpened( Project project )
				{
					// The project's own node is refreshed, because a project's children depend on
					// whether it is open.
					refresh( treeModel.getTreeNode( project ) );
				}

				@Override
				public void projectClosed( Project project )
				{
					refresh( treeModel.getTreeNode( project ) );
				}
			};
			workspace.addWorkspaceListener( listener );
			// The branches of this if-else chain are exclusive, so each one simply sets
			// removeListeners.
			removeListeners = () -> workspace.removeWorkspaceListener( listener );
		}
		else if( modelItem instanceof Project project )
		{
			ProjectListener listener = new ProjectListenerAdapter()
			{
				@Override
				public void interfaceAdded( Interface iface )
				{
					refreshProject();
				}

				@Override
				public void interfaceRemoved( Interface iface )
				{
					refreshProject();
				}

				@Override
				public void testSuiteAdded( TestSuite testSuite )
				{
					refreshProject();
				}

				@Override
				public void testSuiteRemoved( TestSuite testSuite )
				{
					refreshProject();
				}

				@Override
				public void testSuiteMoved( TestSuite testSuite, int index, int offset )
				{
					refreshProject();
				}
			};
			project.addProjectListener( listener );
			removeListeners = () -> project.removeProjectListener( listener );
			if( project instanceof WsdlProject wsdlProject )
			{
				MockServiceLifecycleListener mockListener = new MockServiceLifecycleListener()
				{
					@Override
					public void mockServiceAdded( GenericMockService mockService )
					{
						refreshProject();
					}

					@Override
					public void mockServiceRemoved( GenericMockService mockService )
					{
						refreshProject();
					}
				};
				wsdlProject.addMockServiceLifecycleListener( mockListener );
				// Replaces the remover set just above, so both listeners are removed on release.
				removeListeners = () -> {
					project.removeProjectListener( listener );
					wsdlProject.removeMockServiceLifecycleListener( mockListener );
				};
			}
		}
		else if( modelItem instanceof TestSuite testSuite )
		{
			TestSuiteListener listener = new TestSuiteListenerAdapter()
			{
				@Override
				public void testCaseAdded( TestCase testCase )
				{
					refreshChildren();
				}

				@Override
				public void testCaseRemoved( TestCase testCase )
				{
					refreshChildren();
				}

				@Override
				public void testCaseMoved( TestCase testCase, int index, int offset )
				{
					refreshChildren();
				}

				@Override
				public void testStepAdded( TestStep testStep, int index )
				{
					// Test step events arrive at the suite but concern the children of a test
					// case, so that test case's node is refreshed.
					refresh( treeModel.getTreeNode( testStep.getTestCase() ) );
				}

				@Override
				public void testStepRemoved( TestStep testStep, int index )
				{
					refresh( treeModel.getTreeNode( testStep.getTestCase() ) );
				}

				@Override
				public void testStepMoved( TestStep testStep, int fromIndex, int offset )
				{
					refresh( treeModel.getTreeNode( testStep.getTestCase() ) );
				}
			};
			testSuite.addTestSuiteListener( listener );
			removeListeners = () -> testSuite.removeTestSuiteListener( listener );
		}
		else if( modelItem instanceof Interface<?> iface )
		{
			InterfaceListener listener = new InterfaceListenerAdapter()
			{
				@Override
				public void operationAdded( Operation operation )
				{
					refreshChildren();
				}

				@Override
				public void operationRemoved( Operation operation )
				{
					refreshChildren();
				}

				@Override
				public void requestAdded( Request request )
				{
					// Request events concern the children of an operation, so the operation's node
					// is refreshed.
					refresh( treeModel.getTreeNode( request.getOperation() ) );
				}

				@Override
				public void requestRemoved( Request request )
				{
					refresh( treeModel.getTreeNode( request.getOperation() ) );
				}
			};
			iface.addInterfaceListener( listener );
			removeListeners = () -> iface.removeInterfaceListener( listener );
		}
		else if( modelItem instanceof GenericMockService mockService )
		{
			MockServiceListener listener = new MockServiceListenerAdapter()
			{
				@Override
				public void mockOperationAdded( MockOperation operation )
				{
					refreshChildren();
				}

				@Override
				public void mockOperationRemoved( MockOperation operation )
				{
					refreshChildren();
				}
			};
			mockService.addMockServiceListener( listener );
			removeListeners = () -> mockService.removeMockServiceListener( listener );
		}

		// Applies as well as any branch above. Property items are left out, so a property node
		// never listens for properties of its own.
		if( modelItem instanceof TestPropertyHolder holder && !( modelItem instanceof PropertyTreeNode.PropertyModelItem ) )
		{
			TestPropertyListener listener = new TestPropertyListenerAdapter()
			{
				@Override
				public void propertyAdded( String name )
				{
					refreshChildren();
				}

				@Override
				public void propertyRemoved( String name )
				{
					refreshChildren();
				}

				@Override
				public void propertyMoved( String name, int oldIndex, int newIndex )
				{
					refreshChildren();
				}

				@Override
				public void propertyRenamed( String oldName, String newName )
				{
					refreshChildren();
				}

				@Override
				public void propertyValueChanged( String name, String oldValue, String newValue )
				{
					// A property item's name includes its value, so the nodes of that property are
					// repainted. A property whose item has no node in the tree is skipped.
					propertyItems.forEach( ( property, item ) -> {
						SoapUITreeNode node = treeModel.getTreeNode( item );
						if( property.getName().equals( name ) && node != null )
							treeModel.notifyNodeChanged( node );
					} );
				}
			};
			holder.addTestPropertyListener( listener );
			// Chains onto whichever remover the type branches set, so release removes both.
			Runnable others = removeListeners;
			removeListeners = () -> {
				others.run();
				holder.removeTestPropertyListener( listener );
			};
		}
	}

	/**
	 * The project and the groups below it show interfaces, test suites and virtual services.
	 */
	private void refreshProject()
	{
		// These events concern items shown in the project's groups rather than in the project node
		// itself, so each built child node is refreshed too. Children that were never built are
		// left alone.
		refreshChildren();
		if( childNodes != null )
			childNodes.forEach( AbstractModelItemTreeNode::refresh );
	}

	/**
	 * A changed name, icon or description repaints the node; other changes may bring or take
	 * children.
	 */
	@Override
	public void propertyChange( PropertyChangeEvent event )
	{
		String name = event.getPropertyName();
		if( ModelItem.NAME_PROPERTY.equals( name ) || ModelItem.ICON_PROPERTY.equals( name )
				|| ModelItem.DESCRIPTION_PROPERTY.equals( name ) )
			treeModel.notifyNodeChanged( this );
		else
			refreshChildren();
	}

	@Override
	public ActionList getActions()
	{
		return ActionListBuilder.buildActions( modelItem );
	}

	@Override
	public NavigatorNodeType getType()
	{
		return NavigatorNodeType.NONE;
	}

	/**
	 * Reports a click on the node; nodes of items that are tracked override this.
	 */
	public void sendAnalytics()
	{
	}

	public boolean isReadOnly()
	{
		return false;
	}

	@Override
	public void release()
	{
		modelItem.removePropertyChangeListener( this );
		removeListeners.run();
		// Children are released recursively. Dropping the list makes isChildrenBuilt false.
		if( childNodes != null )
		{
			childNodes.forEach( SoapUITreeNode::release );
			childNodes = null;
		}
	}

	@Override
	public String toString()
	{
		return modelItem.getName();
	}
}
