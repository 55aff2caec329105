/*
 * Shows the operator column as a drop-down cell with a fixed tooltip and the inherited
 * INNER_BORDER, and displays an empty value as NO_OPERATOR.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.assertion.datametadata.DataAndMetadataOperator;
import com.welvitro.soapui.ui.common.cellrenderer.DropDownTableCellRenderer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

public class ValidationDropDownCellRenderer extends DropDownTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
													int row, int column) {
		// An empty string, which the XML model returns for column 1 when no element exists, is
		// shown as the NO_OPERATOR label.
		Component rendererComponent = super.getTableCellRendererComponent(table, ("".equals(value.toString())) ? DataAndMetadataOperator.NO_OPERATOR.toString() : value.toString(), isSelected, hasFocus, row, column);
		if (rendererComponent instanceof JComponent) {
			JComponent aRenderer = (JComponent) rendererComponent;
			aRenderer.setToolTipText(chooseOperatorTooltip);
			aRenderer.setBorder(INNER_BORDER);
		}
		return rendererComponent;
	}
	private static final String chooseOperatorTooltip = "Choose Operator";
}
