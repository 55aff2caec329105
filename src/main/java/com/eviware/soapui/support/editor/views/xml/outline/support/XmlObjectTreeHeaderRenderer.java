/*
 * Renders table header cells: it takes the default label, gives it a grid-colored line on the
 * bottom and right with 8 pixels of padding on each side, and applies the shared header text and
 * background colors.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.common.cellrenderer.CellRendererStyle;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class XmlObjectTreeHeaderRenderer extends DefaultTableCellRenderer {

	private Border emptyBorder = BorderFactory.createEmptyBorder( 0, 8, 0, 8 );
	/**
	 * With lines only on the bottom and right, neighbouring header cells share a single grid line
	 * between them.
	 */
	private Border gridBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder( 0, 0, 1, 1, GlobalStyles.Table.GRID_COLOR ),
			emptyBorder );

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component headerRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (headerRendererComponent instanceof JComponent) {
			((JComponent) headerRendererComponent).setBorder( gridBorder );
		}
		// The colors are set on every call, overriding what the superclass chose for that cell.
		setForeground(CellRendererStyle.FONT_COLOR);
		setBackground(GlobalStyles.Table.HEADER_ALT_BACKGROUND_COLOR);
		return headerRendererComponent;
	}
}
