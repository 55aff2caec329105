package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import com.welvitro.soapui.ui.common.cellrenderer.DropDownTableCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Plain text cells of a message parameter table, padded like the drop-down cells beside them,
 * with the full text as tooltip.
 */
public class MCMetadataTableCellRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		label.setBorder(DropDownTableCellRenderer.INNER_BORDER);
		label.setToolTipText(value == null ? null : value.toString());
		return label;
	}
}
