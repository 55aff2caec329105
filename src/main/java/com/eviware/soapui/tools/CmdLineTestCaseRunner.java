package com.eviware.soapui.tools;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.function.Consumer;

/**
 * Runs the functional test cases of a project inside this program, the way the command-line
 * TestRunner does: all enabled test cases, or only those of the named test suite and/or with
 * the named test case name. Each run is logged with its status and the failing steps'
 * messages; the result is the number of test cases that failed.
 */
public class CmdLineTestCaseRunner {

    private volatile boolean canceled;
    private volatile WsdlTestCaseRunner currentRunner;

    public int run(WsdlProject project, String testSuiteName, String testCaseName, Consumer<String> log) {
        canceled = false;
        int run = 0;
        int failed = 0;
        long start = System.currentTimeMillis();

        log.accept("Running test cases of project [" + project.getName() + "]");
        for (WsdlTestSuite testSuite : project.getTestSuiteList()) {
            if (canceled) {
                break;
            }
            if (testSuite.isDisabled()
                    || (StringUtils.hasContent(testSuiteName) && !testSuiteName.equals(testSuite.getName()))) {
                continue;
            }
            for (WsdlTestCase testCase : testSuite.getTestCaseList()) {
                if (canceled) {
                    break;
                }
                if (testCase.isDisabled()
                        || (StringUtils.hasContent(testCaseName) && !testCaseName.equals(testCase.getName()))) {
                    continue;
                }
                run++;
                if (!runTestCase(testCase, log)) {
                    failed++;
                }
            }
        }

        log.accept((canceled ? "Canceled after " : "Finished ") + run + " test case(s) in "
                + (System.currentTimeMillis() - start) + " ms, " + failed + " failed");
        return failed;
    }

    private boolean runTestCase(WsdlTestCase testCase, Consumer<String> log) {
        log.accept("Running test case [" + testCase.getTestSuite().getName() + "/" + testCase.getName() + "]");
        WsdlTestCaseRunner runner = testCase.run(new StringToObjectMap(), false);
        currentRunner = runner;
        try {
            TestRunner.Status status = runner.getStatus();
            for (TestStepResult result : runner.getResults()) {
                if (result.getStatus() == TestStepResult.TestStepStatus.FAILED) {
                    log.accept("  step [" + result.getTestStep().getName() + "] failed");
                    for (String message : result.getMessages()) {
                        log.accept("    " + message);
                    }
                }
            }
            String reason = runner.getReason();
            log.accept("  " + status + " in " + runner.getTimeTaken() + " ms"
                    + (StringUtils.hasContent(reason) ? ": " + reason : ""));
            return status != TestRunner.Status.FAILED && status != TestRunner.Status.CANCELED;
        } finally {
            currentRunner = null;
        }
    }

    /**
     * Stops the run in progress after the running test case, which is canceled too.
     */
    public void cancel() {
        canceled = true;
        WsdlTestCaseRunner runner = currentRunner;
        if (runner != null && runner.isRunning()) {
            runner.cancel("Canceled by user");
        }
    }
}
