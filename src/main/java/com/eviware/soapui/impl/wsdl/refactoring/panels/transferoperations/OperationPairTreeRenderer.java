/*
 * Draws each node of an operation pairing tree as a label whose text, icon and colour come from
 * the node's user object and from whether it has a partner in OperationPairs. The root holds the
 * OperationPairs itself and is shown as "Operations". It is coloured as unmatched when any
 * operation on its side has no partner. Binding operations get a one-way or SOAP icon, and
 * interface operations use their own icon. sourceSide only affects the root, because leaves are
 * coloured by their type.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.refactoring.panels.RefactorColors;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.wsdl.BindingOperation;

/**
 * This renderer renders Wsdl operations and Binding operations depending on whether they are shown in the source or
 * destination panel.
 */
public class OperationPairTreeRenderer extends DefaultTreeCellRenderer
{
	/**
	 * Static, so each icon is loaded once and shared by every renderer instance.
	 */
	private static ImageIcon soapOperationIcon = SVGCollectionManager.getOrCreateImage( "/soap_operation.svg", SVGIconState.DEFAULT );
	private static ImageIcon oneWayOperationIcon = ImageLoaderSingleton.INSTANCE.load("/one_way_operation.png");

	private OperationPairs pairs;
	/**
	 * Picks which side the root checks: interface operations without a destination, or binding
	 * operations without a source.
	 */
	private boolean sourceSide;

	public OperationPairTreeRenderer( OperationPairs pairs, boolean sourceSide )
	{
		this.pairs = pairs;
		this.sourceSide = sourceSide;
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus )
	{
		// The super call sets the selection background and focus border; the text, icon and
		// foreground it picked are overwritten below.
		JLabel label = ( JLabel )super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );

		// Every node is assumed to be a DefaultMutableTreeNode, so another node type throws
		// ClassCastException here.
		Object o = ( ( DefaultMutableTreeNode )value ).getUserObject();

		Color color = RefactorColors.OK;
		String text = o.toString();
		// Stays null for the root and for any other user object, so the default folder or leaf
		// icon is cleared.
		Icon icon = null;

		if( o instanceof OperationPairs )
		{
			text = "Operations";

			if( sourceSide )
			{
				// The loop does not stop at the first miss, but the result is the same. For
				// example, with three source operations of which one is unpaired, the root is
				// drawn in NO_DESTINATION.
				for( WsdlOperation wsdlOperation : ( ( OperationPairs )o ).getSourceOperations() )
				{
					if( ( ( OperationPairs )o ).getDestination( wsdlOperation ) == null )
						color = RefactorColors.NO_DESTINATION;
				}
			}
			else
			{
				for( BindingOperation bindingOperation : ( ( OperationPairs )o ).getDestinationOperations() )
				{
					if( ( ( OperationPairs )o ).getSource( bindingOperation ) == null )
						color = RefactorColors.NO_SOURCE;
				}
			}
		}
		else if( o instanceof BindingOperation )
		{
			BindingOperation bindingOperation = ( BindingOperation )o;
			text = bindingOperation.getName();

			// A binding operation that declares no output is shown as one-way.
			if( bindingOperation.getBindingOutput() == null )
			{
				icon = oneWayOperationIcon;
			}
			else
			{
				icon = soapOperationIcon;
			}

			// Without a connected interface operation, transferOperations adds this binding as a
			// new operation.
			if( pairs.getSource( bindingOperation ) == null )
			{
				color = RefactorColors.NO_SOURCE;
			}
		}
		else if( o instanceof WsdlOperation )
		{
			WsdlOperation wsdlOperation = ( WsdlOperation )o;
			text = wsdlOperation.getName();

			icon = wsdlOperation.getIcon();

			// Unpaired interface operations are the ones transferOperations removes from the
			// interface.
			if( pairs.getDestination( wsdlOperation ) == null )
				color = RefactorColors.NO_DESTINATION;
		}

		label.setText( text );
		label.setIcon( icon );
		label.setForeground( color );

		return label;
	}
}
