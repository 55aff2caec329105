/*
 * Shows a data type drop-down cell with a fixed tooltip, and displays an empty value as the name
 * of DataType.NULL.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.assertion.datametadata.DataType;
import com.welvitro.soapui.ui.common.cellrenderer.DropDownTableCellRenderer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

public class ValidValueDataTypeDropDownCellRenderer extends DropDownTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The value is passed on as text, so the drop-down shows the toString of whatever the
		// model holds.
		final Component rendererComponent = super.getTableCellRendererComponent(table,("".equals(value.toString())) ? DataType.NULL.getName() : value.toString(), isSelected, hasFocus, row, column);
		if (rendererComponent instanceof JComponent) {
			((JComponent)rendererComponent).setToolTipText(chooseDataTypeTooltip);
		}
		return rendererComponent;
	}
	private static final String chooseDataTypeTooltip = "Choose Data Type";
}
