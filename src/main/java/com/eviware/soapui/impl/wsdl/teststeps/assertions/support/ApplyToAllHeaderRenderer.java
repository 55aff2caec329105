/*
 * Draws a checkbox in the header cell of the message content tree's model column 3 and uses it to
 * set that column on every leaf node at once. The constructor listens for clicks on the header and
 * wraps the checkbox in a centred panel, and the renderer returns that panel. A click on the
 * column toggles the box, records an analytics action and then writes the new state into column 3
 * of each leaf, found by a recursive walk from the root node. setInitialSelection ticks the box
 * and enables the leaf elements without writing the column.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.support.xml.ProXmlUtils;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.welvitro.ready.core.module.ModuleType;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

class ApplyToAllHeaderRenderer extends JCheckBox implements TableCellRenderer {
	private MessageContentTree contentTree;
	private JTableHeader header;
	private TableColumnModel columnModel;
	private JPanel headerPanel;

	ApplyToAllHeaderRenderer( MessageContentTree contentTree ) {
		super();

		this.contentTree = contentTree;
		this.header = contentTree.getTableHeader();
		this.columnModel = contentTree.getColumnModel();
		header.addMouseListener( new MouseHandler() );

		// GridBagLayout with default constraints centres the checkbox in the cell, and the border
		// makes the cell look like the other header cells.
		headerPanel = new SBPanel();
		headerPanel.setLayout( new GridBagLayout() );
		headerPanel.setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
		headerPanel.add( this, new GridBagConstraints() );
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column ) {
		// value, selection and focus are ignored, so the drawn state comes only from this
		// checkbox's own selected flag.
		return headerPanel;
	}

	/**
	 * Depth-first walk that sets each descendant accepted by ProXmlUtils.isLeaf to the current
	 * checkbox state. It recurses into every child, so it stops only at nodes with no children.
	 */
	private void applySelectionToLeaves( XmlTreeNode node ) {
		for( int c = 0; c < node.getChildCount(); c++ ) {
			XmlTreeNode tn = node.getChild( c );
			if( ProXmlUtils.isLeaf( tn ) ) {
				contentTree.getTreeTableModel().setValueAt( isSelected(), tn, 3 );
			}
			applySelectionToLeaves( tn );
		}
	}

	private class MouseHandler extends MouseAdapter {
		@Override
		public void mouseClicked( MouseEvent e ) {
			int colIndex = header.columnAtPoint( e.getPoint() );
			// columnAtPoint gives a view index, and converting it to the model index keeps the
			// check on column 3 correct after columns are dragged into a new order.
			int columnIndex = columnModel.getColumn( colIndex ).getModelIndex();
			if( columnIndex == 3 ) {
				Analytics.trackAction( getCheckboxAction() );
				doClick();
			}
		}
	}

	@Override
	public void doClick() {
		// Toggling first means the walk below writes the new value, not the old one.
		super.doClick();

		applySelectionToLeaves( contentTree.getTreeTableModel().getRootNode() );

		header.repaint();
		contentTree.repaint();
	}

	public void setInitialSelection() {
		setSelected( true );
		// The same walk as a click, but each leaf is enabled through
		// enableElementWithoutRecomparing and column 3 is not set.
		enableLeafElements( contentTree.getTreeTableModel().getRootNode() );
		header.repaint();
	}

	private void enableLeafElements( XmlTreeNode node ) {
		for( int c = 0; c < node.getChildCount(); c++ ) {
			XmlTreeNode tn = node.getChild( c );
			if( ProXmlUtils.isLeaf( tn ) ) {
				contentTree.getTreeTableModel().enableElementWithoutRecomparing( tn );
			}
			enableLeafElements( tn );
		}
	}

	/**
	 * Two module types get their own action, and a null or any other module type falls back to the
	 * default action.
	 */
	private ReadyApiActions getCheckboxAction() {
		ModuleType activeModuleType = UISupport.getLegacyActiveModuleType();
		if( activeModuleType != null ) {
			switch( activeModuleType ) {
			case SERVICE_V:
				return ReadyApiActions.MESSAGE_CONTENT_CHECKBOX_ALL_ELEMENTS_SERVICE_V;
			case SECURE:
				return ReadyApiActions.MESSAGE_CONTENT_CHECKBOX_ALL_ELEMENTS_SECURE;
			default:
				break;
			}
		}
		return ReadyApiActions.MESSAGE_CONTENT_CHECKBOX_ALL_ELEMENTS_SOAPUI;
	}
}
