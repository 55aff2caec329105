/*
 * Shows the project's test suites and test cases in a tree table whose second column holds a
 * searchable combo box for choosing a Zephyr test for each test case. setZephyrParameters loads
 * the candidate tests from RestClient, either for a whole project or for a project, version and
 * cycle, and puts one shared combo box model into every cached combo box. saveMappings later
 * writes each selected item's key and id back onto its test case. Combo boxes are created lazily
 * by getTestCaseComboBox and cached in comboBoxes, which the renderer, the editor and the model's
 * getValueAt all read. The panel is also the navigator filter that admits test suites and test
 * cases into the tree.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.monitor.swingxfixes.ReadyAPIJXTreeTable;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.tree.nodes.ProjectTreeNodeFactoryRegistry;
import com.eviware.soapui.model.tree.nodes.TestCaseTreeNode;
import com.eviware.soapui.plugins.zephyr.RestClient;
import com.eviware.soapui.plugins.zephyr.ZephyrTestItem;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.FilteredModelItemTreeModel;
import com.eviware.soapui.ui.NavigatorModelItemFilter;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import jakarta.validation.constraints.NotNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellRenderer;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.jdesktop.swingx.treetable.AbstractTreeTableModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The test case mapping panel, shows per project the test cases and possible zephyr test to match
 * for the selected zephyr source
 *
 */
public class TestCasesToZephyrMapPanel extends SBPanel implements ProjectZephyrConfigurationAction.ZephyrParametersUpdater, NavigatorModelItemFilter {
    private static final Logger logger = LoggerFactory.getLogger(TestCasesToZephyrMapPanel.class);
    private static final String COMBO_BOX_NAME = "ZephyrTestComboBox";
    /**
     * Serves as the "nothing loaded yet" parameters key, and as both the id and the key of the
     * blank placeholder item.
     */
    private static final String EMPTY_VALUE = "";

    private static final MessageSupport messages = MessageSupport.getMessages(TestCasesToZephyrMapPanel.class);
    public static final int ROW_HEIGHT = 26;
    private final WsdlProjectPro project;
    private TestCasesTree testCasesTree;
    /**
     * Shared model rebuilt by each setZephyrParameters reload; it stays null until the first load,
     * so combo boxes built before then get their own model.
     */
    private DefaultComboBoxModel<ZephyrTestItem> comboBoxModel;
    /**
     * Holds one combo box per test case, created on first display or query of its row; insertion
     * order is kept for iteration.
     */
    private Map<WsdlTestCase, JComboBox<?>> comboBoxes;
    /**
     * Identifies the last loaded source, so repeated calls with the same parameters skip the
     * network fetch.
     */
    private String lastParametersKey;
    /**
     * Once a non-null project id is loaded, index 0 holds a blank placeholder item that stands for
     * "no mapping".
     */
    private List<ZephyrTestItem> zephyrTests;
    /**
     * Column 1 of the tree table is the combo box column.
     */
    private static final int SELECTED_ITEM_INDEX = 1;
    private static final int NO_SELECTION_INDEX = 0;
    private static final int FIRST_ITEM_INDEX = 1;
    private final int PADDING = 8;

    TestCasesToZephyrMapPanel(WsdlProjectPro project) {
        super(new BorderLayout());

        this.lastParametersKey = EMPTY_VALUE;
        this.zephyrTests = Collections.emptyList();
        this.comboBoxModel = null;
        this.comboBoxes = new LinkedHashMap<>();

        setName("TestCasesToZephyrMapPanel");
        this.project = project;

        buildLayout();
    }

    private void buildLayout() {
        TestCasesTreeModel model = new TestCasesTreeModel(this);
        testCasesTree = new TestCasesTree(model);

        CommonJScrollPane panel = new CommonJScrollPane(testCasesTree);

        Border topBorder = BorderFactory.createMatteBorder(1, 0, 0, 0, GlobalStyles.Common.HORIZONTAL_LINE_COLOR);
        Border paddingBorder = BorderFactory.createEmptyBorder(0, PADDING, 0, PADDING);

        panel.setBorder(new CompoundBorder(topBorder, paddingBorder));
        panel.setBackground(GlobalStyles.Common.BACKGROUND_COLOR);

        add(panel, BorderLayout.CENTER);
    }

