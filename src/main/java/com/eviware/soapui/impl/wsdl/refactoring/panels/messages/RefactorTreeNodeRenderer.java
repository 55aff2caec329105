/*
 * Tree cell renderer that lets each RefactorTreeNode supply its own text, icon and colour, applied
 * to the label made by the default renderer.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.messages;

import com.eviware.soapui.impl.wsdl.refactoring.RefactorTreeNode;
import com.eviware.soapui.impl.wsdl.refactoring.panels.RefactorColors;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class RefactorTreeNodeRenderer extends DefaultTreeCellRenderer
{

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
			int row, boolean hasFocus )
	{
		JLabel label = ( JLabel )super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
		Color color = RefactorColors.OK;
		String text = value.toString();
		Icon icon = null;

		// Any other value falls back to its toString text, no icon and the OK colour. Setting no
		// icon also replaces any icon the default renderer may have set.
		if( value instanceof RefactorTreeNode )
		{
			RefactorTreeNode refactorNode = ( RefactorTreeNode )value;
			text = refactorNode.getText();
			icon = refactorNode.getIcon();
			color = refactorNode.getColor();
		}

		label.setText( text );
		label.setIcon( icon );
		label.setForeground( color );

		return label;
	}
}
