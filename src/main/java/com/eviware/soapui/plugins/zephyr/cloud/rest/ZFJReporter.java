/*
 * Listens to test runs of one project and pushes their outcomes to the matching Zephyr executions.
 * A finished test case, suite or project run is turned into a list of TestCaseWithResults.
 * updateZephyrExecutions then looks up the executions of the project's mapped cycle by Zephyr test
 * name, bulk-updates the failed and finished ones, and attaches failed step output as execution
 * comments. The reporter listens to the test monitor only while the project is mapped and the REST
 * client is configured, and its EventBus handlers switch listening on or off as either of these
 * changes. Case and suite events are skipped when the run context marks an enclosing suite or
 * project run, which reports those results itself.
 */
package com.eviware.soapui.plugins.zephyr.cloud.rest;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunContext;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.monitor.TestMonitorListener;
import com.eviware.soapui.plugins.zephyr.ProjectMappingNotificationMessage;
import com.eviware.soapui.plugins.zephyr.RestClient;
import com.eviware.soapui.plugins.zephyr.RestClientConfigurationNotificationMessage;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.security.SecurityTestRunner;
import com.eviware.soapui.support.MessageSupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.engio.mbassy.listener.Handler;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZFJReporter implements TestMonitorListener {

	private final static MessageSupport messages = MessageSupport.getMessages(ZFJReporter.class);
	private final static Logger logger = LoggerFactory.getLogger(ZFJReporter.class);
	/**
	 * Failed step output set as an execution comment is cut to this many characters.
	 */
	private static final int maxCommentLength = 750;
	private WsdlProjectPro  project;
	/**
	 * Tracks whether this reporter is registered with the test monitor, so that a mapping event
	 * and a configuration event arriving together don't add it twice.
	 */
	private boolean listening;
	
	/**
	 * Listening starts at once if the project is already mapped and configured. Event bus
	 * registration happens in every case, so later mapping or configuration changes can still turn
	 * listening on.
	 */
	public ZFJReporter(WsdlProjectPro projectSource) {
		this.project = projectSource;
		if(this.project.isMappedToZephyr() && RestClient.getInstance().isConfigured()) {
			startListening();
		}
		EventBus.getEventBus().register(this);
	}

	private void startListening() {
		ApplicationEnvironment.getTestMonitor().addTestMonitorListener(this);
		listening = true;
	}
	
	private void stopListening() {
		ApplicationEnvironment.getTestMonitor().removeTestMonitorListener(this);
		listening = false;
	}
	
	/**
	 * Updates Zephyr for JIRA Cloud test execution status based on the
	 * give test status results. Zephyr execution id is extracted using specified
	 * Zephyr test name for each test case.
	 * 
	 * @param testCasesWithResults A list of the test case and their results.
	 */	

	private void updateZephyrExecutions(LinkedList<TestCaseWithResults> testCasesWithResults) {
		// before calling ready REST implementation following check is added for checking the SoapUINGLicense
		
		if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
			// Without the license nothing is sent to Zephyr, and the results of this run are
			// dropped after this log entry.
			logger.error(messages.get("ZFJReporter.LicenseCheckUtils.Message"));
			return;
		}

		RestClient restClient = RestClient.getInstance();
		String projectId = this.project.getZephyrProjectId();
		String versionId = this.project.getZephyrVersionId();
		String cycleId = this.project.getZephyrCycleId();
		
		Map<String, String> executionMap;
		try {
			// The map goes from Zephyr test name to execution id within the project's configured
			// project, version and cycle. If fetching it fails, the whole update is abandoned.
			executionMap = restClient.getExecutionsByCycle(projectId, versionId, cycleId);
		} catch (Exception e) {
			logger.error(messages.get("ZFJReporter.ErrorMessage.FailedToUpdate"));
			return;
		}
		// Test cases with a blank Zephyr test name fall into none of these lists, and neither do
		// test cases in any status other than FAILED or FINISHED.
		List<String> failedExecutions = new ArrayList<>();
		List<String> successExecutions = new ArrayList<>();
		List<String> testsOutOfCycle = new ArrayList<>();
		
		for (String executionName : collectZephyrTestNames(filterFailed(testCasesWithResults))) {
			if (executionMap.containsKey(executionName)) {
				failedExecutions.add(executionMap.get(executionName));
			}
			else {
				testsOutOfCycle.add(executionName);
			}
		}
		for (String executionName : collectZephyrTestNames(filterFinished(testCasesWithResults))) {
			if (executionMap.containsKey(executionName)) {
				successExecutions.add(executionMap.get(executionName));
			}
			else {
				testsOutOfCycle.add(executionName);
			}
		}
		boolean isUpdateSuccessful = false;
		try {
			// Each non-empty list is sent as one bulk request, and the two payloads differ only in
			// the status value. isUpdateSuccessful ends up holding the result of the last request
			// sent.
			if (!failedExecutions.isEmpty()){
				JSONObject options = new JSONObject();
				options.put("executions", failedExecutions);
				options.put("status", 2);
				options.put("stepStatus", -1);
				options.put("testStepStatusChangeFlag", true);
				options.put("clearDefectMappingFlag", false);
				isUpdateSuccessful  = restClient.updateBulkExecutions(new StringEntity(options.toString()));
			}
			if (!successExecutions.isEmpty()) {
				JSONObject options = new JSONObject();
				options.put("executions", successExecutions);
				options.put("status", 1);
				options.put("stepStatus", -1);
				options.put("testStepStatusChangeFlag", true);
				options.put("clearDefectMappingFlag", false);
				isUpdateSuccessful  = restClient.updateBulkExecutions(new StringEntity(options.toString()));
			}
			// Example: 3 failed and 2 finished test cases found in the cycle track 5 as the
			// analytics value, and nothing is tracked when both lists are empty.
			int numberOfTestsUpdated = failedExecutions.size() + successExecutions.size();
			if (numberOfTestsUpdated != 0) {
				Analytics.trackAction(ReadyApiActions.UPDATE_ZEPHYR_EXECUTIONS, "NumberOfTestsUpdated",
						String.valueOf(numberOfTestsUpdated));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This second pass sets a comment on each execution found in the cycle, built from the
		// output of that test case's failed steps, one per line. The loop ends at the first test
		// case that is neither FAILED nor FINISHED, so later entries get no comment.
		for(TestCaseWithResults testCaseWithResults : testCasesWithResults) {
		  TestRunner.Status status = testCaseWithResults.getStatus();
		  if(!TestRunner.Status.FAILED.equals(status) && !TestRunner.Status.FINISHED.equals(status)) {
			  break;
		  }

		  String executionName = ((WsdlTestCasePro)testCaseWithResults.testCase).getZephyrTestName();
		  if(executionMap.containsKey(executionName)) {
		    String executionId = executionMap.get(executionName);
		    
		    String zephyrTestId = ((WsdlTestCasePro)testCaseWithResults.testCase).getZephyrTestId();

		    StringWriter authorsWriter = new StringWriter();
		    for(TestStepResult testStepResult : testCaseWithResults.testStepResults) {
		    	if(TestStepResult.TestStepStatus.FAILED.equals(testStepResult.getStatus())) {
		    		testStepResult.writeToBase(new PrintWriter(authorsWriter));
		    		authorsWriter.write(System.lineSeparator());
		    	}
		    }
		    
		    // A test case with no failed steps gets an empty comment, and defaultString turns a
		    // null result into an empty string. Example: 900 characters of step output are sent as
		    // the first 750.
		    restClient.setExecutionComment(projectId, versionId, cycleId, executionId, zephyrTestId, StringUtils.defaultString(StringUtils.truncate(authorsWriter.toString(), maxCommentLength)));
		  }
		}
		// && binds tighter than ||. Unmatched names are warned about when the last bulk request
		// succeeded, or when nothing matched the cycle at all but some names went unmatched.
		if(isUpdateSuccessful || failedExecutions.isEmpty() && successExecutions.isEmpty() && !testsOutOfCycle.isEmpty()) {
			logTestsOutOfCycle(testsOutOfCycle);
		}
	}
	
	/**
	 * Keeps the FAILED entries in input order.
	 */
	private List<TestCaseWithResults> filterFailed(List<TestCaseWithResults> testCases) {
		List<TestCaseWithResults> testCaseWithResults = new ArrayList<>();
		for(TestCaseWithResults testCaseResult : testCases) {
			if (testCaseResult.status.equals(TestRunner.Status.FAILED)) {
				testCaseWithResults.add(testCaseResult);
			}
		}
		return testCaseWithResults;
	}

	private List<TestCaseWithResults> filterFinished(List<TestCaseWithResults> testCases) {
		List<TestCaseWithResults> testCaseWithResults = new ArrayList<>();
		for(TestCaseWithResults testCaseResult : testCases) {
			if (testCaseResult.status.equals(TestRunner.Status.FINISHED)) {
				testCaseWithResults.add(testCaseResult);
			}
		}
		return testCaseWithResults;
	}

	/**
	 * Drops blank names and keeps duplicates. Every test case must be a WsdlTestCasePro for the
	 * cast to succeed.
	 */
	private List<String> collectZephyrTestNames(List<TestCaseWithResults> testCases) {
		List<String> result = new ArrayList<>();
		for (TestCaseWithResults testCaseResult : testCases) {
			String zephyrTestName = ((WsdlTestCasePro) testCaseResult.testCase).getZephyrTestName();
			if (StringUtils.isNotBlank(zephyrTestName )) {
				result.add(zephyrTestName );
			}
		}
		return result;
	}

	private void logTestsOutOfCycle(List<String> testsOutOfCycle) {
		for (String testName : testsOutOfCycle) {
			logger.warn(String.format(messages.get("ZFJReporter.WarnMessage.TestOutOfCycle"), testName));
		}
	}

	/**
	 * Only messages carrying this project's id are handled. Mapping starts listening if the REST
	 * client is configured, and unmapping stops it.
	 */
	@Handler
	void onProjectMappingChanged(ProjectMappingNotificationMessage message) {
	  if(Strings.CS.equals(message.getProjectId(), this.project.getId())){
		  if(message.isProjectMapped()) {
			  if(RestClient.getInstance().isConfigured() && !listening) {
				  startListening();
			  }
		  } else {
			  stopListening();
		  }
	  }
	}
	
	/**
	 * The REST client configuration is shared by every project, so this applies to each reporter
	 * whatever its project. Listening starts only if this project is mapped.
	 */
	@Handler
	void onRestClientConfigurationChanged(RestClientConfigurationNotificationMessage message) {
		if(message.isRestClientConfigured()) {
			if(this.project.isMappedToZephyr() && !listening) {
				startListening();
			}
		} else {
			stopListening();
		}
	}
	
	//TestMonitorListener interface implementation
	@Override
	public void loadTestStarted(LoadTestRunner runner) {
	}

	@Override
	public void loadTestFinished(LoadTestRunner runner) {
	}

	@Override
	public void securityTestStarted(SecurityTestRunner runner) {
	}

	@Override
	public void securityTestFinished(SecurityTestRunner runner) {
	}

	@Override
	public void testCaseStarted(TestCaseRunner runner) {
	}

	/**
	 * A test case run on its own is reported as a one-element list. One run inside a suite is left
	 * to testSuiteFinished.
	 */
	@Override
	public void testCaseFinished(TestCaseRunner runner) {
	  if(isTestCaseInProject(runner.getTestCase()) && isNotInSuiteRun(runner.getRunContext())){
		  LinkedList<TestCaseWithResults> testCaseWithResults = new LinkedList<TestCaseWithResults>(Arrays.asList(new TestCaseWithResults(runner.getTestCase(), runner.getStatus(), runner.getResults())));
		  updateZephyrExecutions(testCaseWithResults);
	  }
	}

	@Override
	public void mockServiceStarted(MockRunner runner) {
	}

	@Override
	public void mockServiceStopped(MockRunner runner) {
	}

	@Override
	public void projectStarted(ProjectRunner runner) {
	}

	@Override
	public void projectFinished(ProjectRunner runner) {
	  // Matched by identity. Every test case of every suite runner in the project run is collected
	  // into one batch, so only one execution lookup and one bulk request per status are made.
	  if(runner.getProject() == this.project) {
	    LinkedList<TestCaseWithResults> testCaseWithResults = new LinkedList<TestCaseWithResults>();
	    for(TestSuiteRunner testSuiteRunner : runner.getResults()) {
	      for(TestCaseRunner testCaseRunner : testSuiteRunner.getResults()) {
	    	  testCaseWithResults.add(new TestCaseWithResults(testCaseRunner.getTestCase(), testCaseRunner.getStatus(), testCaseRunner.getResults()));
	      }
	    }
		updateZephyrExecutions(testCaseWithResults);
	  }
	}
	
	@Override
	public void testSuiteStarted(TestSuiteRunner runner) {
	}
	
	@Override
	public void testSuiteFinished(TestSuiteRunner runner) {
	  // A suite run inside a project run is left to projectFinished, so its test cases are not
	  // reported twice.
	  if(isTestSuiteInProject(runner.getTestSuite()) && isNotInProjectRun(runner.getRunContext())){
	    LinkedList<TestCaseWithResults> testCaseWithResults = new LinkedList<TestCaseWithResults>();
	    for(TestCaseRunner testCaseRunner : runner.getResults()) {
	    	testCaseWithResults.add(new TestCaseWithResults(testCaseRunner.getTestCase(), testCaseRunner.getStatus(), testCaseRunner.getResults()));
	    }
		updateZephyrExecutions(testCaseWithResults);
	  }
	}
	
	/**
	 * A test case belongs here when it is non-null and its suite belongs to this project by
	 * identity.
	 */
	private boolean isTestCaseInProject(TestCase tc) {
	  if(null != tc && isTestSuiteInProject(tc.getTestSuite())) {
		  return true;
	  }
	  return false;
	}
	
	private boolean isTestSuiteInProject(TestSuite ts) {
	  if(null != ts && ts.getProject() == this.project) {
		  return true;
	  }
	  return false;
	}
	
	/**
	 * A test case runner inside a suite run finds this property in its run context.
	 */
	private boolean isNotInSuiteRun(TestRunContext testRunContext) {
	  return !testRunContext.hasProperty("#TestSuiteRunner#");
	}

	private boolean isNotInProjectRun(TestRunContext testRunContext) {
	  return !testRunContext.hasProperty("#ProjectRunner#");
	}
	
	/**
	 * Pairs a test case with its final status and step results as passed to
	 * updateZephyrExecutions. The outer class reads the fields directly rather than through the
	 * getters.
	 */
	private class TestCaseWithResults {
		private TestCase testCase;
	    private TestRunner.Status status;
	    private List<TestStepResult> testStepResults;
	    
	    public TestCaseWithResults(TestCase testCase, TestRunner.Status status, List<TestStepResult> testStepResults) {
	        this.testCase = testCase;
	        this.status = status;
	        this.testStepResults = testStepResults;	
	    }
	    
	    public TestCase getTestCase() {
	        return this.testCase;
	    }
	    
	    public TestRunner.Status getStatus() {
	        return this.status;
	    }
	    
	    public List<TestStepResult> getTestStepResultList() {
	        return this.testStepResults;
	    }
	}
}
