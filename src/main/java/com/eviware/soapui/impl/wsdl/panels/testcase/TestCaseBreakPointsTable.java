/*
 * Shows a test case's steps in a three-column table that cannot be sorted and allows one selected
 * row: column 0 holds breakpoint icons, column 1 is wide, and column 2 is a narrow status column.
 * During a debug run, the debug listener gives column 2 a new renderer before each step, so an
 * arrow marks the row of that step. After the step it puts back a plain renderer. When the test
 * suite reports a step added, moved or removed, the whole model is refreshed. The constructor
 * registers both listeners, and release() removes them again.
 */
package com.eviware.soapui.impl.wsdl.panels.testcase;

import com.eviware.soapui.debug.ui.BreakPointIconRenderer;
import com.eviware.soapui.debug.ui.BreakPointMouseAdapter;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.swing.JTableFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;

public class TestCaseBreakPointsTable extends SBPanel {
    private BreakPointsTableModel tableModel;
    private SBTable table;
    /**
     * Widths are in pixels; both fixed columns use them as minimum, maximum and preferred width.
     */
    private static final int ICON_COLUMN_WIDTH = 34;
    private static final int STATUS_COLUMN_WIDTH = 26;
    private static final int ROW_HEIGHT = 22;

    /**
     * The icon is loaded once, when the class is initialised, and every table shares it.
     */
    private static String arrowIconPath = "/arrow_left_default.svg";
    private static ImageIcon arrowIcon = ImageLoaderSingleton.INSTANCE.load(arrowIconPath);

    private WsdlTestCasePro testCase;
    /**
     * Both listeners are kept as fields so that release() removes the same instances the
     * constructor added.
     */
    private InternalTestDebugListener debugListener = new InternalTestDebugListener();
    private InternalTestCaseListener testCaseListener = new InternalTestCaseListener();

    public TestCaseBreakPointsTable(WsdlTestCasePro testCase) {
        super(new BorderLayout());
        this.testCase = testCase;
        tableModel = new BreakPointsTableModel(this.testCase);
        table = JTableFactory.getInstance().makeSBTable(TableCellSize.SMALL, tableModel);
        // The sorter returns false for every index, so clicking a header never reorders rows. View
        // rows then stay equal to step indexes, which the status renderer depends on when it
        // compares its row argument with the current step index.
        table.setRowSorter( new TableRowSorter( tableModel ) {
            public boolean isSortable( int row ) {
                return false;
            }
        });
        // Columns are set up by their fixed indexes 0 and 2, so users must not be able to drag
        // them to new positions or resize them.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);

        // Minimum, maximum and preferred widths are all the same, which pins column 0 at 34
        // pixels.
        table.getColumnModel().getColumn(0).setPreferredWidth(ICON_COLUMN_WIDTH);
        table.getColumnModel().getColumn(0).setMinWidth(ICON_COLUMN_WIDTH);
        table.getColumnModel().getColumn(0).setMaxWidth(ICON_COLUMN_WIDTH);

        // Only a preferred width is set here, so this column takes whatever width the two fixed
        // columns leave.
        table.getColumnModel().getColumn(1).setPreferredWidth(200);

        table.getColumnModel().getColumn(2).setPreferredWidth(STATUS_COLUMN_WIDTH);
        table.getColumnModel().getColumn(2).setMinWidth(STATUS_COLUMN_WIDTH);
        table.getColumnModel().getColumn(2).setMaxWidth(STATUS_COLUMN_WIDTH);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        add(new CommonJScrollPane(table));

        // Without release(), the test case and its suite would keep references to this panel
        // through these listeners.
        this.testCase.addTestDebugListener(debugListener);
        this.testCase.getTestSuite().addTestSuiteListener(testCaseListener);

        // The icon renderer and the mouse adapter both get the same table and test case, so clicks
        // and icons in column 0 refer to the same step rows.
        table.getColumnModel().getColumn(0).setCellRenderer(new BreakPointIconRenderer(table, testCase));
        table.addMouseListener(new BreakPointMouseAdapter(table, testCase));
    }

