/*
 * Renders table cells as labels styled from UIManager keys and picks a disabled, default or
 * selected look for each cell. A disabled row or column wins over selection. Unselected cells take
 * the default colours. Selected cells keep the colours the base renderer set and take only the
 * default border. Every bordered cell gets a bottom line, only row 0 gets a top line, and all but
 * the last column get a right line, so neighbouring cells never draw a grid line twice.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class DefaultSBXTableCellRenderer extends DefaultTableCellRenderer {

	private final static String TABLE_FOCUSED_BORDER_THICKNESS = "Table.focusedBorderThickness";
	private final static String TABLE_FOCUSED_BORDER_COLOR = "Table.focusedBorderColor";
	private final static String TABLE_FOCUSED_CELL_BACKGROUND = "Table.focusedCellBackground";
	private final static String TABLE_BORDER_THICKNESS = "Table.borderThickness";
	private final static String TABLE_BORDER_COLOR = "Table.borderColor";

	/**
	 * Cell padding from the size config; if the config gives none, the first render sets zero
	 * insets.
	 */
	private Insets insets;

	/**
	 * Compared with the row and column indexes the table passes to the renderer; a match on either
	 * marks the cell disabled.
	 */
	private final Set<Integer> disabledRows;
	private final Set<Integer> disabledColumns;


	public DefaultSBXTableCellRenderer(TableCellSize size) {
		// No rows or columns are disabled.
		this(size, Set.of(), Set.of());
	}

	public DefaultSBXTableCellRenderer(TableCellSize size, Set<Integer> disabledRows, Set<Integer> disabledColumns) {
		final TableCellSize.SizeConfig sizeStyleConfig = size.getSizeStyleConfig();
		this.insets = sizeStyleConfig.margin();
		this.disabledRows = disabledRows;
		this.disabledColumns = disabledColumns;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (this.insets == null) {
			this.insets = new Insets(0, 0, 0, 0);
		}

		Color background = component.getBackground();
		Color foreground = component.getForeground();
		Color borderColor = null;
		int borderThickness = 0;

		if (disabledRows.contains(row) || disabledColumns.contains(column)) {
			TableStyleConfig variantStyleConfig = readStyle(DataRowState.DISABLED);
			background = variantStyleConfig.backgroundColor();
			foreground = variantStyleConfig.textColor();
			borderColor = variantStyleConfig.borderColor();
			borderThickness = variantStyleConfig.borderThickness();
		} else if (!isSelected) {
			TableStyleConfig variantStyleConfig = readStyle(DataRowState.DEFAULT);
			background = variantStyleConfig.backgroundColor();
			foreground = variantStyleConfig.textColor();
			borderColor = variantStyleConfig.borderColor();
			borderThickness = variantStyleConfig.borderThickness();
		} else {
			TableStyleConfig defaultStyleConfig = readStyle(DataRowState.DEFAULT);
			borderColor = defaultStyleConfig.borderColor();
			borderThickness = defaultStyleConfig.borderThickness();
		}

		if (component instanceof JLabel label) {
			// A missing colour or a thickness of 0 leaves only the padding border.
			if (borderColor != null && borderThickness > 0) {
				// Example: with thickness 1 in a 3-column table, cell (0,2) gets top 1, bottom 1,
				// right 0, and cell (1,0) gets top 0, bottom 1, right 1.
				int topBorder = row == 0 ? borderThickness : 0;
				int rightBorder = column < table.getColumnCount() - 1 ? borderThickness : 0;
				label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(topBorder, 0, borderThickness, rightBorder, borderColor), BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right)));
			} else {
				label.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
			}
		}

		component.setBackground(background);
		component.setForeground(foreground);

		return component;
	}

	/**
	 * Builds keys from the TABLE_CELL prefix plus the state prefix. Border thickness and colour
	 * fall back to the plain TABLE_CELL keys when the state value is 0 or missing, since getInt
	 * returns 0 for a missing key. Text and background colours have no fallback and may be null.
	 */
	private TableStyleConfig readStyle(DataRowState state) {
		final String combinedPrefix = TableStyle.TABLE_CELL.prefix + state.prefix;

		int borderThickness = UIManager.getInt(combinedPrefix + "borderThickness");
		if (borderThickness == 0) {
			borderThickness = UIManager.getInt(TableStyle.TABLE_CELL.prefix + "borderThickness");
		}

		Color borderColor = UIManager.getColor(combinedPrefix + "borderColor");
		if (borderColor == null) {
			borderColor = UIManager.getColor(TableStyle.TABLE_CELL.prefix + "borderColor");
		}

		TableStyleConfig styleConfig = new TableStyleConfig(UIManager.getColor(combinedPrefix + "foreground"),
				UIManager.getColor(combinedPrefix + "background"),
				borderColor,
				borderThickness);

		return styleConfig;
	}
}
