/*
 * Records history for ordinary test runs at three levels. Each finished test step becomes one
 * history entry, limited in body size and stored through the history entry repository. When a test
 * case, test suite or project run ends, one metadata row is stored for it and this collector
 * removes itself from that item's listeners. The limit on body bytes is tracked in a counter taken
 * from the run context, so the total is kept per run and not per collector. The before-run, test
 * suite and test case hooks do nothing here.
 */
package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunContext;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.welvitro.ready.db.model.TestRunMetadata;
import com.welvitro.ready.db.model.TestRunType;
import com.welvitro.ready.db.model.TestStepRunHistoryEntry;
import com.welvitro.ready.db.repository.TestRunMetadataRepository;
import com.welvitro.ready.db.repository.TestStepRunHistoryEntryRepository;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

/**
 * Data collector which is tracking latest (up to a predefined limit) test steps runs which are then persisted in {@link TestStepRunHistoryEntryRepository}.
 */
public class LatestTestRunsDataCollector extends TestRunListenerAdapter implements ProjectRunListener, TestSuiteRunListener {

	private TestStepRunHistoryEntryRepository historyEntryRepository;
	private TestRunMetadataRepository metadataRepository;
	/**
	 * Judges each body against the run's counter total.
	 */
	private ContentLimiter contentLimiter = new ContentLimiter();

	public LatestTestRunsDataCollector(@NotNull TestStepRunHistoryEntryRepository historyEntryRepository,
									   @NotNull TestRunMetadataRepository metadataRepository) {
		this.historyEntryRepository = historyEntryRepository;
		this.metadataRepository = metadataRepository;
	}

	/**
	 * The step is taken from the context's current step, not from the result.
	 */
	@Override
	public void afterStep(TestCaseRunner runner, TestCaseRunContext context, TestStepResult result) {
		TestStep currentStep = context.getCurrentStep();
		TestCase testCase = currentStep.getTestCase();
		// The cast assumes a WsdlTestCase; the environment name comes from the project's active
		// environment.
		String environment = ((WsdlTestCase) testCase).getProject().getActiveEnvironment().getName();
		TestStepRunHistoryEntry.Builder builder = TestStepRunHistoryEntry.Builder.newInstance()
				.withExecutionId(context.getExecutionId())
				.withTestStepId(currentStep.getId())
				.withTestStepName(currentStep.getName())
				.withIconPath(ImageLoaderSingleton.INSTANCE.getIconPath(currentStep.getIcon()))
				.withTestCaseId(currentStep.getTestCase().getId())
				.withTestCaseName(currentStep.getTestCase().getName())
				.withTestSuiteName(currentStep.getTestCase().getTestSuite().getName())
				.withTimeStamp(result.getTimeStamp())
				.withDuration(result.getTimeTaken())
				.withStatus(result.getStatus().toString())
				.withEnvironment(environment);
		// Messages are stored as plain text with no type.
		for (String message : result.getMessages()) {
			builder.withMessage(message);
		}
		// Only results that are also message exchanges get bodies and headers; other step results
		// are stored without them.
		if (result instanceof MessageExchange) {
			MessageExchange messageExchange = (MessageExchange) result;
			builder.withRequestContent(limitContent(context, messageExchange.getRequestContent()));
			builder.withResponseContent(limitContent(context, messageExchange.getResponseContent()));
			builder.withRequestHeaders(messageExchange.getRequestHeaders())
					.withResponseHeaders(messageExchange.getResponseHeaders());
		}

		TestStepRunHistoryEntry requestRun = builder.build();
		// The limit and the id of the item that started the run are read from context properties
		// and passed to the repository, which applies the limit.
		Integer recentLimit = (Integer) context.getProperty("RecentTestRunsLimit");
		String startedByModelItemId = (String) context.getProperty("StartedByModelItemId");
		historyEntryRepository.addWithLimit(requestRun, recentLimit, startedByModelItemId);
	}

	/**
	 * Reads the counter stored in the context under RunSizeCounter and adds the length of whatever
	 * bytes are kept. For example, with 5000 bytes counted and 300 bytes returned, the counter
	 * becomes 5300, and the next body is judged against that. A null result leaves it unchanged.
	 */
	private byte[] limitContent(TestCaseRunContext context, String content) {
		TestRunSizeCounter runSizeCounter = (TestRunSizeCounter) context.getProperty("RunSizeCounter");
		byte[] limitedContent = contentLimiter.replaceContentIfLimitsExceeded(content, runSizeCounter.getTotalSize());
		if (limitedContent != null) {
			runSizeCounter.increaseCountBy(limitedContent.length);
		}

		return limitedContent;
	}

	/**
	 * The listener is removed from the test case before the metadata is written.
	 */
	@Override
	public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
		TestCase testCase = runContext.getTestCase();
		testCase.removeTestRunListener(this);
		addRunMetadata(runContext, testRunner, testRunner.getTestCase().getId(), testRunner.getTestCase().getName(), TestRunType.TEST_CASE);
	}

	/**
	 * Suite runs store metadata first and then detach from the suite.
	 */
	@Override
	public void afterRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
		addRunMetadata(runContext, testRunner, testRunner.getTestSuite().getId(), testRunner.getTestSuite().getName(), TestRunType.TEST_SUITE);
		testRunner.getTestSuite().removeTestSuiteRunListener(this);
	}

	/**
	 * The project is cast to WsdlProjectPro to remove the listener.
	 */
	@Override
	public void afterRun(ProjectRunner projectRunner, ProjectRunContext runContext) {
		addRunMetadata(runContext, projectRunner, projectRunner.getProject().getId(), projectRunner.getProject().getName(), TestRunType.PROJECT);
		WsdlProjectPro project = (WsdlProjectPro) runContext.getProject();
		project.removeProjectRunListener(this);
	}

	/**
	 * Shared by all three afterRun methods; status, start time and duration come from the runner,
	 * and the execution id from the context.
	 */
	private void addRunMetadata(TestRunContext context, TestRunner runner, String modelItemId, String modelItemName, TestRunType runType) {
		TestRunMetadata metadata = new TestRunMetadata();
		metadata.setModelItemId(modelItemId);
		metadata.setModelItemName(modelItemName);
		metadata.setType(runType);
		metadata.setStatus(runner.getStatus().toString());
		metadata.setStarted(new Date(runner.getStartTime()));
		metadata.setDuration(runner.getTimeTaken());
		metadata.setExecutionId(context.getExecutionId());
		metadataRepository.add(metadata);
	}

	/**
	 * Empty because only finished runs and finished steps are recorded.
	 */
	@Override
	public void beforeTestSuite(ProjectRunner projectRunner, ProjectRunContext runContext, TestSuite testSuite) {

	}

	@Override
	public void afterTestSuite(ProjectRunner projectRunner, ProjectRunContext runContext, TestSuiteRunner testRunner) {

	}

	@Override
	public void beforeRun(ProjectRunner projectRunner, ProjectRunContext runContext) {

	}

	@Override
	public void beforeRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {

	}

	@Override
	public void beforeTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase) {

	}

	@Override
	public void afterTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCaseRunner testRunner1) {

	}
}
