package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.security.SecurityTest;
import com.google.inject.Inject;
import com.welvitro.ready.db.model.TestRunMetadata;
import com.welvitro.ready.db.model.TestRunType;
import com.welvitro.ready.db.repository.TestRunMetadataRepository;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads runs from the stored run metadata. A test suite run is joined from the suite's metadata
 * and that of its test cases with the same execution id. Baselines are held per model item id.
 */
public class DefaultLatestRunsProvider implements LatestRunsProvider {

	private final TestRunMetadataRepository metadataRepository;
	private final Map<String, String> baselineExecutionIds = new ConcurrentHashMap<>();

	@Inject
	public DefaultLatestRunsProvider(TestRunMetadataRepository metadataRepository) {
		this.metadataRepository = metadataRepository;
	}

	@Override
	public TestSuiteRun getLatestRun(WsdlTestSuite testSuite) {
		TestRunMetadata metadata = getLatestMetadata(testSuite.getId());
		return metadata == null ? null : createTestSuiteRun(metadata);
	}

	@Override
	public TestSuiteRun getBaselineRun(WsdlTestSuite testSuite) {
		String executionId = baselineExecutionIds.get(testSuite.getId());
		if (executionId == null) {
			return null;
		}
		TestRunMetadata metadata = findMetadata(testSuite.getId(), executionId);
		return metadata == null ? null : createTestSuiteRun(metadata);
	}

	@Override
	public TestRun getLatestRun(SecurityTest securityTest) {
		TestRunMetadata metadata = getLatestMetadata(securityTest.getId());
		return metadata == null ? null : new SecurityTestRun(metadata, metadata.getModelItemName(), isBaseline(metadata));
	}

	@Override
	public TestRunMetadata getLatestRunMetadata(WsdlTestCase testCase) {
		return getLatestMetadata(testCase.getId());
	}

	@Override
	public void setBaselineRun(TestRun testRun) {
		baselineExecutionIds.put(testRun.getModelItemId(), testRun.getExecutionId());
	}

	private TestSuiteRun createTestSuiteRun(TestRunMetadata suiteMetadata) {
		TestSuiteRun testSuiteRun = new TestSuiteRun(suiteMetadata, suiteMetadata.getModelItemName(), isBaseline(suiteMetadata));
		List<TestRunMetadata> sameExecution = metadataRepository.findByExecutionId(suiteMetadata.getExecutionId());
		sameExecution.stream()
				.filter(m -> m.getType() == TestRunType.TEST_CASE)
				.sorted(Comparator.comparing(TestRunMetadata::getStarted))
				.forEach(m -> testSuiteRun.addTestCaseRun(new TestCaseRun(m, m.getModelItemName(), isBaseline(m))));
		return testSuiteRun;
	}

	private boolean isBaseline(TestRunMetadata metadata) {
		return metadata.getExecutionId().equals(baselineExecutionIds.get(metadata.getModelItemId()));
	}

	private TestRunMetadata getLatestMetadata(String modelItemId) {
		return metadataRepository.findByModelItemId(modelItemId).stream()
				.max(Comparator.comparing(TestRunMetadata::getStarted))
				.orElse(null);
	}

	private TestRunMetadata findMetadata(String modelItemId, String executionId) {
		return metadataRepository.findByModelItemId(modelItemId).stream()
				.filter(m -> executionId.equals(m.getExecutionId()))
				.findFirst()
				.orElse(null);
	}
}
