/*
 * Gives a text component used as a table cell its styling by state: font, height, margin, a cached
 * border for each size and state pair, a background and an optional icon. Document edits run the
 * validator and set ERROR, ACTIVE or DEFAULT. Mouse and focus events pick ACTIVE, HOVERED or
 * DEFAULT unless the cell is in ERROR. Every state change goes through setState, which applies the
 * border and background again. The icon is drawn only when the component's painting calls
 * paintIcon.
 */
package com.welvitro.ready.ui.components.designkit.tables;

import com.eviware.soapui.support.swing.JTextComponentPopupMenu;
import com.formdev.flatlaf.extras.FlatSVGIcon;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Class for handling state, border, validation, icon, and menu for a cell in a table.
 */
public class SBCellDecorator {

	/**
	 * Holds the state's line border outside and the size margin inside. It is filled at class
	 * load, so all size configs and DataCellState styles must resolve by then.
	 */
	private static final Table<TableCellSize, DataCellState, Border> BORDER_CACHE = HashBasedTable.create();

	static {
		for (TableCellSize size : TableCellSize.values()) {
			EmptyBorder marginBorder = new EmptyBorder(size.getSizeStyleConfig().margin());
			for (DataCellState state : DataCellState.values()) {
				CompoundBorder border = new CompoundBorder(state.getStyle().border(), marginBorder);
				BORDER_CACHE.put(size, state, border);
			}
		}
	}

	private final JTextComponent component;
	private final TableCellSize size;
	private final SBCellValidator validator;
	/**
	 * setState turns null into DEFAULT, so this field is never null.
	 */
	private DataCellState state = DataCellState.DEFAULT;

	public SBCellDecorator(JTextComponent component, TableCellSize size, SBCellValidator validator) {
		this.component = component;
		this.size = size;
		this.validator = validator;
		install();
	}

	/***
	 * Initializes styling, handlers, and adds PopupMenu
	 */
	public void install() {
		initializeStyling();
		initEventHandlers();
		JTextComponentPopupMenu.add(component);
	}

	/***
	 * Main method for drawing state
	 */
	public void initializeStyling() {
		TableCellSize.SizeConfig sizeStyleConfig = size.getSizeStyleConfig();
		component.setFont(sizeStyleConfig.font());

		Dimension currentPreferredSize = component.getPreferredSize();
		// Keeps the current preferred width and forces the height from the size config; a null
		// preferred size gives width 0.
		component.setPreferredSize(new Dimension(currentPreferredSize != null ? currentPreferredSize.width : 0, sizeStyleConfig.height()));

		component.setMargin(sizeStyleConfig.margin());

		DataCellState.StyleConfig dataCellStateStyle = state.getStyle();

		// The cached border already wraps the size margin as an inner empty border.
		component.setBorder(BORDER_CACHE.get(size, state));
		component.setBackground(dataCellStateStyle.backgroundColor());
	}

	/***
	 * Main method for drawing icon
	 */
	public void paintIcon(Graphics g) {
		FlatSVGIcon icon = state.getStyle().icon();
		if (icon != null) {
			// Sits 4 pixels from the right edge and is centred vertically; for a 16-pixel icon in
			// a 28-pixel-high cell, y is (28 - 16) / 2 = 6.
			int x = component.getWidth() - icon.getIconWidth() - 4;
			int y = (component.getHeight() - icon.getIconHeight()) / 2;
			icon.paintIcon(component, g, x, y);
		}
	}

	/***
	 * Validates the cell content on document edits
	 */
	public void handleEditEvent(Object e) {
		// Only a DocumentEvent on an editable cell with a validator triggers validation; any other
		// argument is ignored.
		if (validator != null && component.isEditable() && e instanceof DocumentEvent) {
			SBValidationResult result = validator.validate(component);
			if (!result.isValid()) {
				String tooltip = result.getTooltip();
				// A failing result with no tooltip leaves the earlier tooltip in place.
				if (tooltip != null) {
					component.setToolTipText(tooltip);
				}
				setState(DataCellState.ERROR);
			} else {
				component.setToolTipText(null);
				// A passing edit leaves ERROR for ACTIVE if focused, else DEFAULT, and never picks
				// HOVERED.
				setState(component.hasFocus() ? DataCellState.ACTIVE : DataCellState.DEFAULT);
			}
		}
	}

	public void handleNonEditEvent() {
		// ERROR lasts through mouse and focus changes; only a passing edit or a direct setState
		// clears it.
		if (this.state == DataCellState.ERROR) {
			// Do nothing if error state is already set
			return;
		} else if (component.hasFocus()) {
			setState(DataCellState.ACTIVE);
		} else if (component.getMousePosition() != null) {
			setState(DataCellState.HOVERED);
		} else {
			setState(DataCellState.DEFAULT);
		}
	}

	public DataCellState getState() {
		return state;
	}

	public void setState(DataCellState newState) {
		this.state = newState == null ? DataCellState.DEFAULT : newState;

		DataCellState.StyleConfig style = state.getStyle();

		component.setBorder(BORDER_CACHE.get(size, state));
		component.setBackground(style.backgroundColor());
	}

	private void initEventHandlers() {
		if (validator != null) {
			// Added only when a validator exists; all three kinds of document change run
			// validation.
			component.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) {
					handleEditEvent(e);
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					handleEditEvent(e);
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					handleEditEvent(e);
				}
			});
		}

		// Entering or leaving with the mouse and gaining or losing focus all go through the same
		// state choice.
		component.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				handleNonEditEvent();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				handleNonEditEvent();
			}
		});

		component.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				handleNonEditEvent();
			}

			@Override
			public void focusLost(FocusEvent e) {
				handleNonEditEvent();
			}
		});
	}
}
