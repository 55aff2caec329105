/*
 * Turns security test step results into persisted history records. Each afterStep call builds one
 * step run, nests a scan run for each scan result and a request run with a full history entry
 * under each scan, then hands the tree to the step run repository. Request and response bodies
 * pass through a content limiter, which is fed the running byte total kept in this instance.
 * afterRun detaches the collector from the security test and records one metadata row for the
 * whole run, keyed by the same execution id as the step runs.
 */
package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.SecurityTestRunner;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityScanResultMessage;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.security.support.SecurityTestRunListenerAdapter;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.welvitro.ready.db.model.SecurityScanRequestRun;
import com.welvitro.ready.db.model.SecurityScanRun;
import com.welvitro.ready.db.model.SecurityTestStepRun;
import com.welvitro.ready.db.model.TestRunMetadata;
import com.welvitro.ready.db.model.TestRunType;
import com.welvitro.ready.db.model.TestStepRunHistoryEntry;
import com.welvitro.ready.db.repository.SecurityTestStepRunRepository;
import com.welvitro.ready.db.repository.TestRunMetadataRepository;

import jakarta.validation.constraints.NotNull;

import java.util.Date;
import java.util.List;

public class LatestSecurityTestRunsDataCollector extends SecurityTestRunListenerAdapter {

	/**
	 * Receives each finished step run tree; it is given the context's recent-runs limit, so
	 * trimming old entries is left to the repository.
	 */
	private final SecurityTestStepRunRepository stepRunRepository;
	private TestRunMetadataRepository metadataRepository;
	/**
	 * Decides, from a body and the bytes already stored, which bytes to keep for that body.
	 */
	private ContentLimiter contentLimiter = new ContentLimiter();
	/**
	 * Running count of body bytes kept by this instance, summed over every request and response in
	 * every afterStep call; the shown code only adds to it.
	 */
	private int totalContentSize;

	public LatestSecurityTestRunsDataCollector(@NotNull SecurityTestStepRunRepository stepRunRepository,
											   @NotNull TestRunMetadataRepository metadataRepository) {
		this.stepRunRepository = stepRunRepository;
		this.metadataRepository = metadataRepository;
	}

	/**
	 * The step run is built first so each scan run can be attached to it, and it is persisted only
	 * after all scans and their request runs are nested, so the repository receives a complete
	 * tree.
	 */
	@Override
	public void afterStep(TestCaseRunner runner, SecurityTestRunContext context,
						  SecurityTestStepResult securityTestStepResult) {
		TestStep testStep = securityTestStepResult.getTestStep();

		SecurityTestStepRun securityTestStepRun = createStepRun(context, securityTestStepResult, testStep);

		// The result list is cast through a raw List to view it as SecurityScanResult; the element
		// type is not checked here.
		List<SecurityScanResult> securityScanResultList = (List<SecurityScanResult>) (List) securityTestStepResult.getSecurityScanResultList();
		for (SecurityScanResult result : securityScanResultList) {
			SecurityScanRun securityScanRun = createScanRun(result);
			securityTestStepRun.addSecurityScanRun(securityScanRun);

			addRequestRuns(context, testStep, result, securityScanRun);
		}

		// Both values are read from run context properties and passed through unchanged; either
		// may be null if the property was never set.
		Integer recentLimit = (Integer) context.getProperty("RecentTestRunsLimit");
		String startedByModelItemId = (String) context.getProperty("StartedByModelItemId");
		stepRunRepository.addWithLimit(securityTestStepRun, recentLimit, startedByModelItemId);
	}

	/**
	 * A scan with a null request result list adds no request runs; otherwise each request result
	 * yields one request run, with its history entry attached, in list order.
	 */
	private void addRequestRuns(SecurityTestRunContext context, TestStep securityScanTestStep,
								SecurityScanResult result, SecurityScanRun securityScanRun) {

		List<SecurityScanRequestResult> securityScanRequestResultList = (List<SecurityScanRequestResult>) (List) result.getSecurityRequestResultList();
		if (securityScanRequestResultList != null) {
			for (SecurityScanRequestResult requestResult : securityScanRequestResultList) {
				TestStepRunHistoryEntry entry = buildHistoryEntry(context, securityScanTestStep, requestResult);
				SecurityScanRequestRun securityScanRequestRun = createRequestRun(requestResult);
				securityScanRequestRun.setTestStepRunHistoryEntry(entry);
				securityScanRun.addSecurityScanRequestRun(securityScanRequestRun);
			}
		}
	}

