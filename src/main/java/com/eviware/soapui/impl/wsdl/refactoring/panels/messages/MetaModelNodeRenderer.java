/*
 * Tree cell renderer that draws each MetaModel node with its name, an element or attribute icon
 * and a colour for its mapping state. It starts from the label made by the default renderer. A
 * node whose user object is not a MetaModel keeps its toString text, gets no icon and gets the OK
 * colour. The side is fixed at construction and decides which mapping states are shown. The
 * namespace option can be switched later and takes effect on the next repaint.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.messages;

import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;
import com.eviware.soapui.impl.wsdl.refactoring.panels.RefactorColors;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.xml.namespace.QName;

public class MetaModelNodeRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer
{
	/**
	 * True for the old-schema tree. The discard and no-destination colours appear only on this
	 * side; the no-source colour and assigned values appear only on the other side.
	 */
	private boolean sourceSide = false;
	private boolean showNamespaces = false;
	/**
	 * Both icons are loaded once per renderer and reused for every row.
	 */
	private ImageIcon elementIcon;
	private ImageIcon attributeIcon;

	public MetaModelNodeRenderer( boolean sourceSide )
	{
		elementIcon = ImageLoaderSingleton.INSTANCE.load( "/element.png" );
		attributeIcon = ImageLoaderSingleton.INSTANCE.load( "/attribute.png" );
		this.sourceSide = sourceSide;
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
			int row, boolean hasFocus )
	{
		JLabel label = ( JLabel )super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
		String text = value.toString();

		Color color = RefactorColors.OK;
		ImageIcon image = null;

		// value is cast without a check, so every row of the tree must be a
		// DefaultMutableTreeNode.
		if( ( ( DefaultMutableTreeNode )value ).getUserObject() instanceof MetaModel )
		{
			MetaModel user = ( MetaModel )( ( DefaultMutableTreeNode )value ).getUserObject();
			QName qName = user.getQName();

			// A MetaModel without a QName is shown as a wildcard.
			if( qName == null )
			{
				text = "*";
			}
			else
			{
				text = qName.getLocalPart();
			}

			// With namespaces on, the namespace follows an @, so order in urn:a shows as
			// order@urn:a.
			if( showNamespaces && qName != null && qName.getNamespaceURI() != null )
				text += "@" + qName.getNamespaceURI();

			// On the destination side, an unmapped node with an assigned value shows that value:
			// local part order with value 5 gives order="5".
			if( !sourceSide && user.getSource() == null && user.getValueForNewElements() != null )
				text += "=\"" + user.getValueForNewElements() + "\"";

			if( user.isAttribute() )
				image = attributeIcon;
			else if( user.isElement() )
				image = elementIcon;

			// The first match wins, so a source node marked to discard values stays DISCARD_VALUES
			// even if it also lacks a destination. The not-in-schema suffix is added only when its
			// own branch is reached.
			if( sourceSide && user.isDiscardValues() )
				color = RefactorColors.DISCARD_VALUES;
			else if( sourceSide && !user.isDestinationComplete() )
				color = RefactorColors.NO_DESTINATION;
			else if( user.isAny() && !user.isStandardNode() )
			{
				color = RefactorColors.DYNAMIC_METAMODEL;
				text += " (not in schema)";
			}
			else if( !sourceSide && !user.isSourceComplete() )
				color = RefactorColors.NO_SOURCE;
		}

		label.setText( text );
		label.setForeground( color );
		label.setIcon( image );

		return label;
	}

	public void setShowNamespaces( boolean showNamespaces )
	{
		this.showNamespaces = showNamespaces;
	}
}
