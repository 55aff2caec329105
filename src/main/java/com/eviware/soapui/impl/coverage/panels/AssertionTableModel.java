package com.eviware.soapui.impl.coverage.panels;

import com.eviware.soapui.impl.coverage.ProjectCoverage;
import com.eviware.soapui.impl.coverage.tree.AssertionNode;
import com.eviware.soapui.impl.coverage.tree.ProjectCoverageTreeTableModel;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The assertions that checked messages counted in a project's coverage, one row per assertion
 * and message: its name, its test step, its status and what it covered. The rows can be narrowed
 * to the messages of one operation and of one result container (test suite, test case or step).
 */
public class AssertionTableModel extends AbstractTableModel {

    private static final String[] COLUMN_NAMES = {"Assertion", "Test Step", "Status", "Coverage"};
    private static final int COVERAGE_COLUMN = 3;

    private final ProjectCoverage projectCoverage;
    private final List<AssertionNode> rows = new ArrayList<>();
    private Operation operationFilter;
    private ResultContainer containerFilter;

    public AssertionTableModel(ProjectCoverage projectCoverage) {
        this.projectCoverage = projectCoverage;
        update();
    }

    /**
     * Shows only the assertions of the operation's messages and of the container's results;
     * null shows all of them.
     */
    public void setFilter(Operation operation, ResultContainer container) {
        this.operationFilter = operation;
        this.containerFilter = container;
        update();
    }

    /**
     * Reads the assertions again from the coverage.
     */
    public void update() {
        List<AssertionNode> nodes = new ArrayList<>();
        for (AssertionNode node : projectCoverage.getTreeModel().getAssertionNodes()) {
            MessageExchange exchange = ProjectCoverageTreeTableModel.getMessageExchange(node);
            if (operationFilter != null && (exchange == null || exchange.getOperation() != operationFilter)) {
                continue;
            }
            if (containerFilter != null && !inContainer(exchange, containerFilter)) {
                continue;
            }
            nodes.add(node);
        }
        rows.clear();
        rows.addAll(nodes);
        fireTableDataChanged();
    }

    private static boolean inContainer(MessageExchange exchange, ResultContainer container) {
        if (exchange == null) {
            return false;
        }
        if (exchange == container) {
            return true;
        }
        if (exchange instanceof TestStepResult result) {
            TestStep step = result.getTestStep();
            return step == container || (step != null && step.getTestCase() == container)
                    || (step != null && step.getTestCase() != null && step.getTestCase().getTestSuite() == container);
        }
        return false;
    }

    /**
     * The column that holds the coverage of each row.
     */
    public Integer getCoverageColumn() {
        return COVERAGE_COLUMN;
    }

    public AssertionNode getElementOnRow(int row) {
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    /**
     * The assertion of the row.
     */
    public ModelItem getModelItemOnRow(int row) {
        AssertionNode node = getElementOnRow(row);
        return node == null ? null : node.getTestAssertion();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        AssertionNode node = rows.get(rowIndex);
        TestAssertion assertion = node.getTestAssertion();
        switch (columnIndex) {
            case 0:
                return assertion == null ? node.getText() : assertion.getName();
            case 1:
                ModelItem step = assertion == null || assertion.getAssertable() == null ? null
                        : assertion.getAssertable().getModelItem();
                return step == null ? "" : step.getName();
            case 2:
                return assertion == null ? "" : String.valueOf(assertion.getStatus());
            default:
                return node.getCoverage();
        }
    }

    public void release() {
        rows.clear();
        operationFilter = null;
        containerFilter = null;
    }
}
