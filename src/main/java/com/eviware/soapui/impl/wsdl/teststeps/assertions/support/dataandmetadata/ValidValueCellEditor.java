/*
 * Edits the expected-value cell of an outline tree table. When the row's node is a JsonTreeNode
 * whose element in the content has the IS_DATA_TYPE operator, it returns a data type combo box
 * preselected with the element's expected data type. Every other row is edited by a
 * CommonTableGetDataCell delegate. The operator seen in the last lookup decides which component
 * getCellEditorValue, selectAll and requestFocus use, so getTableCellEditorComponent must run
 * before them.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.assertion.datametadata.DataAndMetadataContent;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataElement;
import com.eviware.soapui.assertion.datametadata.DataAndMetadataOperator;
import com.eviware.soapui.assertion.datametadata.DataType;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.views.xml.outline.support.AbstractOutlineTreeTable;
import com.eviware.soapui.support.editor.views.xml.outline.support.JsonTreeNode;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.soapui.ui.common.cellrenderer.CommonTableGetDataCell;

import jakarta.validation.constraints.NotNull;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;

public class ValidValueCellEditor extends AbstractCellEditor implements TableCellEditor {
	public ValidValueCellEditor(@NotNull DataAndMetadataContent dataAndMetadataContent, ModelItem modelItem) {
		this.delegateCell = new CommonTableGetDataCell(modelItem);
		this.content = dataAndMetadataContent;
		this.dataTypeComboBox = SBComboBoxFactory.small().items(DataType.values()).accessibleName(dataTypeComboBoxName).build();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		TreePath dataPath = null;
		// Only outline tree tables can map a row to a tree path; other tables go straight to the
		// delegate.
		if (table instanceof AbstractOutlineTreeTable) {
			AbstractOutlineTreeTable outline = (AbstractOutlineTreeTable) table;
			dataPath = outline.getPathForRow(row);
		}
		if (dataPath != null) {
			Object lastComponent = dataPath.getLastPathComponent();
			String jsonPath = "";
			if (lastComponent instanceof JsonTreeNode) {
				jsonPath = ((JsonTreeNode) lastComponent).getJsonPath();
				// A blank JSON path or a missing content skips the lookup, and the delegate edits
				// the cell.
				if (content != null && !StringUtils.isBlank(jsonPath)) {
					DataAndMetadataElement element = content.getByPath(jsonPath);
					if (element != null) {
						DataAndMetadataOperator operator = element.getOperator();
						// This is remembered for the later calls. It changes only when an element
						// is found; otherwise the previous value stays.
						this.operator = operator;
						if (operator == DataAndMetadataOperator.IS_DATA_TYPE) {
							dataTypeComboBox.setSelectedItem(element.getExpectedDataType());
							return dataTypeComboBox;
						}
					}
				}
			}
		}
		return delegateCell.getTableCellEditorComponent(table, value, isSelected, row, column);

	}

	public Object getCellEditorValue() {
		// Returns the selected DataType for IS_DATA_TYPE rows and the delegate's value otherwise.
		return operator == DataAndMetadataOperator.IS_DATA_TYPE ? dataTypeComboBox.getSelectedItem() : delegateCell.getCellEditorValue();
	}

	public void selectAll() {
		if (!(operator == DataAndMetadataOperator.IS_DATA_TYPE)) {
			delegateCell.selectAll();
		}
	}

	public void requestFocus() {
		if (!(operator == DataAndMetadataOperator.IS_DATA_TYPE)) {
			delegateCell.requestFocus();
		}
	}

	private final CommonTableGetDataCell delegateCell;
	private final DataAndMetadataContent content;
	private DataAndMetadataOperator operator;
	private final SBComboBox dataTypeComboBox;
	private final String dataTypeComboBoxName = "Data Type combobox";
}