    /**
     * Get or create a combobox for the given test item
     *
     * @param testCase the test case to map to a ComboBox per model item
     * @return the ComboBox associated with a specific test case
     */
    @NotNull
    private JComboBox<?> getTestCaseComboBox(WsdlTestCase testCase) {
        JComboBox<?> comboBox = comboBoxes.get(testCase);
        if (comboBox != null) {
            return comboBox;
        }

        // Finds the candidate whose id equals the id already stored on the test case; the loop
        // stops at the first match.
        ZephyrTestItem selectedZephyrTest = null;
        for(ZephyrTestItem item : zephyrTests){
            if(item.getId().equals(testCase.getZephyrTestId())){
                selectedZephyrTest = item;
                break;
            }
        }

        // Only an unmapped test case gets the shared model; a mapped one gets a private copy.
        // DefaultComboBoxModel stores the selection in the model, so a shared model would give
        // every row sharing it the same selected item.
        DefaultComboBoxModel<ZephyrTestItem> model = null;
        if(selectedZephyrTest == null){
            model = comboBoxModel;
        }

        if(model == null){
            // Example: with candidates whose ids are "" and "42", a test case stored as "42" gets
            // a private model with "42" selected. An unmapped one takes comboBoxModel, or a fresh
            // copy if no load has run yet.
            model =  new DefaultComboBoxModel<>(zephyrTests.toArray(new ZephyrTestItem[0]));
        }

        comboBox = SBComboBoxFactory.<ZephyrTestItem>medium()
                .model(model)
                .accessibleName(COMBO_BOX_NAME)
                .searchable(true)
                .selectedItem(selectedZephyrTest)
                .build();

        // With no candidates loaded there is nothing to pick, so the box is disabled until
        // setZephyrParameters enables it.
        if (comboBox.getItemCount() == 0) {
            comboBox.setEnabled(false);
        }

        comboBoxes.put(testCase, comboBox);

        return comboBox;
    }

    /**
     * Sets the current zephyr source, empty project or specific cycle for project
     *
     * @param projectId the source Id to trigger model change
     */
    @Override
    public void setZephyrParameters(String projectId, String attachedZephyrVersionId, String attachedZephyrCycleId) {
        // Cycle mode needs all three values non-blank; otherwise the call falls back to project
        // mode.
        boolean isValidCycleParameters = StringUtils.isNoneBlank(projectId, attachedZephyrVersionId, attachedZephyrCycleId);

        // Example: ("P1","V2","C3") gives "cycle|P1|V2|C3", while ("P1", null, null) gives
        // "project|P1". A null project id gives "project|null".
        String parametersKey = isValidCycleParameters
                ? "cycle|" + projectId + "|" + attachedZephyrVersionId + "|" + attachedZephyrCycleId
                : "project|" + projectId;

        // An unchanged source keeps the current lists and every row's selection as they are.
        if (parametersKey.equals(lastParametersKey)) {
            return;
        }

        lastParametersKey = parametersKey;

        RestClient rc = RestClient.getInstance();

        // Without a project id the list stays empty, and the loop below disables every combo box.
        if (projectId == null) {
            zephyrTests = Collections.emptyList();
        } else{
            if (!isValidCycleParameters) {
                // Project mode lists all tests of the project; the blank placeholder is put at
                // index 0 so the mapping can be cleared.
                zephyrTests = rc.getZephyrTests(projectId);
                zephyrTests.add(NO_SELECTION_INDEX, new ZephyrTestItem(EMPTY_VALUE, EMPTY_VALUE));
            }else {
                // A failed cycle fetch is logged and reported. The key is reset so the same
                // parameters are fetched again next time, and the list ends up holding only the
                // placeholder.
                try{
                    zephyrTests = rc.getZephyrTestsByCycle(projectId,attachedZephyrVersionId,attachedZephyrCycleId);
                }catch (Exception e) {
                    logger.error(e.getMessage(),e);
                    UISupport.showErrorMessage(messages.get("TestCasesToZephyrMapPanel.ErrorMessage.FailedToGetTests"));
                    lastParametersKey = "";
                    zephyrTests = new ArrayList<>();
                }

                zephyrTests.add(NO_SELECTION_INDEX, new ZephyrTestItem(EMPTY_VALUE, EMPTY_VALUE));
            }
        }

        //Replace ComboBox model for even the ones without currently selected source
        comboBoxModel = new DefaultComboBoxModel<>(zephyrTests.toArray(new ZephyrTestItem[0]));

        // Every cached combo box, whether mapped or not, is switched to the new shared model.
        for(Map.Entry<WsdlTestCase, JComboBox<?>> entry : comboBoxes.entrySet()) {
            ((JComboBox) entry.getValue()).setModel(comboBoxModel);

            // The list is empty only when the project id was null, because every other path adds
            // the placeholder; selecting index -1 clears the shown value.
            if (zephyrTests.isEmpty()) {
                entry.getValue().setSelectedIndex(-1);
                entry.getValue().setEnabled(false);
            } else {
                entry.getValue().setEnabled(true);
            }
        }

        // Repaints so the renderer reads the new selections through getValueAt.
        testCasesTree.repaint();
    }

