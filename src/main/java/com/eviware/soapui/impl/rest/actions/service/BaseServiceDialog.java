/*
 * Shows a dialog that lists the REST services it was given in a read-only two-column table of
 * service name and owning project name. Subclasses of MultiBaseDialog get the source panel from
 * buildSourcePanel and its frame from getTitledBorder. The border's caption starts empty and is
 * set later through setSourceManagerCaption. Destination handling is passed on to
 * destinationHelper, which is never assigned here.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.actions.multi.MultiBaseDialog;
import com.eviware.soapui.impl.actions.multi.MultiBaseDialogTableCellRenderer;
import com.eviware.soapui.impl.actions.multi.MultiBaseDialogTableHeaderRenderer;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.actions.resource.multi.MultiRestDestinationPanel;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

public abstract class BaseServiceDialog extends MultiBaseDialog {

	/**
	 * The table model reads this list on every call instead of copying it, and
	 * getSelectedItemsList returns this same list.
	 */
	protected List<AbstractRestService> sourceServices;
	/**
	 * While this is null, setDestinationObject does nothing.
	 */
	protected MultiRestDestinationPanel destinationHelper;

	/**
	 * One border instance is shared: getTitledBorder hands it to the base dialog, and
	 * setSourceManagerCaption changes its title in place.
	 */
	private TitledBorder sourceTitleBorder = new TitledBorder(BorderFactory.createLineBorder(
			GlobalStyles.Common.BORDER_COLOR_SELECTED), "");

	public BaseServiceDialog(Frame parent, String caption, List<AbstractRestService> sourceServices) {
		super(parent, caption);
		this.sourceServices = sourceServices;
		setSize(570, 380);
		setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
	}

	public void setSourceManagerCaption(String sourceManagerCaption) {
		sourceTitleBorder.setTitle(sourceManagerCaption);
	}

	@Override
	protected TitledBorder getTitledBorder() {
		return sourceTitleBorder;
	}

	protected List<AbstractRestService> getSelectedItemsList() {
		return sourceServices;
	}

	@Override
	protected JPanel buildSourcePanel() {
		JTable sourceTable = new JTable(new SourceTableModel());
		// Column 0 (service name) gets a narrow preferred width. AUTO_RESIZE_LAST_COLUMN then
		// gives any width change to the project column.
		sourceTable.getColumnModel().getColumn(0).setPreferredWidth(60);
		sourceTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		sourceTable.setGridColor(GlobalStyles.Table.GRID_COLOR);
		sourceTable.setShowVerticalLines(false);
		// With vertical lines off and zero spacing, only the horizontal row separators are drawn,
		// and cells touch edge to edge.
		sourceTable.setIntercellSpacing(new Dimension(0, 0));
		sourceTable.setBackground(GlobalStyles.Table.BACKGROUND_COLOR);
		sourceTable.getTableHeader().setDefaultRenderer(new MultiBaseDialogTableHeaderRenderer());
		MultiBaseDialogTableCellRenderer renderer = new MultiBaseDialogTableCellRenderer();
		// One shared renderer instance is installed on every column the model reports, which is
		// two.
		for (int i = 0; i < sourceTable.getColumnCount(); i++) {
			sourceTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
		}
		sourceTable.setRowHeight(24);
		sourceTable.setFocusable(false);
		CommonJScrollPane jHelpPane = new CommonJScrollPane(sourceTable);
		jHelpPane.setBackgroundColor(GlobalStyles.getDefaultPanelBackgroundColor());
		jHelpPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, GlobalStyles.Common.BORDER_COLOR_SELECTED));
		JPanel sourceManager = new SBPanel(new BorderLayout());
		sourceManager.add(jHelpPane);
		return sourceManager;
	}

	public void setDestinationObject(Object param) {
		// Calls are dropped when either the argument or the helper is null.
		if(param != null && destinationHelper != null) {
			destinationHelper.setDestinationObject(param);
		}
	}

	private class SourceTableModel extends AbstractTableModel {

		@Override
		public int getRowCount() {
			return sourceServices.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Each row is the service at the same index. Column 0 is its name and column 1 is its
			// project's name, so row 0 for a service "Pets" in project "Shop" reads "Pets",
			// "Shop".
			switch (columnIndex) {
			case 0:
				return sourceServices.get(rowIndex).getName();
			case 1:
				return sourceServices.get(rowIndex).getProject().getName();
			// Only reached for an index outside the two columns reported by getColumnCount.
			default:
				return "Unknown Value";
			}
		}

		@Override
		public String getColumnName(int c) {
			switch (c) {
			case 0:
				return "Service";
			case 1:
				return "Project";
			default:
				return "Unknown Column";
			}
		}
	}
}
