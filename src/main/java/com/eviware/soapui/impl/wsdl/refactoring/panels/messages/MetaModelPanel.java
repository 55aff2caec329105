package com.eviware.soapui.impl.wsdl.refactoring.panels.messages;

import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;
import com.eviware.soapui.impl.wsdl.refactoring.panels.NodePairPanel;
import com.eviware.soapui.impl.wsdl.refactoring.panels.NodePairTree;
import com.eviware.soapui.impl.wsdl.refactoring.panels.PairAdapter;
import com.eviware.soapui.support.swing.TreePathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * One of the two trees of the message transformation panel: the meta model of a message in the
 * old schema (source side) or in the new one. Hidden nodes are left out; with the filter on, so
 * are the nodes that are mapped by the default transformation, leaving those that need a look.
 */
public class MetaModelPanel extends NodePairPanel<MetaModel, MetaModel>
{
	private static final PairAdapter<MetaModel, MetaModel> PAIR_ADAPTER = new MetaModelPairAdapter();

	private final MetaModelNodeRenderer renderer;
	private final NodePairTree<MetaModel, MetaModel> tree;
	private MetaModel metaModel;
	private boolean filterDefaultTransformation;
	private Map<MetaModel, DefaultMutableTreeNode> nodesByModel = new HashMap<>();

	public MetaModelPanel( String title, MetaModel metaModel, boolean sourceSide )
	{
		super( title );

		tree = new NodePairTree<>( new DefaultTreeModel( new DefaultMutableTreeNode() ), sourceSide, PAIR_ADAPTER );
		renderer = new MetaModelNodeRenderer( sourceSide );
		tree.setCellRenderer( renderer );
		setTree( ( DefaultTreeModel )tree.getModel(), tree );
		setMetaModel( metaModel );
	}

	public MetaModel getMetaModel()
	{
		return metaModel;
	}

	/**
	 * Shows the tree of another meta model; null shows an empty tree.
	 */
	public void setMetaModel( MetaModel metaModel )
	{
		this.metaModel = metaModel;
		rebuildTree();
	}

	public void setFilterDefaultTransformation( boolean filterDefaultTransformation )
	{
		if( this.filterDefaultTransformation != filterDefaultTransformation )
		{
			this.filterDefaultTransformation = filterDefaultTransformation;
			rebuildTree();
		}
	}

	public void setShowNamespaces( boolean showNamespaces )
	{
		renderer.setShowNamespaces( showNamespaces );
		( ( DefaultTreeModel )tree.getModel() ).reload();
		expandAll();
	}

	/**
	 * Selects and shows the node of the meta model; null, or a model that is not shown, clears the
	 * selection.
	 */
	public void select( MetaModel model )
	{
		DefaultMutableTreeNode node = model == null ? null : nodesByModel.get( model );
		selectPath( node == null ? null : TreePathUtils.getPath( node ) );
	}

	private void rebuildTree()
	{
		Map<MetaModel, DefaultMutableTreeNode> nodes = new HashMap<>();
		DefaultMutableTreeNode root = metaModel == null ? new DefaultMutableTreeNode() : buildNode( metaModel, nodes );
		nodesByModel = nodes;
		setTreeModel( new DefaultTreeModel( root ) );
		tree.setRootVisible( metaModel != null );
		expandAll();
	}

	private DefaultMutableTreeNode buildNode( MetaModel model, Map<MetaModel, DefaultMutableTreeNode> nodes )
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode( model );
		nodes.put( model, node );
		for( MetaModel child : model.getChildren() )
		{
			if( isShown( child ) )
			{
				node.add( buildNode( child, nodes ) );
			}
		}
		return node;
	}

	private boolean isShown( MetaModel model )
	{
		return model.isVisible() && !( filterDefaultTransformation && model.isCopyTransformation() );
	}

	private void expandAll()
	{
		for( int row = 0; row < tree.getRowCount(); row++ )
		{
			tree.expandRow( row );
		}
	}

	/**
	 * The pairing of the meta model nodes: a node's destination in the new schema and the source
	 * it is fed from in the old one.
	 */
	private static class MetaModelPairAdapter implements PairAdapter<MetaModel, MetaModel>
	{
		@Override
		public MetaModel getDestination( MetaModel source )
		{
			return source == null ? null : source.getDestination();
		}

		@Override
		public MetaModel getSource( MetaModel destination )
		{
			return destination == null ? null : destination.getSource();
		}

		@Override
		public MetaModel adaptDestination( Object object )
		{
			return adapt( object );
		}

		@Override
		public MetaModel adaptSource( Object object )
		{
			return adapt( object );
		}

		@Override
		public List<?> getChildren( Object object )
		{
			MetaModel model = adapt( object );
			List<MetaModel> children = new ArrayList<>();
			if( model != null )
			{
				for( MetaModel child : model.getChildren() )
				{
					if( child.isVisible() )
					{
						children.add( child );
					}
				}
			}
			return children;
		}

		private static MetaModel adapt( Object object )
		{
			if( object instanceof DefaultMutableTreeNode node )
			{
				object = node.getUserObject();
			}
			return object instanceof MetaModel model ? model : null;
		}
	}
}
