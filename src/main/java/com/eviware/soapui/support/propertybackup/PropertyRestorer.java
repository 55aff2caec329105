/*
 * Turns run start and finish events from every kind of runner into a count of this project's runs
 * in progress. The start that raises the count from zero backs up the writable property values of
 * the whole project tree, unless the project saves property values. The finish that brings the
 * count back to zero restores the values and empties the list. Events for other projects' runs are
 * ignored. The count and the list are only touched inside synchronized methods.
 */
package com.eviware.soapui.support.propertybackup;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestProperty;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.monitor.support.TestMonitorListenerAdapter;
import com.eviware.soapui.security.SecurityTestRunner;
import com.eviware.soapui.tools.ValueHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a project's property values back after its test runs, unless the project is set to save
 * property values between runs. The values of the project, its test suites, test cases and test
 * steps are backed up when the first run in the project starts and restored when the last one
 * running finishes, so runs nested in other runs (a test case in a test suite run) count once.
 */
public class PropertyRestorer extends TestMonitorListenerAdapter {

    private final WsdlProjectPro project;
    /**
     * Filled only at the start that raises the count from zero, with one backup per writable
     * property. It stays empty when the project saves property values.
     */
    private final List<PropertyBackup> backups = new ArrayList<>();
    /**
     * Number of this project's runs started and not yet finished; it never drops below zero.
     */
    private int runningCount;

    public PropertyRestorer(WsdlProjectPro project) {
        this.project = project;
    }

    /**
     * Each start and finish callback forwards to runStarted or runFinished, so all runner kinds
     * count alike.
     */
    @Override
    public void loadTestStarted(LoadTestRunner runner) {
        runStarted(runner);
    }

    @Override
    public void loadTestFinished(LoadTestRunner runner) {
        runFinished(runner);
    }

    @Override
    public void securityTestStarted(SecurityTestRunner runner) {
        runStarted(runner);
    }

    @Override
    public void securityTestFinished(SecurityTestRunner runner) {
        runFinished(runner);
    }

    @Override
    public void testCaseStarted(TestCaseRunner runner) {
        runStarted(runner);
    }

    @Override
    public void testCaseFinished(TestCaseRunner runner) {
        runFinished(runner);
    }

    @Override
    public void projectStarted(ProjectRunner projectRunner) {
        runStarted(projectRunner);
    }

    @Override
    public void projectFinished(ProjectRunner projectRunner) {
        runFinished(projectRunner);
    }

    @Override
    public void testSuiteStarted(TestSuiteRunner testSuiteRunner) {
        runStarted(testSuiteRunner);
    }

    @Override
    public void testSuiteFinished(TestSuiteRunner testSuiteRunner) {
        runFinished(testSuiteRunner);
    }

    private synchronized void runStarted(TestRunner runner) {
        if (!isOwnRun(runner)) {
            return;
        }
        // Example: a suite run starts (0 to 1, backup taken), its test case starts (1 to 2), the
        // case finishes (2 to 1), and the suite finishes (1 to 0, values restored).
        if (runningCount++ == 0) {
            backups.clear();
            // When the project keeps its values between runs, no backups are made and the final
            // finish restores nothing.
            if (!project.getSavePropertyValues()) {
                backUpProperties();
            }
        }
    }

    private synchronized void runFinished(TestRunner runner) {
        // A finish arriving at zero, such as for a run started before this listener was added, is
        // ignored so the count cannot go negative.
        if (!isOwnRun(runner) || runningCount == 0) {
            return;
        }
        if (--runningCount == 0) {
            // Each backup writes the value it captured back through its value holder.
            for (PropertyBackup backup : backups) {
                backup.restoreIfBackedUp();
            }
            backups.clear();
        }
    }

    private boolean isOwnRun(TestRunner runner) {
        // The match is by identity with this project; a null runner or runnable gives no match
        // with the project.
        ModelItem runnable = runner == null ? null : runner.getTestRunnable();
        Project runProject = runnable == null ? null : ModelSupport.getModelItemProject(runnable);
        return runProject == project;
    }

    /**
     * Values are read at the moment the run starts, from the project, then each suite, test case
     * and test step. Items added later in the run are not backed up.
     */
    private void backUpProperties() {
        backUp(project);
        for (TestSuite testSuite : project.getTestSuiteList()) {
            backUp(testSuite);
            for (TestCase testCase : testSuite.getTestCaseList()) {
                backUp(testCase);
                for (TestStep testStep : testCase.getTestStepList()) {
                    backUp(testStep);
                }
            }
        }
    }

    private void backUp(TestPropertyHolder holder) {
        for (TestProperty property : holder.getPropertyList()) {
            // Read-only properties are skipped, since their values could not be set back.
            if (!property.isReadOnly()) {
                PropertyBackup backup = new PropertyBackup(new PropertyValueHolder(property));
                backup.makeBackup();
                backups.add(backup);
            }
        }
    }

    /**
     * A test property's value as a value holder.
     */
    private record PropertyValueHolder(TestProperty property) implements ValueHolder {
        @Override
        public String getValue() {
            return property.getValue();
        }

        /**
         * A restore reaches the test property through this setter.
         */
        @Override
        public void setValue(String value) {
            property.setValue(value);
        }
    }
}
