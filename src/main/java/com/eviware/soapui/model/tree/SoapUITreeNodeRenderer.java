/*
 * Renders each navigator node with its model item's name and icon, and the item's description as a
 * tooltip, on top of Swing's default tree cell look. Also holds the shared themed navigator icons
 * and maps a run state to its icon.
 */
package com.eviware.soapui.model.tree;

import com.eviware.soapui.model.ExecutionState;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws navigator nodes with the name and icon of their model item.
 */
public class SoapUITreeNodeRenderer extends DefaultTreeCellRenderer
{
	/**
	 * Icons of the navigator.
	 */
	public static class TreeIcons
	{
		/**
		 * Loaded once, when TreeIcons is first used, and shared by all callers.
		 */
		public static final Icon QUICK_ACTION_ICON_PLUS_DEFAULT = load( "/quick_action_plus.svg" );
		public static final Icon QUICK_ACTION_ICON_BARS_DEFAULT = load( "/quick_action_bars.svg" );
		public static final Icon RUNNING_ICON = load( "/execution_running.svg" );
		public static final Icon PASSED_ICON = load( "/execution_passed.svg" );
		public static final Icon FAILED_ICON = load( "/execution_failed.svg" );
		public static final Icon CANCELED_ICON = load( "/execution_canceled.svg" );

		private static Icon load( String path )
		{
			return ImageLoaderSingleton.INSTANCE.load( ImagePath.themed( path ) );
		}
	}

	/**
	 * The icon that shows a run state, or null for items that have not run.
	 */
	public static Icon getExecutionStateIcon( ExecutionState state )
	{
		// A switch expression over the enum: a null state throws NullPointerException, and every
		// constant must have a case.
		return switch( state )
		{
			case RUNNING -> TreeIcons.RUNNING_ICON;
			case PASSED -> TreeIcons.PASSED_ICON;
			case FAILED -> TreeIcons.FAILED_ICON;
			case CANCELED -> TreeIcons.CANCELED_ICON;
			case NOT_RUN -> null;
		};
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus )
	{
		// Called first so that selection colours, focus and the default text from toString are set
		// before the item's own values replace them.
		super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
		// Values that are not nodes, and nodes without an item, keep the default rendering.
		if( value instanceof SoapUITreeNode node && node.getModelItem() != null )
		{
			ModelItem modelItem = node.getModelItem();
			setText( modelItem.getName() );
			setIcon( modelItem.getIcon() );
			setToolTipText( modelItem.getDescription() );
		}
		// Swing reuses this one component for every cell.
		return this;
	}
}
