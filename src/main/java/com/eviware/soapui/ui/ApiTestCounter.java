/*
 * Builds a per-interface summary of how many functional, load and security tests in a project
 * exercise each interface of that project. calculateApiTestCounts walks the project's interfaces,
 * and for each one three counting methods scan every test case gathered from all test suites. The
 * functional and security counts also read run history, but only when a runs provider is set,
 * history is not disabled and the schema is compatible; from that history they keep the newest
 * start time and how many latest runs ended FINISHED. The load count collects test names and hands
 * them to the statistics provider when one is present. release drops the project, so counting must
 * happen before it.
 */
package com.eviware.soapui.ui;

import com.eviware.loadui.config.ProjectItemConfig;
import com.eviware.soapui.config.LoadUITestConfig;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.MessageSupport;
import com.google.common.collect.Lists;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.init.SchemaVersionChecker;
import com.welvitro.ready.db.model.TestRunMetadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiTestCounter implements Releasable {

	private final static Logger logger = LoggerFactory.getLogger(ApiTestCounter.class);
	private static final MessageSupport messages = MessageSupport.getMessages(ApiTestCounter.class);



	/**
	 * Cleared by release; every counting method reads it through getAllTestCases or the interface
	 * and mock lists.
	 */
	private Project project;

	private LatestRunsProvider latestRunsProvider;
	private LoadTestStatisticsProvider statisticsProvider;
	private SchemaVersionChecker schemaVersionChecker;

	public ApiTestCounter(Project project, LatestRunsProvider latestRunsProvider, LoadTestStatisticsProvider statisticsProvider, SchemaVersionChecker schemaVersionChecker) {
		this.project = project;
		this.latestRunsProvider = latestRunsProvider;
		this.statisticsProvider = statisticsProvider;
		this.schemaVersionChecker = schemaVersionChecker;
	}

	/**
	 * Yields one entry per interface, in the project's interface order; the mock statistic slot is
	 * passed as null.
	 */
	public List<ApiTestCount> calculateApiTestCounts() {
		List<ApiTestCount> apiTestCounts = new ArrayList<>();
		for (Interface anInterface : project.getInterfaceList()) {
			apiTestCounts.add(createApiTestCount(anInterface, anInterface.getIcon()));
		}
		return apiTestCounts;
	}

	private ApiTestCount createApiTestCount(Interface anInterface, Icon apiIcon) {
		return new ApiTestCount(anInterface.getName(), apiIcon, countFunctionalTests(anInterface), countLoadTests(anInterface), countSecurityTests(anInterface), null);
	}

	/**
	 * Matches by reference, so a mock service that lists the same interface twice adds two to the
	 * count; the count fills both numeric slots and no run time is given.
	 */
	private TestStatistics countMockUsages(Interface anInterface) {
		int counter = 0;
		List<MockService> mockServices = Lists.newArrayList();
		mockServices.addAll(project.getMockServiceList());
		for (MockService<?, ?> mockService : mockServices) {
			for (Interface usedInterface : mockService.getUsedInterfaces()) {
				if (usedInterface == anInterface) {
					counter++;
				}
			}
		}
		return new TestStatistics(counter, null, counter);
	}

	/**
	 * Keys are test names, so two tests with the same name count once; values are loadUI project
	 * ids, or null for legacy load tests not yet converted. The step-level scan below runs for
	 * every test case, whether or not that case uses the interface.
	 */
	private TestStatistics countLoadTests(Interface anInterface) {

		Map<String, String> loadTestIds = new HashMap<>();
		List<LoadTestModelItem> loadUITestList = project.getLoadUITestList();

		for (TestCase testCase : getAllTestCases()) {
			if (usesInterface(anInterface, testCase)) {
				for (LoadTest loadTest : testCase.getLoadTestList()) {
					if (!loadTest.getSettings().getBoolean("hasBeenConvertedToLoadUITest", false)) {
						loadTestIds.put(loadTest.getName(), null);
					}
				}
				collectLoadTests(loadUITestList, testCase.getId(), loadTestIds);
			}
			for (TestStep testStep : testCase.getTestStepList()) {
				collectLoadTests(loadUITestList, testStep.getId(), loadTestIds);
			}
		}

		// Without a provider, the total and the third slot both equal the number of distinct
		// names, and no start time is reported.
		if (this.statisticsProvider != null) {
			return statisticsProvider.getTestStatistics(loadTestIds);
		} else {
			int size = loadTestIds.size();
			return new TestStatistics(size, null, size);
		}
	}

	/**
	 * Also receives test step ids, matched by equality against each item's source id; the id must
	 * be non-null because equals is called on it.
	 */
	private void collectLoadTests(List<LoadTestModelItem> loadUITestList, String testCaseId, Map<String, String> loadTestIds) {
		for (LoadTestModelItem loadTestModelItem : loadUITestList) {
			String soapUiObjectSourceId = loadTestModelItem.getSoapUiObjectSourceId();
			if (testCaseId.equals(soapUiObjectSourceId)) {
				loadTestIds.put(loadTestModelItem.getName(), getLoadUIProjectId(loadTestModelItem));
			}
		}
	}

	/**
	 * The cast assumes the item's config is a LoadUITestConfig; returns null when there is no
	 * config or no linked project.
	 */
	private String getLoadUIProjectId(LoadTestModelItem loadTestModelItem) {
		LoadUITestConfig config = (LoadUITestConfig) loadTestModelItem.getConfig();
		if (config != null) {
			ProjectItemConfig loaduiProject = config.getLoaduiProject();
			if (loaduiProject != null) {
				return loaduiProject.getId();
			}
		}
		return null;
	}

	/**
	 * A security test counts once if any of its scans targets the interface. With latest runs
	 * started at t1 < t2, the first FINISHED and the second not, the result is count 2, time t2
	 * and passed 1.
	 */
	private TestStatistics countSecurityTests(Interface anInterface) {
		int counter = 0;
		int passedCounter=0;
		TestRun latestRunObj = null;
		for (TestCase testCase : getAllTestCases()) {
			for (SecurityTest securityTest : testCase.getSecurityTestList()) {
				for (SecurityScan securityScan : (List<SecurityScan>) securityTest.getChildren()) {
					if (securityScan.getInterface() == anInterface) {
						counter++;
						// The history conditions are rechecked for each matching test, so without
						// a provider the count still grows while the time stays null and passed
						// stays 0.
						if (latestRunsProvider != null && !TestHistory.isDisabled() && schemaVersionChecker.isCompatibleWithSchema()) {
							TestRun latestRun = latestRunsProvider.getLatestRun(securityTest);
							if (latestRun != null) {
								if (latestRunObj == null) {
									latestRunObj = latestRun;
								}
								if (latestRun.getStarted().after(latestRunObj.getStarted())) {
									latestRunObj = latestRun;
								}
								if (latestRun.getStatus() == TestRunner.Status.FINISHED) {
									passedCounter++;
								}
							}
						}
						// each security test is counted once per interface
						break;
					}

				}
			}
		}

		return new TestStatistics(counter, latestRunObj == null ? null : latestRunObj.getStarted(), passedCounter);
	}

	/**
	 * A test case counts once if any of its Assertable steps targets the interface; the cast
	 * assumes every such case is a WsdlTestCase.
	 */
	private TestStatistics countFunctionalTests(Interface anInterface) {
		int counter = 0;
		int passedCounter=0;
		TestRunMetadata latestRunObj = null;
		for (TestCase testCase : getAllTestCases()) {
			if (usesInterface(anInterface, testCase)) {
				counter++;

				if (latestRunsProvider != null && !TestHistory.isDisabled() && schemaVersionChecker.isCompatibleWithSchema()) {
					TestRunMetadata latestRunMetadata = latestRunsProvider.getLatestRunMetadata((WsdlTestCase) testCase);

					if (latestRunMetadata != null) {
						if (latestRunObj == null) {
							latestRunObj = latestRunMetadata;
						}
						if (latestRunMetadata.getStarted().after(latestRunObj.getStarted())) {
							latestRunObj = latestRunMetadata;
						}
						if (parseStatus(latestRunMetadata.getStatus()) == TestRunner.Status.FINISHED) {
							passedCounter++;
						}
					}
				}

			}
		}

		return new TestStatistics(counter, latestRunObj == null ? null : latestRunObj.getStarted(), passedCounter);
	}

	/**
	 * Compares against the enum constants' string forms, ignoring case; a blank or unknown status
	 * gives null, so that run is not counted as passed.
	 */
	private TestRunner.Status parseStatus(String status) {
		TestRunner.Status parsedStatus = null;
		if (StringUtils.isNotBlank(status)) {
			try {
				parsedStatus = Arrays.stream(TestRunner.Status.values()).filter(v -> v.toString().equalsIgnoreCase(status)).findAny().orElse(null);
			} catch (IllegalArgumentException e) {
				logger.warn(messages.get("ApiTestCounter.WrongTestStatusError"), e);
			}
		}
		return parsedStatus;
	}

	/**
	 * Compares interfaces by reference, and skips steps that are not Assertable.
	 */
	private boolean usesInterface(Interface anInterface, TestCase testCase) {
		for (TestStep testStep : testCase.getTestStepList()) {
			if (testStep instanceof Assertable) {
				if (((Assertable) testStep).getInterface() == anInterface) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds a fresh list on each call, so each counting method rescans all suites.
	 */
	private List<TestCase> getAllTestCases() {
		List<TestCase> testCaseList = new ArrayList<>();
		for (TestSuite testSuite : project.getTestSuiteList()) {
			testCaseList.addAll(testSuite.getTestCaseList());
		}
		return testCaseList;
	}

	@Override
	public void release() {
		project = null;
	}

}
