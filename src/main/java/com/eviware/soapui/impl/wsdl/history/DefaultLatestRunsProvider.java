/*
 * Answers latest-run and baseline queries for test suites, security tests and test cases from the
 * TestRunMetadataRepository of the item's project. Projects that are not a WsdlProjectPro give no
 * repository and therefore no runs. The latest run is the metadata with the greatest start time
 * for the model item id. Baselines are kept only in this object, as one execution id per model
 * item id set through setBaselineRun. Every run object built here is flagged as a baseline when
 * its execution id matches that entry. A suite run combines the suite's metadata with the test
 * case metadata of the same execution, ordered by start time.
 */
package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.security.SecurityTest;
import com.welvitro.ready.db.model.TestRunMetadata;
import com.welvitro.ready.db.model.TestRunType;
import com.welvitro.ready.db.repository.TestRunMetadataRepository;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads runs from the run metadata stored in the repository of the model item's project. A test
 * suite run is joined from the suite's metadata and that of its test cases with the same
 * execution id. Baselines are held per model item id.
 */
public class DefaultLatestRunsProvider implements LatestRunsProvider {

	/**
	 * Maps a model item id to its baseline execution id; setting a new baseline for the same item
	 * replaces the old one.
	 */
	private final Map<String, String> baselineExecutionIds = new ConcurrentHashMap<>();

	@Override
	public TestSuiteRun getLatestRun(WsdlTestSuite testSuite) {
		TestRunMetadata metadata = getLatestMetadata(repositoryOf(testSuite.getProject()), testSuite.getId());
		return metadata == null ? null : createTestSuiteRun(repositoryOf(testSuite.getProject()), metadata);
	}

	@Override
	public TestSuiteRun getBaselineRun(WsdlTestSuite testSuite) {
		// With no baseline set, null is returned without querying the repository.
		String executionId = baselineExecutionIds.get(testSuite.getId());
		if (executionId == null) {
			return null;
		}
		// Looks up the baseline among the suite's own stored runs; null when that execution is no
		// longer stored.
		TestRunMetadata metadata = findMetadata(repositoryOf(testSuite.getProject()), testSuite.getId(), executionId);
		return metadata == null ? null : createTestSuiteRun(repositoryOf(testSuite.getProject()), metadata);
	}

	@Override
	public TestRun getLatestRun(SecurityTest securityTest) {
		TestRunMetadata metadata = getLatestMetadata(repositoryOf(securityTest.getTestCase().getProject()), securityTest.getId());
		// A security test run is built from its single metadata entry, with no child runs.
		return metadata == null ? null : new SecurityTestRun(metadata, metadata.getModelItemName(), isBaseline(metadata));
	}

	@Override
	public TestRunMetadata getLatestRunMetadata(WsdlTestCase testCase) {
		return getLatestMetadata(repositoryOf(testCase.getProject()), testCase.getId());
	}

	@Override
	public void setBaselineRun(TestRun testRun) {
		// ConcurrentHashMap rejects null keys and values, so a run with a null model item id or
		// execution id throws NullPointerException here.
		baselineExecutionIds.put(testRun.getModelItemId(), testRun.getExecutionId());
	}

	private TestSuiteRun createTestSuiteRun(TestRunMetadataRepository metadataRepository, TestRunMetadata suiteMetadata) {
		TestSuiteRun testSuiteRun = new TestSuiteRun(suiteMetadata, suiteMetadata.getModelItemName(), isBaseline(suiteMetadata));
		// Only the type is checked, so every test case entry stored under this execution id
		// becomes a child, ordered by start time.
		List<TestRunMetadata> sameExecution = metadataRepository.findByExecutionId(suiteMetadata.getExecutionId());
		sameExecution.stream()
				.filter(m -> m.getType() == TestRunType.TEST_CASE)
				.sorted(Comparator.comparing(TestRunMetadata::getStarted))
				.forEach(m -> testSuiteRun.addTestCaseRun(new TestCaseRun(m, m.getModelItemName(), isBaseline(m))));
		return testSuiteRun;
	}

	private boolean isBaseline(TestRunMetadata metadata) {
		// Items without a baseline get null from the map, so the result is false. For example,
		// with baseline e2 for item s1, metadata (s1, e2) is a baseline and (s1, e1) is not.
		return metadata.getExecutionId().equals(baselineExecutionIds.get(metadata.getModelItemId()));
	}

	/**
	 * A project without a history repository has no stored runs.
	 */
	private static List<TestRunMetadata> findByModelItemId(TestRunMetadataRepository metadataRepository, String modelItemId) {
		// A null repository gives an empty list, so every lookup returns null instead of failing.
		return metadataRepository == null ? Collections.emptyList() : metadataRepository.findByModelItemId(modelItemId);
	}

	private static TestRunMetadataRepository repositoryOf(Object project) {
		// A null project also fails the instanceof test and gives null.
		return project instanceof WsdlProjectPro projectPro ? projectPro.getTestRunMetadataRepository() : null;
	}

	private TestRunMetadata getLatestMetadata(TestRunMetadataRepository metadataRepository, String modelItemId) {
		// The greatest start time wins; an empty list gives null.
		return findByModelItemId(metadataRepository, modelItemId).stream()
				.max(Comparator.comparing(TestRunMetadata::getStarted))
				.orElse(null);
	}

	private TestRunMetadata findMetadata(TestRunMetadataRepository metadataRepository, String modelItemId, String executionId) {
		// Returns the first match in the order the repository returns it.
		return findByModelItemId(metadataRepository, modelItemId).stream()
				.filter(m -> executionId.equals(m.getExecutionId()))
				.findFirst()
				.orElse(null);
	}
}
