package com.eviware.soapui.impl.wsdl.panels.assertions.support;

import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntryIcon;
import com.welvitro.ready.ui.components.designkit.tables.SBXTreeTable;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.renderer.DefaultTreeRenderer;
import org.jdesktop.swingx.renderer.IconValue;
import org.jdesktop.swingx.renderer.StringValue;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * The tree table of the assertion step's entries: one row per entry, groups with their entries
 * below them, and the columns of the AssertionTestStepTreeModel (assertion, source, property,
 * message). The first column shows the entry's status icon. The tree stays expanded as entries
 * come and go.
 */
public class AssertionTestStepTree extends SBXTreeTable
{
	private final AssertionTestStep assertionTestStep;
	private final AssertionTestStepTreeModel treeModel;
	private final TreeModelListener expandingListener = new ExpandingTreeModelListener();

	public AssertionTestStepTree( AssertionTestStep assertionTestStep )
	{
		this( assertionTestStep, new AssertionTestStepTreeModel( assertionTestStep ) );
	}

	private AssertionTestStepTree( AssertionTestStep assertionTestStep, AssertionTestStepTreeModel treeModel )
	{
		super( treeModel );
		this.assertionTestStep = assertionTestStep;
		this.treeModel = treeModel;

		setRootVisible( false );
		setShowsRootHandles( true );
		setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		setTreeCellRenderer( new DefaultTreeRenderer( new EntryIconValue(), new EntryNameValue() ) );
		getTableHeader().setReorderingAllowed( false );
		treeModel.addTreeModelListener( expandingListener );
		expandAll();
	}

	public AssertionTestStep getAssertionTestStep()
	{
		return assertionTestStep;
	}

	/**
	 * The entry shown in the row, or null for a row that shows no entry.
	 */
	public AssertionEntry getAssertionEntryByTreeRow( int row )
	{
		if( row < 0 || row >= getRowCount() )
		{
			return null;
		}
		TreePath path = getPathForRow( row );
		if( path != null && path.getLastPathComponent() instanceof AssertionTestStepTreeModel.AssertionEntryTreeNode node )
		{
			return node.getAssertionEntry();
		}
		return null;
	}

	/**
	 * The group entry that holds the selected entry, or null when the selected entry lies
	 * directly in the step (or nothing is selected).
	 */
	public AssertionEntry getParentAssertionEntry()
	{
		AssertionEntry selected = getAssertionEntryByTreeRow( getSelectedRow() );
		return selected == null ? null : selected.getParent();
	}

	/**
	 * Stops following the model and lets go of the listeners the tree's nodes put on their
	 * entries.
	 */
	public void release()
	{
		treeModel.removeTreeModelListener( expandingListener );
		Object root = treeModel.getRoot();
		if( root instanceof TreeTableNode rootNode )
		{
			releaseChildren( rootNode );
		}
	}

	private static void releaseChildren( TreeTableNode node )
	{
		for( int i = 0; i < node.getChildCount(); i++ )
		{
			TreeTableNode child = node.getChildAt( i );
			releaseChildren( child );
			if( child instanceof AssertionTestStepTreeModel.AssertionEntryTreeNode entryNode )
			{
				entryNode.release();
			}
		}
	}

	private static AssertionEntry entryOf( Object value )
	{
		return value instanceof AssertionTestStepTreeModel.AssertionEntryTreeNode node ? node.getAssertionEntry() : null;
	}

	private static class EntryIconValue implements IconValue
	{
		@Override
		public javax.swing.Icon getIcon( Object value )
		{
			AssertionEntry entry = entryOf( value );
			return entry == null ? null : AssertionEntryIcon.getIcon( entry );
		}
	}

	private static class EntryNameValue implements StringValue
	{
		@Override
		public String getString( Object value )
		{
			AssertionEntry entry = entryOf( value );
			return entry == null ? "" : entry.getAssertionName();
		}
	}

	/**
	 * New and rebuilt entries show expanded, so the entries of a group are always in view. The
	 * expansion waits until the tree itself has taken in the change.
	 */
	private class ExpandingTreeModelListener implements TreeModelListener
	{
		@Override
		public void treeNodesChanged( TreeModelEvent e )
		{
			repaint();
		}

		@Override
		public void treeNodesInserted( TreeModelEvent e )
		{
			SwingUtilities.invokeLater( AssertionTestStepTree.this::expandAll );
		}

		@Override
		public void treeNodesRemoved( TreeModelEvent e )
		{
			repaint();
		}

		@Override
		public void treeStructureChanged( TreeModelEvent e )
		{
			SwingUtilities.invokeLater( AssertionTestStepTree.this::expandAll );
		}
	}
}