    private static class InternalTestStepCellRenderer extends SBTable.SBTableCellRenderer {
        WsdlTestCase testCase;
        InternalTestStepCellRenderer(SBTable table, WsdlTestCase testCase) {
            table.super();
            this.testCase = testCase;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component tableCellRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            WsdlTestStep testStepAt = testCase.getTestStepAt(row);
            SBLabel label = SBLabelFactory.createLabelWithIcon(testStepAt.getIcon()).build();
            label.setText(testStepAt.getLabel());
            label.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
            label.setOpaque(true);
            label.setBackground(tableCellRendererComponent.getBackground());
            label.setForeground(tableCellRendererComponent.getForeground());
            return label;
        }
    }

    /**
     * Status-column renderer for a single step row; it is installed only after setStepIcon has set
     * its target row.
     */
    private static class InternalProgressIconRenderer extends SBTable.SBTableCellRenderer {
        int stepIndex;
        String stepIconPath;

        public InternalProgressIconRenderer(SBTable table) {
            table.super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The cast to JComponent is needed to read the default component's border and copy it
            // onto the arrow label.
            JComponent tableCellRendererComponent = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // For example, if the step about to run has index 1, row 1 shows the centred arrow and
            // rows 0 and 2 show the default cell. The label copies the border and background, so
            // selection highlighting stays visible.
            if (row == stepIndex ) {
                SBLabel label = SBLabelFactory.createLabelWithIcon(arrowIcon).build();
                label.setOpaque(true);
                label.setHorizontalAlignment(SwingConstants.CENTER);
                label.setBorder(tableCellRendererComponent.getBorder());
                label.setBackground(tableCellRendererComponent.getBackground());
                return label;
            } else return tableCellRendererComponent;
        }

        public void setStepIcon(String stepIconPath, int stepIndex) {
            this.stepIconPath = stepIconPath;
            this.stepIndex = stepIndex;
        }
    }

    public class InternalTestDebugListener extends TestRunListenerAdapter {
        @Override
        public void beforeStep(TestCaseRunner runner, TestCaseRunContext context, TestStep step) {
            // A fresh renderer is made for every step rather than an existing one being changed.
            InternalProgressIconRenderer cellRenderer = new InternalProgressIconRenderer(table);
            // The step's row is found by looking up its name in the test case.
            int testStepIndexByName = testCase.getTestStepIndexByName(step.getName());
            cellRenderer.setStepIcon(arrowIconPath, testStepIndexByName);
            table.getColumnModel().getColumn(2).setCellRenderer(cellRenderer);
            // Firing a data change repaints every row, so the arrow moves to the new row and
            // disappears from the old one.
            tableModel.fireTableDataChanged();
        }

        @Override
        public void afterStep(TestCaseRunner runner, TestCaseRunContext context, TestStepResult result) {
            // The plain renderer removes the arrow between steps and after the last one.
            table.getColumnModel().getColumn(2).setCellRenderer(new DefaultTableCellRenderer());
            tableModel.fireTableDataChanged();
        }
    }

    /**
     * Must be called when the panel is thrown away, to remove the listeners the constructor added.
     */
    public void release() {
        testCase.removeTestDebugListener(debugListener);
        testCase.getTestSuite().removeTestSuiteListener(testCaseListener);
    }

    /**
     * Each of these events changes which step sits in which row, so the whole table is refreshed
     * rather than single rows.
     */
    public class InternalTestCaseListener extends TestSuiteListenerAdapter {
        public void testStepMoved( TestStep step, int ix, int offset ) {
            tableModel.fireTableDataChanged();
        }

        public void testStepAdded( TestStep testStep, int index ) {
            tableModel.fireTableDataChanged();
        }

        @Override
        public void testStepRemoved( TestStep testStep, int index ) {
            tableModel.fireTableDataChanged();
        }
    }
}
