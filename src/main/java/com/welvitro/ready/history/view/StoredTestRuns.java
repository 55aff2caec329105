/*
 * Turns the TestRunMetadata entries of the project's test run metadata repository into run objects
 * for the Compare views. The runs of an item are looked up by its model item id, newest first; the
 * runs of its children are looked up by the same execution id and run type, oldest first. A run is
 * marked as the baseline when it belongs to the baseline's execution, and its children get the
 * same mark. findModelItem maps stored ids back to the items now in the project. Without a
 * repository every lookup gives an empty list.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.history.ProjectRun;
import com.eviware.soapui.impl.wsdl.history.TestCaseRun;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.history.TestSuiteRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.welvitro.ready.db.model.TestRunMetadata;
import com.welvitro.ready.db.model.TestRunType;
import com.welvitro.ready.db.repository.TestRunMetadataRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Reads the stored runs of a project and of its test suites and test cases back from the project's
 * test run history, newest first, with the runs of their children of the same execution.
 */
class StoredTestRuns {
    private final WsdlProjectPro project;

    StoredTestRuns(WsdlProjectPro project) {
        this.project = project;
    }

    private List<TestRunMetadata> findByModelItemId(String modelItemId) {
        TestRunMetadataRepository repository = project.getTestRunMetadataRepository();
        // Without a repository the lists of runs come back empty rather than failing.
        if (repository == null) {
            return Collections.emptyList();
        }
        // Copied into a new list before sorting, so the list the repository returned is not sorted
        // in place.
        List<TestRunMetadata> found = new ArrayList<>(repository.findByModelItemId(modelItemId));
        // nullsFirst in natural order, then reversed, gives newest first with undated runs last:
        // start times 1, 3 and null end up as 3, 1, null.
        found.sort(Comparator.comparing(TestRunMetadata::getStarted, Comparator.nullsFirst(Comparator.naturalOrder())).reversed());
        return found;
    }

    private List<TestRunMetadata> findByExecution(String executionId, TestRunType type) {
        TestRunMetadataRepository repository = project.getTestRunMetadataRepository();
        if (repository == null) {
            return Collections.emptyList();
        }
        List<TestRunMetadata> found = new ArrayList<>();
        for (TestRunMetadata metadata : repository.findByExecutionId(executionId)) {
            // One execution holds runs of several types, so only the requested type is kept.
            if (metadata.getType() == type) {
                found.add(metadata);
            }
        }
        // Not reversed, so children are listed oldest first, undated ones first.
        found.sort(Comparator.comparing(TestRunMetadata::getStarted, Comparator.nullsFirst(Comparator.naturalOrder())));
        return found;
    }

    private static boolean isBaseline(TestRunMetadata metadata, TestRun baseline) {
        // Matched by execution id, so every run of the baseline's execution is marked, not only
        // the run that was chosen.
        return baseline != null && Objects.equals(baseline.getExecutionId(), metadata.getExecutionId());
    }

    List<TestCaseRun> getTestCaseRuns(TestCase testCase, TestRun baseline) {
        List<TestCaseRun> runs = new ArrayList<>();
        for (TestRunMetadata metadata : findByModelItemId(testCase.getId())) {
            runs.add(new TestCaseRun(metadata, metadata.getModelItemName(), isBaseline(metadata, baseline)));
        }
        return runs;
    }

    List<TestSuiteRun> getTestSuiteRuns(TestSuite testSuite, TestRun baseline) {
        List<TestSuiteRun> runs = new ArrayList<>();
        for (TestRunMetadata metadata : findByModelItemId(testSuite.getId())) {
            boolean suiteIsBaseline = isBaseline(metadata, baseline);
            TestSuiteRun run = new TestSuiteRun(metadata, metadata.getModelItemName(), suiteIsBaseline);
            for (TestRunMetadata caseMetadata : findByExecution(metadata.getExecutionId(), TestRunType.TEST_CASE)) {
                // Case runs take the suite run's baseline mark instead of being checked on their
                // own.
                run.addTestCaseRun(new TestCaseRun(caseMetadata, caseMetadata.getModelItemName(), suiteIsBaseline));
            }
            runs.add(run);
        }
        return runs;
    }

    /**
     * Each test case run of the execution is put under the run of the suite that holds the test
     * case now; test cases that are no longer in the project are left out.
     */
    List<ProjectRun> getProjectRuns(TestRun baseline) {
        // Maps each test case id to the suite that holds it now; should two suites list the same
        // id, the later suite wins.
        Map<String, TestSuite> suitesByTestCaseId = new HashMap<>();
        for (TestSuite testSuite : project.getTestSuiteList()) {
            for (TestCase testCase : testSuite.getTestCaseList()) {
                suitesByTestCaseId.put(testCase.getId(), testSuite);
            }
        }
        List<ProjectRun> runs = new ArrayList<>();
        for (TestRunMetadata metadata : findByModelItemId(project.getId())) {
            boolean projectIsBaseline = isBaseline(metadata, baseline);
            ProjectRun run = new ProjectRun(metadata, metadata.getModelItemName(), projectIsBaseline);
            Map<String, TestRunMetadata> suiteMetadataById = new HashMap<>();
            for (TestRunMetadata suiteMetadata : findByExecution(metadata.getExecutionId(), TestRunType.TEST_SUITE)) {
                suiteMetadataById.put(suiteMetadata.getModelItemId(), suiteMetadata);
            }
            // A case run is left out when its test case is gone or when the suite now holding it
            // has no run in this execution.
            for (TestRunMetadata caseMetadata : findByExecution(metadata.getExecutionId(), TestRunType.TEST_CASE)) {
                TestSuite testSuite = suitesByTestCaseId.get(caseMetadata.getModelItemId());
                TestRunMetadata suiteMetadata = testSuite == null ? null : suiteMetadataById.get(testSuite.getId());
                if (suiteMetadata != null) {
                    run.addTestCaseRun(new TestCaseRun(caseMetadata, caseMetadata.getModelItemName(), projectIsBaseline), suiteMetadata);
                }
            }
            runs.add(run);
        }
        return runs;
    }

    /**
     * The project, or the suite or test case of the project with this id; null when it is gone.
     */
    ModelItem findModelItem(String modelItemId) {
        // A null id is answered with null before any comparison.
        if (modelItemId == null) {
            return null;
        }
        // The project is checked first, then each suite before its test cases; the first item with
        // a matching id is returned.
        if (modelItemId.equals(project.getId())) {
            return project;
        }
        for (TestSuite testSuite : project.getTestSuiteList()) {
            if (modelItemId.equals(testSuite.getId())) {
                return testSuite;
            }
            for (TestCase testCase : testSuite.getTestCaseList()) {
                if (modelItemId.equals(testCase.getId())) {
                    return testCase;
                }
            }
        }
        return null;
    }
}
