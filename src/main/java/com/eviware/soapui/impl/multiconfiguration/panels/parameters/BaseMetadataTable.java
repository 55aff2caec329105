/*
 * Sets up a single-selection Swing table for metadata parameters, with a text editor on the name
 * column and a combo-box editor on the type column. The combo's items come from the subclass's
 * getParameterTypeNames. The type column gets a drop-down look only when the model reports that
 * column editable. The table also listens to the combo editor, so when such an edit stops, focus
 * leaves the combo before the normal JTable handling runs. The hover row and column start at -1
 * and are only read here.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.parameters;

import com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters.MCMetadataTableCellRenderer;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;
import com.welvitro.ready.ui.style.GlobalColors;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.common.cellrenderer.DropDownTableCellRenderer;
import com.welvitro.soapui.ui.common.cellrenderer.HeaderCellRenderer;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public abstract class BaseMetadataTable extends JTable {

	private static final String METADATA_TYPE_LABEL = "Metadata Type";
	private DefaultCellEditor comboBoxCellEditor;
	protected static final int NOT_HOVERED_INDEX = -1;
	protected static final int NAME_COLUMN_INDEX = 0;
	protected static final int TYPE_COLUMN_INDEX = 1;
	protected static final int PARAMETER_WITH_TYPE_MAX_COUNT = 2;

	protected DefaultCellEditor textFieldCellEditor;
	protected JComboBox comboBox;
	protected SBTextCell textCell;
	protected JTableHeader header;
	protected int hoveredRow = NOT_HOVERED_INDEX;
	protected int hoveredColumn = NOT_HOVERED_INDEX;

	protected MCMetadataTableCellRenderer MCMetadataTableCellRenderer;

	/**
	 * setupTable runs inside this constructor, so getParameterTypeNames is called before any
	 * subclass field initialisers. An implementation must not rely on its own instance fields.
	 */
	public BaseMetadataTable(TableModel tableModel) {
		super(tableModel);
		setupTable();
	}

	/**
	 * Supplies the items for the type-column combo box. It is read once, during construction.
	 */
	protected abstract String[] getParameterTypeNames();

	private void setupTable() {
		setRowHeight(24);
		setShowGrid(false);
		setIntercellSpacing(GlobalStyles.Table.EMPTY_DIMENSION);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		textCell = SBTextCellFactory.createTextCell().build();
		textFieldCellEditor = new DefaultCellEditor(textCell);
		// While the table is showing, losing focus leaves the edit open. Once the table is off
		// screen, focus loss commits the text cell's edit.
		textCell.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent e) {
				if (!BaseMetadataTable.this.isShowing()) {
					textFieldCellEditor.stopCellEditing();
				}
			}
		});

		// Row 0 serves only as a probe, so this assumes the type column's editability does not
		// vary by row. BaseMetadataTableModel ignores the row, so an empty model still answers.
		if (getModel().isCellEditable(0, TYPE_COLUMN_INDEX)) {
			getColumnModel().getColumn(TYPE_COLUMN_INDEX).setCellRenderer(
					new DropDownTableCellRenderer());
		}

		comboBox = SBComboBoxFactory.small().items(getParameterTypeNames())
				.accessibleName(METADATA_TYPE_LABEL).build();
		comboBoxCellEditor = new DefaultCellEditor(comboBox);
		// The table registers as a listener of the combo editor, which routes stops of type-column
		// edits through editingStopped below.
		comboBoxCellEditor.addCellEditorListener(this);
		getColumnModel().getColumn(TYPE_COLUMN_INDEX)
				.setCellEditor(comboBoxCellEditor);

		header = getTableHeader();
		// Keeps the header's preferred width and forces its height to 24, the same as the row
		// height.
		header.setPreferredSize(new Dimension(header.getPreferredSize().width,
				24));

		header.setReorderingAllowed(false);

		MCMetadataTableCellRenderer = new MCMetadataTableCellRenderer();
		// This renderer applies only to columns whose model class is String.
		setDefaultRenderer(String.class, MCMetadataTableCellRenderer);

		HeaderCellRenderer renderer = new HeaderCellRenderer();
		header.setDefaultRenderer(renderer);

		// The name column gets its own bordered editor rather than textFieldCellEditor.
		getColumnModel().getColumn(NAME_COLUMN_INDEX)
				.setCellEditor(createBorderedCellEditor());
	}

	/**
	 * Builds a fresh text cell each call, so the border does not touch the shared textCell field.
	 */
	private TableCellEditor createBorderedCellEditor() {
		SBTextCell textCell = SBTextCellFactory.createTextCell().build();
		textCell.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				GlobalColors.PARADISE_BEACH_WATER));
		return new DefaultCellEditor(textCell);
	}

	public int getHoveredRow() {
		return hoveredRow;
	}

	public int getHoveredColumn() {
		return hoveredColumn;
	}

	@Override
	public void editingStopped(ChangeEvent e) {
		// Focus is moved off the combo before JTable takes the value and removes the editor.
		// Text-cell edits skip this step.
		if (getCellEditor() == comboBoxCellEditor) {
			comboBox.transferFocus();
		}

		super.editingStopped(e);
	}

}