    /**
     * Saves only test cases whose combo boxes exist, meaning rows that have been shown or queried.
     * Choosing the placeholder writes its empty key and id, and a null selection leaves the test
     * case unchanged.
     */
    void saveMappings(){
        for(Map.Entry<WsdlTestCase, JComboBox<?>> entry : comboBoxes.entrySet()){
            if(entry.getValue().getSelectedItem() instanceof ZephyrTestItem){
                entry.getKey().setZephyrTestName(((ZephyrTestItem) entry.getValue().getSelectedItem()).getKey());
                entry.getKey().setZephyrTestId(((ZephyrTestItem) entry.getValue().getSelectedItem()).getId());
            }
        }
    }

    /**
     * The placeholder is also a ZephyrTestItem, so a row set to blank is counted as well.
     */
    public int getMappedTestCaseCount() {
        int count = 0;
        for(Map.Entry<WsdlTestCase, JComboBox<?>> entry : comboBoxes.entrySet()){
            if(entry.getValue().getSelectedItem() instanceof ZephyrTestItem){
                count++;
            }
        }

        return count;
    }

    private ModelItem getNodeModelItem(Object node) {
        // The caller must pass a SoapUITreeNode, or the cast throws.
        return ((SoapUITreeNode) node).getModelItem();
    }

    private WsdlTestCase getTestCase(Object node) {
        // The caller must pass a TestCaseTreeNode whose model item is a WsdlTestCase.
        return (WsdlTestCase) ((TestCaseTreeNode) node).getModelItem();
    }

    @Override
    public boolean accepts(ModelItem modelItem) {

        // Anything else, such as requests or test steps, stays out of the tree, so test cases are
        // the leaves.
        if (modelItem instanceof WsdlTestSuite || modelItem instanceof WsdlTestCase) {
            return true;
        }
        return false;
    }

    @Override
    public boolean canExclude(Class<? extends ModelItem> modelItem) {
        return false;
    }

    protected class TestCasesTree extends ReadyAPIJXTreeTable {
        private final JLabel emptyLabel = new JLabel();
        /**
         * MessageFormat yields "1[]1", a one-pixel gap above and below the single row; the column
         * constraint fills the full width with no side gaps.
         */
        final String rowConstraints = MessageFormat.format("{0}[]{0}", 1);
        final MigLayout layout = new MigLayout("", "0[fill, grow]0", rowConstraints);

        public TestCasesTree(TestCasesTreeModel model) {
            super(model);

            setRootVisible(true);
            setRowHeight(28);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setSelectionBackground(GlobalStyles.Table.SELECTED_BACKGROUND_COLOR);
            setTreeCellRenderer(new TestCasesTreeCellRenderer());
            setExpandsSelectedPaths(false);
            setTableHeader(null);
            // Expands the whole tree once at construction.
            this.expandAll();

            // Non-test-case rows get a null value from getValueAt and render as an empty label.
            // Test case rows show their cached combo box set to the value that getValueAt read
            // from that same box.
            getColumnModel().getColumn(SELECTED_ITEM_INDEX).setCellRenderer((table, value, isSelected, hasFocus, row, column) -> {
                JComboBox<?> comboBox;
                JPanel panel = new SBPanel(layout);

                if (value == null) {
                    panel.add(emptyLabel);
                    return panel;
                }

                comboBox = getComboBoxForRow(row);

                if (comboBox != null) {
                    comboBox.setSelectedItem(value);

                    panel.add(comboBox);
                    return panel;
                }

                // Fallback for a non-null value whose row is not a test case node: a plain empty
                // combo box is drawn.
                panel.add(SBComboBoxFactory.medium().accessibleName(COMBO_BOX_NAME).build());
                return panel;
            });
        }

