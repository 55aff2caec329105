/*
 * Supplies the source side of a MultiBaseDialog for operations on a set of REST methods. It shows
 * them in a read-only two-column table of method name and resource path inside a titled border.
 * The table model reads the constructor's list on every call, so the rows follow that list.
 * destinationHelper is never assigned in this class, and setDestinationObject forwards to it only
 * when both it and the argument are non-null.
 */
package com.eviware.soapui.impl.rest.actions.method;

import com.eviware.soapui.impl.actions.multi.MultiBaseDialog;
import com.eviware.soapui.impl.actions.multi.MultiBaseDialogTableCellRenderer;
import com.eviware.soapui.impl.actions.multi.MultiBaseDialogTableHeaderRenderer;
import com.eviware.soapui.impl.rest.RestMethod;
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

public abstract class BaseMethodDialog extends MultiBaseDialog {

    /**
     * Kept as the reference passed in; the table model and getSelectedItemsList both use this same
     * list.
     */
    protected List<RestMethod> sourceMethods;
    protected MultiRestDestinationPanel destinationHelper;
    /**
     * Starts with an empty title; because getTitledBorder returns this same instance,
     * setSourceManagerCaption can change the shown caption at any time.
     */
    private TitledBorder sourceTitleBorder = new TitledBorder(BorderFactory.createLineBorder(GlobalStyles.Common.BORDER_COLOR_SELECTED), "");

    public BaseMethodDialog(Frame parent, String caption, List<RestMethod> sourceMethods) {
        super(parent, caption);
        this.sourceMethods = sourceMethods;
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

    protected List<RestMethod> getSelectedItemsList() {
        return sourceMethods;
    }

    @Override
    protected JPanel buildSourcePanel() {
        JTable sourceTable = new JTable(new SourceTableModel());
        // Only the name column gets a preferred width; AUTO_RESIZE_LAST_COLUMN lets the path
        // column absorb the rest of the width.
        sourceTable.getColumnModel().getColumn(0).setPreferredWidth(60);
        sourceTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        sourceTable.setGridColor(GlobalStyles.Table.GRID_COLOR);
        sourceTable.setShowVerticalLines(false);
        // Zero spacing with vertical lines off leaves only horizontal grid lines between rows.
        sourceTable.setIntercellSpacing(new Dimension(0, 0));
        sourceTable.setBackground(GlobalStyles.Table.BACKGROUND_COLOR);
        sourceTable.getTableHeader().setDefaultRenderer(new MultiBaseDialogTableHeaderRenderer());
        MultiBaseDialogTableCellRenderer renderer = new MultiBaseDialogTableCellRenderer();
        // One renderer instance is shared by every column.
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
        if (param != null && destinationHelper != null) {
            destinationHelper.setDestinationObject(param);
        }
    }

    /**
     * A non-static inner class, so it reads the enclosing dialog's sourceMethods directly and the
     * row count is taken from the list's size on each call.
     */
    private class SourceTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return sourceMethods.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return sourceMethods.get(rowIndex).getName();
                case 1:
                    // The path comes from the resource that owns the method, not from the method
                    // itself.
                    return sourceMethods.get(rowIndex).getResource().getFullPath(true);
                // Not reached while getColumnCount returns 2.
                default:
                    return "Unknown Value";
            }
        }

        @Override
        public String getColumnName(int c) {
            switch (c) {
                case 0:
                    return "Name";
                case 1:
                    return "Resource Path";
                default:
                    return "Unknown Column";
            }
        }
    }
}
