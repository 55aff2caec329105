package com.eviware.soapui.impl.wsdl.teststeps.assertions.support;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits the enable column through a SelectElementCell. A toggle ends editing, so the table stores
 * the new Boolean, and then passes the new state to the onEditorValueChanged hook.
 */
public class SelectedCellEditor extends AbstractCellEditor implements TableCellEditor {
	private final SelectElementCell selectElementCell = createSelectElementCell();

	public SelectElementCell getSelectElementCell() {
		return selectElementCell;
	}

	protected SelectElementCell createSelectElementCell() {
		return new SelectElementCell() {
			@Override
			public void onSelectorChanged() {
				if (stopCellEditing()) {
					fireEditingStopped();
					// The hook runs only after stopCellEditing succeeds, so it receives the state
					// the table has just been given.
					onEditorValueChanged(selectElementCell.isSelected());
				}
			}
		};
	}

	public Object getCellEditorValue() {
		return selectElementCell.isSelected() ? Boolean.TRUE : Boolean.FALSE;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The value must be a non-null Boolean, otherwise unboxing fails. The model's column 3
		// always returns a boolean.
		Boolean checked = (Boolean) value;
		selectElementCell.setSelected(checked);
		return selectElementCell;
	}

	public void onEditorValueChanged(boolean isSelected) {
	}
}
