/*
 * Starts a loopback HTTP server whose /job answer embeds a status value held in a one-element
 * array, so the test can change it between runs. The test case has four steps in order: an HTTP
 * GET, a goto step and two properties steps. The goto's single condition jumps to the last step
 * when the response status is done. Each run's step results are turned into the list of step names
 * that ran. With done the Wait step is skipped, and with running all four steps run in order.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.registry.HttpRequestStepFactory;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * A test case with a conditional goto step after an HTTP request step: the run skips to the
 * goto's target when the condition's XPath holds on the response, and goes on in order when not.
 */
class WsdlGotoTestStepTest {

    @Test
    void gotoStepJumpsWhenItsConditionHoldsOnThePreviousResponse() throws Exception {
        // The array has one element because the handler lambda can capture only effectively final
        // variables, and the test writes a new value into it before the second run.
        String[] status = {"done"};
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/job", exchange -> {
            // The status is read on every request, so the second run sees the changed value.
            byte[] body = ("<job><status>" + status[0] + "</status></job>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/xml");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            WsdlProject project = new WsdlProject();
            WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
            String url = "http://localhost:" + server.getAddress().getPort() + "/job";
            testCase.addTestStep(HttpRequestStepFactory.createConfig(url, HttpMethod.GET, "Get job"));
            WsdlGotoTestStep gotoStep = (WsdlGotoTestStep) testCase.addTestStep("goto", "Goto");
            testCase.addTestStep("properties", "Wait");
            testCase.addTestStep("properties", "Finish");
            WsdlGotoTestStep.GotoCondition condition = gotoStep.addCondition("Done");
            // The XPath is evaluated on the response of the request step before the goto, and this
            // boolean expression is true only when the status text equals done.
            condition.setExpression("/job/status = 'done'");
            condition.setTargetStep("Finish");

            assertEquals(List.of("Get job", "Goto", "Finish"), runStepNames(testCase));

            // With any other status the condition is false, so the goto falls through to the next
            // step, Wait.
            status[0] = "running";
            assertEquals(List.of("Get job", "Goto", "Wait", "Finish"), runStepNames(testCase));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Runs the test case, requires it to finish, and returns the names of the steps that ran in
     * result order. A step skipped by the goto has no result, so its name is absent.
     */
    private static List<String> runStepNames(WsdlTestCase testCase) {
        WsdlTestCaseRunner runner = testCase.run(null, false);
        assertEquals(TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason());
        return runner.getResults().stream().map(TestStepResult::getTestStep)
                .map(step -> step.getName()).collect(Collectors.toList());
    }
}
