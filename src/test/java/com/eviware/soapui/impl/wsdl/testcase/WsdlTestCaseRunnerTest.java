/*
 * Starts an HTTP server on a free loopback port that answers /pets with a fixed JSON body and
 * status 200. It then runs a test case with one HTTP GET step against that server twice. With the
 * status assertion expecting 200, the run finishes, the step is OK, and the step keeps the
 * response body. Changing the assertion to expect 404 and running again must fail both the step
 * and the run, although the server's answer is unchanged. The server is stopped in a finally
 * block.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.HttpRequestStepFactory;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult.TestStepStatus;
import com.eviware.soapui.security.assertion.ValidHttpStatusCodesAssertion;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * A test case whose HTTP request step calls a local server: the step's assertion sees the
 * response, so the run passes when it holds and fails when it does not.
 */
class WsdlTestCaseRunnerTest {

    @Test
    void requestStepAssertionDecidesTheRun() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reports later, and a backlog
        // of 0 asks for the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pets", exchange -> {
            byte[] body = "{\"name\":\"Rex\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length given here must equal the number of bytes written afterwards, and
            // exchange.close ends the response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            WsdlProject project = new WsdlProject();
            WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
            String url = "http://localhost:" + server.getAddress().getPort() + "/pets";
            HttpTestRequestStep step = (HttpTestRequestStep) testCase.addTestStep(
                    HttpRequestStepFactory.createConfig(url, HttpMethod.GET, "Get pets"));
            ValidHttpStatusCodesAssertion assertion =
                    (ValidHttpStatusCodesAssertion) step.addAssertion(ValidHttpStatusCodesAssertion.LABEL);
            // Codes are given as a string, and only 200 is accepted here.
            assertion.setCodes("200");

            WsdlTestCaseRunner runner = testCase.run(null, false);
            assertEquals(TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason());
            // Result 0 belongs to the test case's only step.
            assertEquals(TestStepStatus.OK, runner.getResults().get(0).getStatus());
            assertEquals("{\"name\":\"Rex\"}", step.getTestRequest().getResponse().getContentAsString());

            // Changing only the assertion reverses the outcome, which shows that the assertion
            // decides the run and the response does not.
            assertion.setCodes("404");
            runner = testCase.run(null, false);
            assertEquals(TestRunner.Status.FAILED, runner.getStatus());
            assertEquals(TestStepStatus.FAILED, runner.getResults().get(0).getStatus());
        } finally {
            server.stop(0);
        }
    }
}
