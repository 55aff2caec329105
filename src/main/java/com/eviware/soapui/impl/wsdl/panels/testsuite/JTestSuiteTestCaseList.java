/*
 * Shows one row per test case of the suite in a vertical box, and keeps the rows in line with the
 * model through listeners. A suite listener queues a full rebuild on the event dispatch thread
 * whenever a test case is added, removed or moved. Each row listens to its own test case's runs
 * and property changes and updates its label and progress bar on the event dispatch thread. The
 * selected test case is one shared field, and every row reads it to pick its colours. Each row
 * registers listeners on its test case when it is built, and release detaches the suite listener
 * and every row's listeners.
 */
package com.eviware.soapui.impl.wsdl.panels.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The test cases of a test suite that pass its tag filter, one row each: icon and name, and a
 * progress bar that follows the test case's runs (steps done out of its step count, coloured by
 * the outcome). A click selects a row ("selectedTestCase" is fired), a double click opens the
 * test case. "displayedTestCaseCount" is fired whenever the rows are rebuilt.
 */
@SuppressWarnings("serial")
public class JTestSuiteTestCaseList extends SBPanel {

    public static final String SELECTED_TEST_CASE_PROPERTY = "selectedTestCase";
    public static final String DISPLAYED_TEST_CASE_COUNT_PROPERTY = "displayedTestCaseCount";
    /**
     * Used as each row's maximum height, so BoxLayout cannot stretch rows vertically to fill spare
     * space.
     */
    private static final int ROW_HEIGHT = 28;

    private final WsdlTestSuite testSuite;
    /**
     * Mirrors the child components. Rows must be released before this list is cleared, or their
     * test cases keep calling them.
     */
    private final List<TestCaseRow> rows = new ArrayList<>();
    private final InternalTestSuiteListener testSuiteListener = new InternalTestSuiteListener();
    /**
     * May be null. Rows compare it with their test case by identity.
     */
    private WsdlTestCase selectedTestCase;

    public JTestSuiteTestCaseList(WsdlTestSuite testSuite) {
        this.testSuite = testSuite;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        testSuite.addTestSuiteListener(testSuiteListener);
        updateTestCaseList();
    }

    public WsdlTestCase getSelectedTestCase() {
        return selectedTestCase;
    }

    public void setSelectedTestCase(WsdlTestCase testCase) {
        WsdlTestCase old = selectedTestCase;
        selectedTestCase = testCase;
        for (TestCaseRow row : rows) {
            row.updateColors();
        }
        // Component.firePropertyChange sends nothing when old and new values are equal and
        // non-null, so selecting the selected test case again is silent.
        firePropertyChange(SELECTED_TEST_CASE_PROPERTY, old, testCase);
    }

    /**
     * Builds the rows again from the test cases that pass the suite's filter. A selected test
     * case that no longer shows is unselected.
     */
    public void updateTestCaseList() {
        // Read before the rows are cleared so that the event carries the old and new counts, for
        // example 5 to 6 after an add. No event is sent when the count is unchanged.
        int oldCount = rows.size();
        // Old rows detach from their test cases first. Without this, rows that are no longer shown
        // would go on reacting to runs and renames.
        releaseRows();
        removeAll();
        List<WsdlTestCase> testCases = testSuite.getTestCaseList();
        for (WsdlTestCase testCase : testCases) {
            TestCaseRow row = new TestCaseRow(testCase);
            rows.add(row);
            add(row);
        }
        // The selection is dropped through setSelectedTestCase, so listeners learn of it before
        // the count event.
        if (selectedTestCase != null && !testCases.contains(selectedTestCase)) {
            setSelectedTestCase(null);
        }
        // Needed after children are removed and added, so the layout is worked out again and the
        // old rows are no longer painted.
        revalidate();
        repaint();
        firePropertyChange(DISPLAYED_TEST_CASE_COUNT_PROPERTY, oldCount, rows.size());
    }

