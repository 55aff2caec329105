/*
 * Renders each row of the categories table as a freshly built panel with the category name and,
 * for categories other than "Recommended" and "Recently used", the count of visible search results
 * in brackets when it is above zero. The cell value must be a Map.Entry of category name to count,
 * the counts AssertionFilterListener writes. Selected rows get bold text and a full border in the
 * selection color.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelFontWeight;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.functional.assertions.AssertionDialogStyle;

import java.awt.Component;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

public class CategoryListRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private static final int FIRST_ROW_INDEX = 0;
	private static final int INVALID_ROW_INDEX = -1;

	private static final int labelFontSize = 13;

	private Border usualFirstRowBorder = BorderFactory
			.createMatteBorder( 1, 1, 1, 1, AssertionDialogStyle.CATEGORY_LIST_BORDER_COLOR );
	private Border usualBorder = BorderFactory
			.createMatteBorder( 0, 1, 1, 1, AssertionDialogStyle.CATEGORY_LIST_BORDER_COLOR );
	private Border selectedBorder = BorderFactory
			.createMatteBorder( 1, 1, 1, 1, AssertionDialogStyle.CATEGORY_LIST_SELECTED_ITEM_BORDER_COLOR );

	private int hoveredRowIndex = INVALID_ROW_INDEX;

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column ) {
		// A value that is not a Map.Entry, or a null count, fails here when cast or unboxed.
		String categoryName = ( ( Map.Entry<String, Integer> ) value ).getKey();
		int filteredNumber = ( ( Map.Entry<String, Integer> ) value ).getValue();

		// Built anew for each cell: 12px side insets, a 4px gap between name and count, and 4px
		// above and below.
		JPanel container = new SBPanel( new MigLayout( "", "12[]4[]12", "4[]4" ) );
		setBorderToListItem( container, isSelected, row );

		SBLabel label = SBLabelFactory.createDefaultLabel( categoryName )
				.fontWeight( isSelected ? LabelFontWeight.BOLD : LabelFontWeight.SEMIBOLD ).build();
		label.setForeground( GlobalStyles.getDefaultFontColor() );
		container.add( label );

		//There should be no filteredNumber in 'Recently used' and 'Recommended' categories
		if( !categoryName.equals( "Recommended" ) && !categoryName.equals( "Recently used" ) && filteredNumber > 0 ) {
			// For example, a count of 3 adds " (3)"; a count of 0 adds nothing.
			container.add( SBLabelFactory.createBoldLabel( " (" + filteredNumber + ")" ).build() );
		}
		return container;

	}

	/**
	 * An unselected first row gets a 1px line on all sides. Other unselected rows leave out the
	 * top line, since the row above already draws its bottom one. A selected row always has all
	 * four sides.
	 */
	private void setBorderToListItem( JPanel panel, boolean isSelected, int row ) {
		if( isSelected ) {
			panel.setBorder( selectedBorder );
		} else {
			if( row == FIRST_ROW_INDEX ) {
				panel.setBorder( usualFirstRowBorder );
			} else {
				panel.setBorder( usualBorder );
			}
		}
	}

	/**
	 * Stores the hovered row (-1 means none, the starting value) and repaints.
	 */
	public void setHoveredRowIndex( int hoveredRowIndex ) {
		this.hoveredRowIndex = hoveredRowIndex;
		repaint();
	}
}
