/*
 * Renders the expected-value cell. Callers set leaf and operator before each call. For a leaf with
 * EXISTS, NOT_EXISTS, EMPTY or NOT_EMPTY it shows a fixed description in its own label, and any
 * other operator on a leaf falls back to the inherited data cell. Non-leaf rows and NO_OPERATOR
 * rows get an empty label.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.assertion.datametadata.DataAndMetadataOperator;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.soapui.ui.common.cellrenderer.CommonTableGetDataCell;

import jakarta.validation.constraints.NotNull;

import java.awt.Component;

import javax.annotation.Nullable;
import javax.swing.JLabel;
import javax.swing.JTable;

public class ValidValueCellRenderer extends CommonTableGetDataCell {
	public ValidValueCellRenderer(ModelItem modelItem) {
		super(modelItem, UISupport.getEditorFont());
		// The label is opaque so that the selection and table backgrounds set during rendering are
		// painted.
		label2.setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean aSelected, boolean hasFocus, int row, int column) {
		if (isLeaf() && operator != DataAndMetadataOperator.NO_OPERATOR) {
			if (operator == DataAndMetadataOperator.EXISTS) {
				label2.setText(existsTooltip);
				label2.setToolTipText(existsTooltip);
			} else if (operator == DataAndMetadataOperator.NOT_EXISTS) {
				label2.setText(notExistsTooltip);
				label2.setToolTipText(notExistsTooltip);
			} else if (operator == DataAndMetadataOperator.EMPTY) {
				label2.setText(emptyTooltip);
				label2.setToolTipText(emptyTooltip);
			} else if (operator == DataAndMetadataOperator.NOT_EMPTY) {
				label2.setText(notEmptyTooltip);
				label2.setToolTipText(notEmptyTooltip);
			} else {
				// Value-taking operators use the inherited cell. Its tooltip is the value text, or
				// none when that text is empty.
				SBPanel aCell = (SBPanel) super.getTableCellRendererComponent(table, value, aSelected, hasFocus, row, column);
				aCell.setToolTipText(StringUtils.nullIfEmtpy(value.toString()));
				aCell.setArcRadius(0);
				return aCell;
			}
		} else {
			label2.setText("");
			label2.setToolTipText(null);
		}
		// These colours apply only to the label; the inherited cell returns earlier and handles
		// its own colours.
		if (aSelected) {
			label2.setBackground(table.getSelectionBackground());
			label2.setForeground(table.getSelectionForeground());
		} else {
			label2.setBackground(table.getBackground());
			label2.setForeground(table.getForeground());
		}
		return label2;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}

	@NotNull
	public DataAndMetadataOperator getOperator() {
		return operator;
	}

	public void setOperator(@Nullable DataAndMetadataOperator operator) {
		// Null maps to NO_OPERATOR, so getOperator never returns null.
		this.operator = operator == null ? DataAndMetadataOperator.NO_OPERATOR : operator;
	}

	private boolean leaf;
	private DataAndMetadataOperator operator = DataAndMetadataOperator.NO_OPERATOR;
	private JLabel label2 = new JLabel();
	private static final String existsTooltip = "validates the existence of the node";
	private static final String notExistsTooltip = "validates the non-existence of the node";
	private static final String emptyTooltip = "validates the value is empty";
	private static final String notEmptyTooltip = "validates the value is not empty";
}
