/*
 * Provides the editor for a data sink test step: the step's properties on the left, the sink
 * configuration (sink type selector, toolbar and the sink's own component) on the right, and a
 * data log table below both. The constructor registers three listeners on the step and its test
 * case, and onClose removes the same instances. The log grows by one row after each OK run of this
 * step, whether the run comes from the test case or from the toolbar's run action. The log is
 * cleared when the step's "dataSink" property changes or the clear button is pressed, and its
 * columns are rebuilt whenever a property is added, removed, renamed or moved. Log columns follow
 * the step's property names, and each row is a map from property name to written value.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.actions.iface.AbstractSwingAction;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.impl.wsdl.testcase.StandaloneTestStepRun;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.DataSink;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.DataSinkRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.support.TestPropertyListenerAdapter;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.formdev.flatlaf.util.UIScale;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class DataSinkDesktopPanel extends ModelItemHeaderDesktopPanel<WsdlDataSinkTestStep> {

    /**
     * Supplies the localized text used when a run fails with an SQLException.
     */
    private static final MessageSupport messages = MessageSupport.getMessages(DataSinkDesktopPanel.class);
    private JPanel sinkPanel;
    private DataSinkLogTableModel logTableModel;
    /**
     * The listeners are created with the panel so that the exact instances registered in the
     * constructor can be removed again in onClose.
     */
    private InternalPropertyChangeListener propertyChangeListener = new InternalPropertyChangeListener();
    private InternalTestPropertyListener testPropertyListener = new InternalTestPropertyListener();
    private SBComboBox<String> dataSinkComboBox;
    private InternalTestRunListener testRunListener = new InternalTestRunListener();
    private PropertyHolderTable propertyTable;
    private Action runAction;
    private JButton runButton;

    public DataSinkDesktopPanel(WsdlDataSinkTestStep modelItem) {
        super(modelItem);

        // The UI is built first because the combo box and sink panel used just below are created
        // while building it.
        buildDesktopPanelUI();

        DataSink dataSink = modelItem.getDataSink();
        if (dataSink != null) {
            dataSinkComboBox.setSelectedItem(dataSink.getType());
            sinkPanel.add(dataSink.getComponent(), BorderLayout.CENTER);
        } else {
            // With no sink configured the selector shows no selection; onDataSinkSelected ignores
            // a null selection.
            dataSinkComboBox.setSelectedItem(null);
        }

        modelItem.addPropertyChangeListener(propertyChangeListener);
        modelItem.addTestPropertyListener(testPropertyListener);
        modelItem.getTestCase().addTestRunListener(testRunListener);
    }

    @Override
    protected MigLayout desktopPanelLayout() {
        // One column with 8-pixel side margins; the last of the four rows grows to take the
        // remaining height.
        return new MigLayout("wrap, hidemode 1", "8[grow, fill]8", "0[]8[]0[]0[grow, fill]8");
    }

    protected MigLayout headerPanelLayout() {
        return new MigLayout("wrap", "0[grow, fill]0", "0[]0[grow,center]0");
    }

    @Override
    protected JPanel buildSpacingPanel() {
        return null;
    }

    protected JPanel buildSecondHeaderPanel() {
        return null;
    }

    @Override
    protected Component buildViewContainer() {
        var panel = new SBPanel(new BorderLayout());
        panel.setBorder(createViewContainerBorder());

        // The log sits below the properties/configuration split; a resize weight of 1.0 gives all
        // extra height to the top part, so the log keeps its size when the window grows.
        var splitPane = UISupport.createVerticalSplit(buildMainSplit(), buildLogPanel());
        splitPane.setResizeWeight(1.0);

        panel.add(splitPane, BorderLayout.CENTER);
        panel.add(buildFooterPanel(), BorderLayout.SOUTH);
        setPreferredSize(new Dimension(600, 450));

        //Sets the preferred log panel size because we cannot guarantee a Table size and the preferred
        //size will expand beyond the drag handle causing the bottom of the configuration panel to not be visible.
        SwingUtilities.invokeLater(() -> {
            // Runs after layout so the split has a real height. For example, with a 600-pixel
            // split and an offset of 116, the divider goes to 484. While the split is no taller
            // than the offset, for instance still at height 0, the divider is left alone.
            int preferredLogHeight = splitPane.getHeight();
            int preferredDividerPosition = computeLogDividerOffset();

            if (preferredLogHeight > preferredDividerPosition) {
                splitPane.setDividerLocation(preferredLogHeight - preferredDividerPosition);
            }
        });

        return panel;
    }

    private JComponent buildLogPanel() {
        var panel = PanelFactory.createRoundedPanelWithBorders();
        panel.setLayout(new BorderLayout());
        var logLbl = SBLabelFactory.createBoldLabel("Data Log").labelSize(LabelSize.SMALL).build();
        logLbl.setBorder(BorderFactory.createEmptyBorder(0,0,4,0));
        panel.add(logLbl, BorderLayout.NORTH);
        panel.add(buildLogTable(), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Height reserved for the log panel: three rows, a header row and padding.
     */
    private int computeLogDividerOffset(){
        // The theme's small-table row height is scaled for the current UI scale. A height of 24
        // gives 3*24 + 24 + 20 = 116 pixels.
        var cellHeight = UIScale.scale(UIManager.getInt("Table.small.height"));
        var rows = 3;
        var padding = 20;
        return (rows * cellHeight) + cellHeight + padding;
    }

    protected Component buildToolbar() {
        return null;
    }

    private Component buildFooterPanel() {
        var footerPanel = new SBPanel();
        footerPanel.setName("DataSinkPanelFooter");
        return footerPanel;
    }

    private JComponent buildLogTable() {
        logTableModel = new DataSinkLogTableModel();
        // Horizontal scrolling and the column control let the user reach and hide columns when the
        // step has many properties.
        SBXTable table = JTableFactory.getInstance().makeJXTable(logTableModel);

        table.setHorizontalScrollEnabled(true);
        table.setColumnControlVisible(true);

        return new CommonJScrollPane(table);
    }

    private JComponent buildMainSplit() {
        var splitPane = UISupport.createHorizontalSplit(buildPropertiesPanel(), buildConfigurationPanel());
        // The listener removes itself on the first resize, so the divider is set only once, when
        // real sizes are known. Later resizes or user drags are not overridden.
        splitPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                splitPane.removeComponentListener(this);
                var width = propertyTable.getMinimumRequiredWidth();
                // A width of zero or less leaves the split's default divider position.
                if (width > 0) {
                    var insets = propertyTable.getInsets();
                    splitPane.setDividerLocation(width + insets.left + insets.right);
                }
            }
        });
        return splitPane;
    }

    private JComponent buildPropertiesPanel() {
        // The table edits the step's own properties, so edits change the values the sink writes.
        propertyTable = new PropertyHolderTable((TestPropertyHolder) getModelItem());
        var cellEditor = SBTextCellFactory.createTextCell().build();
        // String cells get a text editor with a get-data menu item for inserting property
        // expansions.
        PropertyExpansionUI.addGetDataMenuItem(cellEditor, getModelItem());
        propertyTable.getPropertiesTable().setDefaultEditor(String.class, new DefaultCellEditor(cellEditor));

        propertyTable.setBorder(PanelFactory.buildBorder(UIManager.getInt("Panel.arcRadius")));
        return propertyTable;
    }

    /**
     * Runs this step on its own against a mock runner and context, outside any test case run:
     * prepare, then run through StandaloneTestStepRun, then finish. An OK result's values are
     * appended to the log. A failure caused by an SQLException is rethrown with a localized
     * message and shown in an error dialog. Other failing statuses are neither logged nor shown.
     */
    public class TestAction extends AbstractSwingAction<WsdlDataSinkTestStep> {
        public TestAction() {
            super("", "Writes the current property values to the configured Data Sink", ImagePath.themed("/run_test_case_step.svg"));
        }

        public void actionPerformed(ActionEvent e, WsdlDataSinkTestStep testStep) {
            var step = (WsdlDataSinkTestStep) DataSinkDesktopPanel.this.getModelItem();
            var runner = new MockTestRunner(step.getTestCase());
            var context = new MockTestRunContext(runner, step);

            try {
                System.nanoTime();

                step.prepare(runner, context);
                // The cast relies on this step's run returning a DataSinkTestStepResult.
                WsdlDataSinkTestStep.DataSinkTestStepResult result = (WsdlDataSinkTestStep.DataSinkTestStepResult) StandaloneTestStepRun.run(step, () -> step.run(runner, context));
                if (result.getStatus() == TestStepResult.TestStepStatus.OK) {
                    logTableModel.addValues(result.getValues());
                } else if (result.getError() instanceof SQLException) {
                    throw new Exception(messages.get("DataSinkDesktopPanel.SqlException"), result.getError());
                }

                step.finish(runner, context);
                System.nanoTime();

            } catch (Exception ex) {
                UISupport.showErrorMessage(ex);
            }
        }
    }

    /**
     * A null selection is ignored. Otherwise the step creates and stores a sink of the chosen
     * type, and that sink's component replaces whatever the sink panel held. revalidate makes the
     * new component lay out.
     */
    private void onDataSinkSelected(ActionEvent e) {
        var source = (SBComboBox<String>) e.getSource();
        var selected = (String) source.getSelectedItem();
        if (selected != null) {

            DataSink sink = ((WsdlDataSinkTestStep) getModelItem()).setDataSink(selected);

            sinkPanel.removeAll();
            sinkPanel.add(sink.getComponent(), BorderLayout.CENTER);
            sinkPanel.revalidate();
        }
    }

    private JComponent buildConfigurationPanel() {
        var panel = new SBPanel(new BorderLayout());
        var toolbar = UISupport.createToolbar();
        toolbar.addFixed(SBLabelFactory.createBoldLabel("Configuration").labelSize(LabelSize.SMALL).build());
        toolbar.addGlue();

        // The choices are the type names known to the DataSinkRegistry. Each selection is handled
        // by onDataSinkSelected.
        dataSinkComboBox = SBComboBoxFactory.small()
                .items(DataSinkRegistry.get().getTypes())
                .accessibleName("DataSinkDesktopPanel.DataSink")
                .actionListener(this::onDataSinkSelected)
                .build();
        // A fixed 180-pixel width keeps the toolbar stable across sink names while keeping the
        // combo's natural height.
        dataSinkComboBox.setPreferredSize(new Dimension(180, dataSinkComboBox.getPreferredSize().height));

        toolbar.addLabeledFixed("Data Sink:", dataSinkComboBox);
        toolbar.addRelatedGap();

        // Kept in a field so getRunAction can expose the same action the toolbar button uses.
        runAction = new TestAction();
        runButton = UISupport.createToolbarButton(runAction);
        toolbar.addFixed(runButton);
        toolbar.addFixed(UISupport.createToolbarButton(new ClearLogAction()));
        // The options action is looked up by its id and bound to this step.
        toolbar.addFixed(UISupport.createToolbarButton(SwingActionDelegate.createDelegate("DataSinkOptionsAction", getModelItem(), null, "/settings.svg")));
        toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction("/soapui/steps/data-sink.html")));

        var pnlNorth = new SBPanel(new BorderLayout());
        pnlNorth.setBorder(PanelFactory.buildBorder(UIManager.getInt("Panel.arcRadius"), new Insets(8,8,8,8)));
        pnlNorth.add(toolbar, BorderLayout.CENTER);
        panel.add(pnlNorth, BorderLayout.NORTH);

        sinkPanel = new SBPanel(new BorderLayout());
        sinkPanel.setBorder(new EmptyBorder(8,0,0,0));
        panel.add(sinkPanel, BorderLayout.CENTER);
        panel.setPreferredSize(new Dimension(300, 400));
        return panel;
    }

    /**
     * Returns true for the step itself and for each ancestor up the chain: test case, test suite
     * and project.
     */
    public boolean dependsOn(ModelItem modelItem) {
        return modelItem == this.getModelItem() ||
                modelItem == ((WsdlDataSinkTestStep) this.getModelItem()).getTestCase() ||
                modelItem == ((WsdlDataSinkTestStep) this.getModelItem()).getTestCase().getTestSuite() ||
                modelItem == ((WsdlDataSinkTestStep) this.getModelItem()).getTestCase().getTestSuite().getProject();
    }

    /**
     * Removes the three listeners added in the constructor, detaches the current sink component,
     * releases the property table, and returns the result of release().
     */
    @Override
    public boolean onClose(boolean canCancel) {
        ((WsdlDataSinkTestStep) getModelItem()).removePropertyChangeListener(propertyChangeListener);
        ((WsdlDataSinkTestStep) getModelItem()).removeTestPropertyListener(testPropertyListener);
        ((WsdlDataSinkTestStep) getModelItem()).getTestCase().removeTestRunListener(testRunListener);

        sinkPanel.removeAll();
        propertyTable.release();
        return release();
    }

    /**
     * Null until the configuration panel has been built.
     */
    @Nullable
    public Action getRunAction() {
        return runAction;
    }

    /**
     * Logs only results for this very step (compared by identity) that have OK status and carry
     * data sink values. Results of other steps in the same run are ignored.
     */
    private final class InternalTestRunListener extends TestRunListenerAdapter {
        @Override
        public void afterStep(TestCaseRunner testCaseRunner, TestCaseRunContext context, TestStepResult result) {
            if (result.getTestStep() == getModelItem()) {
                if (result.getStatus() == TestStepResult.TestStepStatus.OK && result instanceof WsdlDataSinkTestStep.DataSinkTestStepResult) {
                    logTableModel.addValues(((WsdlDataSinkTestStep.DataSinkTestStepResult) result).getValues());
                }
            }
        }
    }

    /**
     * Columns are the step's current property names in order. Each row is the map of values
     * written by one run. A cell is looked up by its column's current name, so after a rename,
     * older rows are read under the new name.
     */
    public class DataSinkLogTableModel extends AbstractTableModel {
        private List<StringToStringMap> rows = new ArrayList<>();

        @Override
        public int getColumnCount() {
            return ((WsdlDataSinkTestStep) getModelItem()).getProperties().size();
        }

        @Override
        public String getColumnName(int column) {
            return ((WsdlDataSinkTestStep) getModelItem()).getPropertyNames()[column];
        }

        public int getRowCount() {
            return rows.size();
        }

        public Object getValueAt(int row, int column) {
            // getColumnName is used so the cell lookup always follows the live property order.
            return rows.get(row).get(getColumnName(column));
        }

        public void clear() {
            rows.clear();

            fireTableDataChanged();
        }

        /**
         * Appends at the end and reports just that one row as inserted. With two rows already
         * logged, the new row is index 2, and 2..2 is fired.
         */
        public synchronized void addValues(StringToStringMap values) {
            rows.add(values);

            fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
        }

        /**
         * A structure change makes the table re-read the column count and names from the step's
         * current properties.
         */
        public void propertyChanged() {
            fireTableStructureChanged();
        }
    }

    private class ClearLogAction extends AbstractAction {
        public ClearLogAction() {
            putValue(SMALL_ICON, ImagePath.themed("/eraser.svg"));
            putValue(SHORT_DESCRIPTION, "Clears the data log");
        }

        public void actionPerformed(ActionEvent e) {
            logTableModel.clear();
        }
    }

    private class InternalPropertyChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // Only a change of the "dataSink" property clears the log, since rows from the
            // previous sink no longer apply. Other property changes are ignored.
            if (evt.getPropertyName().equals("dataSink")) {
                logTableModel.clear();
            }
        }
    }

    private class InternalTestPropertyListener extends TestPropertyListenerAdapter {
        /**
         * Added, removed, renamed and moved properties all change the column set or order, so each
         * triggers a column rebuild.
         */
        public void propertyAdded(String name) {
            logTableModel.propertyChanged();
        }

        public void propertyRemoved(String name) {
            logTableModel.propertyChanged();
        }

        public void propertyRenamed(String oldName, String newName) {
            logTableModel.propertyChanged();
        }

        @Override
        public void propertyMoved(String name, int index, int offset) {
            logTableModel.propertyChanged();
        }
    }
}