    /**
     * Clears the progress of every row, before a new run of the suite.
     */
    public void reset() {
        for (TestCaseRow row : rows) {
            row.reset();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passed on to every row. The rows' click handler also checks this panel's enabled state
        // before it selects.
        super.setEnabled(enabled);
        for (TestCaseRow row : rows) {
            row.setEnabled(enabled);
        }
    }

    /**
     * Takes the colours of the current theme again, after the look has changed.
     */
    public void updateTestSuitesUI() {
        for (TestCaseRow row : rows) {
            row.updateColors();
        }
        repaint();
    }

    public void release() {
        // After this the list gets no suite or run events, and nothing rebuilds its rows.
        testSuite.removeTestSuiteListener(testSuiteListener);
        releaseRows();
    }

    private void releaseRows() {
        for (TestCaseRow row : rows) {
            row.release();
        }
        rows.clear();
    }

    /**
     * Suite events may arrive on any thread, so each event queues a rebuild on the event dispatch
     * thread. Two events in a row queue two full rebuilds.
     */
    private final class InternalTestSuiteListener extends TestSuiteListenerAdapter {
        @Override
        public void testCaseAdded(TestCase testCase) {
            SwingUtilities.invokeLater(JTestSuiteTestCaseList.this::updateTestCaseList);
        }

        @Override
        public void testCaseRemoved(TestCase testCase) {
            SwingUtilities.invokeLater(JTestSuiteTestCaseList.this::updateTestCaseList);
        }

        @Override
        public void testCaseMoved(TestCase testCase, int index, int offset) {
            SwingUtilities.invokeLater(JTestSuiteTestCaseList.this::updateTestCaseList);
        }
    }

    /**
     * One test case: its label and the progress of its current or last run.
     */
    private final class TestCaseRow extends SBPanel implements PropertyChangeListener {
        private final WsdlTestCase testCase;
        private final JLabel label = new JLabel();
        private final JProgressBar progressBar = new JProgressBar();
        private final RowRunListener runListener = new RowRunListener();
        /**
         * Set by the first failed step of a run and cleared by reset. It keeps afterRun from
         * painting the passed colour over a failure.
         */
        private boolean failed;

        TestCaseRow(WsdlTestCase testCase) {
            super(new BorderLayout(8, 0));
            this.testCase = testCase;
            setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 8));
            setMaximumSize(new Dimension(Integer.MAX_VALUE, ROW_HEIGHT));
            setPreferredSize(new Dimension(300, ROW_HEIGHT));
            setOpaque(true);

            label.setIcon(testCase.getIcon());
            label.setText(testCase.getLabel());
            progressBar.setPreferredSize(new Dimension(120, 14));
            progressBar.setStringPainted(true);
            // An empty string with string painting on shows no percentage text before the first
            // run.
            progressBar.setString("");
            add(label, BorderLayout.CENTER);
            add(progressBar, BorderLayout.EAST);

            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (!JTestSuiteTestCaseList.this.isEnabled()) {
                        return;
                    }
                    // A double click arrives as a click with count 1 and then one with count 2.
                    // The first selects, the second selects again (no event) and opens the test
                    // case.
                    setSelectedTestCase(TestCaseRow.this.testCase);
                    if (e.getClickCount() == 2) {
                        UISupport.selectAndShow(TestCaseRow.this.testCase);
                    }
                }
            });

            // Both listeners stay on the test case until release removes them.
            testCase.addTestRunListener(runListener);
            testCase.addPropertyChangeListener(this);
            updateColors();
        }

        void reset() {
            failed = false;
            progressBar.setValue(0);
            progressBar.setString("");
            // The bar colour goes back to the theme's progress colour after a run has turned it
            // red or to the passed colour.
            progressBar.setForeground(UIManager.getColor("ProgressBar.foreground"));
        }

        void updateColors() {
            boolean selected = testCase == selectedTestCase;
            Color background = UIManager.getColor(selected ? "Table.selectedCell.background" : "Panel.background");
            Color foreground = UIManager.getColor(selected ? "Table.selectedCell.foreground" : "Label.foreground");
            // UIManager.getColor returns null for a key that the current look and feel lacks; the
            // colour in use is then kept.
            if (background != null) {
                setBackground(background);
            }
            if (foreground != null) {
                label.setForeground(foreground);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            label.setEnabled(enabled);
        }

        /**
         * Follows renames and icon changes of the test case.
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The change may come from a non-UI thread. Any property change rereads both label and
            // icon, whatever its property name.
            SwingUtilities.invokeLater(() -> {
                label.setText(testCase.getLabel());
                label.setIcon(testCase.getIcon());
            });
        }

        void release() {
            testCase.removeTestRunListener(runListener);
            testCase.removePropertyChangeListener(this);
        }

        private final class RowRunListener extends TestRunListenerAdapter {
            @Override
            public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
                SwingUtilities.invokeLater(() -> {
                    reset();
                    // At least 1, so a test case with no steps still gets a usable range; afterRun
                    // then fills it. For example, 0 steps gives a maximum of 1.
                    progressBar.setMaximum(Math.max(1, testCase.getTestStepCount()));
                    progressBar.setString("running");
                });
            }

            @Override
            public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
                SwingUtilities.invokeLater(() -> progressBar.setString(testStep.getName()));
            }

            @Override
            public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
                // The status is read on the runner's thread, and only the captured boolean is
                // passed to the UI task.
                boolean stepFailed = result.getStatus() == TestStepResult.TestStepStatus.FAILED;
                SwingUtilities.invokeLater(() -> {
                    // Clamped to the maximum. With a maximum of 3, a fourth afterStep call leaves
                    // the value at 3, for example when more steps run than were counted at
                    // beforeRun.
                    progressBar.setValue(Math.min(progressBar.getMaximum(), progressBar.getValue() + 1));
                    // Only the first failed step of a run recolours the bar.
                    if (stepFailed && !failed) {
                        failed = true;
                        progressBar.setForeground(Color.RED.darker());
                    }
                });
            }

            @Override
            public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
                TestRunner.Status status = testRunner.getStatus();
                SwingUtilities.invokeLater(() -> {
                    progressBar.setValue(progressBar.getMaximum());
                    progressBar.setString(status.toString());
                    // FAILED gives red. FINISHED with no failed step gives the passed colour.
                    // FINISHED after a failed step keeps the red set by afterStep, and any other
                    // status keeps the current colour.
                    if (status == TestRunner.Status.FAILED) {
                        progressBar.setForeground(Color.RED.darker());
                    } else if (status == TestRunner.Status.FINISHED && !failed) {
                        progressBar.setForeground(new Color(0x2e, 0x8b, 0x57));
                    }
                });
            }
        }
    }
}
