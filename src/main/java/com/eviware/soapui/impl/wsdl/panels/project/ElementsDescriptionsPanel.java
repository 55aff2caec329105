/*
 * Shows a project's test suites, their test cases and its mock services in a two-column Swing
 * table of names and descriptions, where only the description can be edited. The constructor
 * checks for a license. With a valid license it builds the table panel; without one it adds a
 * single button bound to the enter-license action. Creating the ElementsTableModel fills the outer
 * class's shared items list from the project, and each table row reads its item by position in
 * that list. A separate tree-table model with the same two columns is created lazily on request.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.swing.JTableFactory;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

public class ElementsDescriptionsPanel extends SBPanel implements PropertyChangeListener {

    private JTable table;
    /**
     * Row i of the table is items.get(i). The list is assigned only in the ElementsTableModel
     * constructor, so it stays null until createTablePanel runs.
     */
    private List<TestModelItem> items;
    private final WsdlProjectPro project;
    private InternalTreeTableModel treeModel;
    private static final Logger logger = LogManager.getLogger(ProjectCoverage.class);
    public static final int NAME_COL = 0;
    public static final int DESC_COL = 1;
    /**
     * Indexed by NAME_COL and DESC_COL, so the column order here must match those constants.
     */
    private static final String[] columnNames = {"Element",
            "Description"};

    public ElementsDescriptionsPanel(final WsdlProjectPro project) {
        super(new BorderLayout());
        this.project = project;

        // In the unlicensed branch no table or model is created, which leaves table and items
        // null.
        if (StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
            add(createTablePanel(), BorderLayout.CENTER);
        } else {
            var enterLicenseBtn =
                    SBButtonBuilder.createSecondaryButton()
                            .setAction(EnterMissingLicenseAction.getInstance())
                            .build();
            add(enterLicenseBtn);
        }
    }

    private JPanel createTablePanel() {
        JPanel panel = new SBPanel(new BorderLayout());

        // Building the model here is what loads items from the project.
        table = JTableFactory.getInstance().makeSBTable(TableCellSize.MEDIUM, new ElementsTableModel());

        TableColumnModel cm = table.getColumnModel();
        // Preferred widths of 100 and 500 make the description column about five times as wide as
        // the name column.
        cm.getColumn(0).setPreferredWidth(100);
        cm.getColumn(1).setPreferredWidth(500);

        panel.add(new CommonJScrollPane(table), BorderLayout.CENTER);

        return panel;
    }

    public class ElementsTableModel extends AbstractTableModel {

        /**
         * Each suite is followed directly by its test cases, and mock services come last. For
         * example, suite A with cases a1 and a2 plus mock service M gives the rows A, a1, a2, M.
         */
        public ElementsTableModel() {
            items = new ArrayList<>();
            List<? extends TestSuite> testSuiteList = project.getTestSuiteList();
            List<? extends MockService> mockServiceList = project.getMockServiceList();
            for (TestSuite ts : testSuiteList) {
                items.add(ts);
                for (TestCase tc : ts.getTestCaseList()) {
                    items.add(tc);
                }
            }
            for (MockService ms : mockServiceList) {
                items.add(ms);
            }
        }

        public void release() {

        }

        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case NAME_COL:
                    return columnNames[NAME_COL];
                case DESC_COL:
                    return columnNames[DESC_COL];
            }
            return null;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public int getRowCount() {
            // The null check returns zero rows if the list was never filled.
            return items == null ? 0 : items.size();
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {

            // Column 0 (names) is read-only, and every column after it can be edited.
            if (columnIndex > 0) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * The row must be between 0 and items.size() - 1 for the list lookup. Any column other
         * than the two known ones yields null.
         */
        public Object getValueAt(int row, int column) {
            TestModelItem item = items.get(row);
            switch (column) {
                case NAME_COL:
                    return item.getName();
                case DESC_COL:
                    return item.getDescription();
            }
            return null;
        }

        /**
         * Writes the edited cell back as the row item's description, converting it with toString
         * and passing null through unchanged.
         */
        public void setValueAt(Object aValue, int row, int column) {
            TestModelItem item = items.get(row);
            ((WsdlTestCase) item).setDescription(aValue == null ? null : aValue.toString());
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {

    }

    /**
     * Reads values by column position in the same order as the table: 0 is the name and 1 is the
     * description. Any other column returns a text message naming that column.
     */
    private class InternalTreeTableModel extends DefaultTreeTableModel {
        @Override
        public Object getValueAt(Object arg0, int arg1) {
            switch (arg1) {
                case 0:
                    return ((TestModelItem) arg0).getName();
                case 1:
                    return ((TestModelItem) arg0).getDescription();
            }
            return "Illegal column: " + arg1;
        }

        /**
         * Edits made through this model are discarded.
         */
        public void setValueAt(Object arg0, Object arg1, int arg2) {
        }
    }

    /**
     * Created on the first call and then reused for every later call.
     */
    public InternalTreeTableModel getTreeModel() {
        if (treeModel == null) {
            treeModel = new InternalTreeTableModel();
        }

        return treeModel;
    }
}