	/**
	 * Builds the detailed record for one scan request: step, test case and suite names, the
	 * project's active environment, timing, status, headers, limited bodies and typed messages.
	 */
	private TestStepRunHistoryEntry buildHistoryEntry(SecurityTestRunContext context, TestStep testStep,
													  SecurityScanRequestResult result) {
		MessageExchange messageExchange = result.getMessageExchange();

		// The cast assumes the step's test case is a WsdlTestCase, which is where the active
		// environment is read from.
		WsdlTestCase testCase = (WsdlTestCase) testStep.getTestCase();
		String environment = testCase.getProject().getActiveEnvironment().getName();
		TestStepRunHistoryEntry.Builder builder = TestStepRunHistoryEntry.Builder.newInstance()
				.withExecutionId(context.getExecutionId())
				.withTestStepId(testStep.getId())
				.withTestStepName(testStep.getName())
				.withIconPath(ImageLoaderSingleton.INSTANCE.getIconPath(testStep.getIcon()))
				.withTestCaseId(testStep.getTestCase().getId())
				.withTestCaseName(testStep.getTestCase().getName())
				.withTestSuiteName(testStep.getTestCase().getTestSuite().getName())
				.withTimeStamp(result.getTimeStamp())
				.withDuration(result.getTimeTaken())
				.withStatus(result.getStatus().toString())
				.withRequestHeaders(messageExchange.getRequestHeaders())
				.withResponseHeaders(messageExchange.getResponseHeaders())
				.withEnvironment(environment);
		// The request body is limited and counted before the response, so the response is judged
		// against a total that already includes it. For example, with 1000 bytes kept and a
		// 200-byte request kept whole, the response is checked against 1200. A null result adds
		// nothing.
		byte[] requestContent = contentLimiter.replaceContentIfLimitsExceeded(messageExchange.getRequestContent(), totalContentSize);
		builder.withRequestContent(requestContent);
		if (requestContent != null) {
			totalContentSize += requestContent.length;
		}
		byte[] responseContent = contentLimiter.replaceContentIfLimitsExceeded(messageExchange.getResponseContent(), totalContentSize);
		builder.withResponseContent(responseContent);
		if (responseContent != null) {
			totalContentSize += responseContent.length;
		}
		// Each scan message is stored with its type's enum name next to the text.
		for (SecurityScanResultMessage m : result.getMessages()) {
			builder.withMessage(m.getMessage(), m.getType().name());
		}

		return builder.build();
	}

	/**
	 * Timestamps are epoch milliseconds wrapped in Date; status is kept as its string form.
	 */
	private SecurityScanRequestRun createRequestRun(SecurityScanRequestResult requestResult) {
		SecurityScanRequestRun securityScanRequestRun = new SecurityScanRequestRun();
		securityScanRequestRun.setStatus(requestResult.getStatus().toString());
		securityScanRequestRun.setStarted(new Date(requestResult.getTimeStamp()));
		securityScanRequestRun.setDuration(requestResult.getTimeTaken());
		securityScanRequestRun.setChangedParameterString(requestResult.getChangedParamsString());
		return securityScanRequestRun;
	}

	private SecurityScanRun createScanRun(SecurityScanResult securityScanResult) {
		SecurityScanRun securityScanRun = new SecurityScanRun();
		securityScanRun.setName(securityScanResult.getSecurityScanName());
		securityScanRun.setStarted(new Date(securityScanResult.getTimeStamp()));
		securityScanRun.setDuration(securityScanResult.getTimeTaken());
		securityScanRun.setStatus(securityScanResult.getStatus().toString());
		return securityScanRun;
	}

	/**
	 * Holds only step-level identity and timing; scan runs are added by afterStep.
	 */
	private SecurityTestStepRun createStepRun(SecurityTestRunContext context, SecurityTestStepResult securityTestStepResult,
											  TestStep testStep) {
		SecurityTestStepRun securityTestStepRun = new SecurityTestStepRun();
		securityTestStepRun.setExecutionId(context.getExecutionId());
		securityTestStepRun.setTestStepId(testStep.getId());
		securityTestStepRun.setTestStepName(testStep.getName());
		securityTestStepRun.setStarted(new Date(securityTestStepResult.getTimeStamp()));
		securityTestStepRun.setDuration(securityTestStepResult.getTimeTaken());
		securityTestStepRun.setStatus(securityTestStepResult.getStatus().toString());
		return securityTestStepRun;
	}

	/**
	 * The runner is cast to SecurityTestRunner to reach its security test.
	 */
	@Override
	public void afterRun(TestCaseRunner runner, SecurityTestRunContext context) {
		SecurityTest securityTest = ((SecurityTestRunner) runner).getSecurityTest();
		// Removing the listener means later runs of this security test no longer report to this
		// instance.
		securityTest.removeSecurityTestRunListener(this);

		// The metadata shares the execution id with the step runs stored in afterStep, which links
		// the two records.
		TestRunMetadata metadata = new TestRunMetadata();
		metadata.setModelItemId(securityTest.getId());
		metadata.setModelItemName(securityTest.getName());
		metadata.setType(TestRunType.SECURITY_TEST);
		metadata.setStatus(runner.getStatus().toString());
		metadata.setStarted(new Date(runner.getStartTime()));
		metadata.setDuration(runner.getTimeTaken());
		metadata.setExecutionId(context.getExecutionId());
		metadataRepository.add(metadata);
	}

}
