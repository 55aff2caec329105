package com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters;

import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaParameterType;
import com.welvitro.soapui.ui.common.cellrenderer.DropDownTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the name column: rows of the given type pick their name from a list and are drawn as a
 * drop-down, the others as plain text.
 */
public class KafkaMetadataTableNameCellRenderer implements TableCellRenderer {
	private static final int TYPE_COLUMN_INDEX = 1;

	private final KafkaParameterType dropDownType;
	private final DropDownTableCellRenderer dropDownRenderer = new DropDownTableCellRenderer();
	private final MCMetadataTableCellRenderer textRenderer = new MCMetadataTableCellRenderer();

	public KafkaMetadataTableNameCellRenderer(KafkaParameterType dropDownType) {
		this.dropDownType = dropDownType;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Object type = table.getModel().getValueAt(table.convertRowIndexToModel(row), TYPE_COLUMN_INDEX);
		TableCellRenderer renderer = dropDownType.getName().equals(type) ? dropDownRenderer : textRenderer;
		return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