        @Override
        public TableCellEditor getCellEditor(int row, int column) {

            // Editing is offered only in the combo column and only for test case rows; null tells
            // the table there is no editor.
            if (super.getValueAt(row, column) != null && column == SELECTED_ITEM_INDEX) {
                JComboBox<?> comboBox = getComboBoxForRow(row);

                if (comboBox != null) {
                    // Before editing, a box on the shared model gets its own copy, so a choice
                    // made here does not change the other rows that share comboBoxModel.
                    if (comboBox.getModel().equals(comboBoxModel)) {
                        ((JComboBox) comboBox).setModel(new DefaultComboBoxModel<>(zephyrTests.toArray()));
                    }
                    return new TestCaseTreeComboBoxCellEditor(comboBox);
                }
            }
            return null;
        }

        @Nullable
        private JComboBox<?> getComboBoxForRow(int row) {
            JComboBox<?> comboBox;
            // Assumes the row is visible; getPathForRow gives the node shown at that row.
            Object o = getPathForRow(row).getLastPathComponent();

            if (o instanceof TestCaseTreeNode) {
                // Creates and caches the combo box on first use.
                comboBox = getTestCaseComboBox(getTestCase(o));
            } else {
                return null;
            }
            return comboBox;
        }

        private class TestCaseTreeComboBoxCellEditor extends ComboBoxCellEditor {
            public TestCaseTreeComboBoxCellEditor(final JComboBox<?> comboBox) {
                super(comboBox);
            }

            @Override
            public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
                // Wraps the editor in the same MigLayout as the renderer, so the cell keeps its
                // padding while editing.
                Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
                JPanel panel = new SBPanel(layout);
                panel.add(c);
                return panel;
            }
        }

        protected class TestCasesTreeCellRenderer implements TreeCellRenderer {

            JLabel label = new JLabel();

            TestCasesTreeCellRenderer() {
            }

            /**
             * The label is reused for every row; a value that is not a SoapUITreeNode keeps the
             * previous row's icon and text.
             */
            private Component getRendererComponent(Object value) {
                ModelItem item = null;

                if (value instanceof SoapUITreeNode) {
                    item = getNodeModelItem(value);
                }

                if (item != null) {
                    label.setIcon(item.getIcon());
                    label.setText(item.getName());
                }

                return label;
            }

            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                return getRendererComponent(value);
            }

        }
    }

    protected class TestCasesTreeModel extends AbstractTreeTableModel {

        /**
         * The length of this array sets the column count, and index 1 matches SELECTED_ITEM_INDEX.
         */
        private final String[] columnNames = {"Test suite name", "Zephyr Id"};
        private final NavigatorModelItemFilter filter;
        private final FilteredModelItemTreeModel filteredModel;

        TestCasesTreeModel(NavigatorModelItemFilter filter) {
            // The root node is built over one filtered model, while a second instance with the
            // same filter answers the leaf and child queries below.
            super(ProjectTreeNodeFactoryRegistry.getFactory().createProjectTreeNode(project, new FilteredModelItemTreeModel(project, filter)));
            this.filter = filter;
            filteredModel = new FilteredModelItemTreeModel(project, this.filter);
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return columnNames[columnIndex];
        }

        @Override
        public boolean isCellEditable(Object node, int column) {
            // Column 1 is editable for every node, but getCellEditor returns null for rows that
            // are not test cases.
            if (column == SELECTED_ITEM_INDEX) {
                return true;
            }
            return false;
        }

        @Override
        public boolean isLeaf(Object node) {
            return filteredModel.isLeaf(node);
        }

        @Override
        public Object getValueAt(Object node, int column) {
            if (column == SELECTED_ITEM_INDEX) {
                if (node instanceof TestCaseTreeNode) {
                    // Reading a value creates and caches the row's combo box if it does not exist
                    // yet. An empty selection is returned as "" rather than null, so the renderer
                    // still shows a combo box.
                    Object selectedItem = getTestCaseComboBox(getTestCase(node)).getSelectedItem();
                    if(selectedItem == null) {
                        return EMPTY_VALUE;
                    }
                    return selectedItem;
                }
            } else if (column == 0) {
                // Column 0 shows the node's model item name.
                ModelItem item = getNodeModelItem(node);
                assert item != null;
                return item.getName();
            }
            return null;
        }

        @Override
        public void setValueAt(Object aValue, Object node, int column) {
        }

        @Override
        public int getChildCount(Object node) {
            // Children, indexes and leaf checks all come from the filtered model, so only accepted
            // items appear.
            return filteredModel.getChildCount(node);
        }

        @Override
        public Object getChild(Object node, int index) {
            return filteredModel.getChild(node, index);
        }

        @Override
        public int getIndexOfChild(Object parent, Object child) {
            return filteredModel.getIndexOfChild(parent, child);
        }

    }
}
