/*
 * Starts an HTTP server on a free loopback port whose /graphql handler parses the JSON request
 * body. It answers one known query sent by POST with data and status 200, and anything else with
 * an errors body and status 400. The test writes a project file whose single GraphQL step has a
 * query, the server's endpoint and a Valid HTTP Status Codes assertion for 200, then loads it and
 * runs its test case. The first run must finish with the known answer. After the step's query is
 * changed to one the server does not know, the 400 answer makes the assertion fail, and with it
 * the run.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A project file holding a GraphQL request step without a schema link is loaded and its test case
 * run: the step posts its query to the endpoint of its config, and its assertion decides the run.
 */
class GraphQLTestRequestTestStepTest {

    @Test
    void loadedStepSendsItsQueryToItsEndpoint(@TempDir Path dir) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/graphql", exchange -> {
            // optString gives an empty string when the body has no query field, so a missing query
            // falls to the 400 branch instead of throwing.
            String query = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .optString("query");
            // Both the method and the exact query text must match, so a GET or any change of
            // whitespace in the query gets the 400 answer.
            boolean known = exchange.getRequestMethod().equals("POST") && query.equals("{ hero { name } }");
            byte[] body = (known ? "{\"data\":{\"hero\":{\"name\":\"R2-D2\"}}}" : "{\"errors\":[]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(known ? 200 : 400, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String endpoint = "http://localhost:" + server.getAddress().getPort() + "/graphql";
            Path file = dir.resolve("graphql-project.xml");
            // formatted puts the endpoint into the project XML in place of %s, and the text holds
            // no other percent sign. The assertion accepts only status 200.
            Files.writeString(file, """
                    <con:soapui-project xmlns:con="http://eviware.com/soapui/config" name="Heroes">
                      <con:testSuite name="Suite"><con:testCase name="Case">
                        <con:testStep type="graphqltestrequest" name="Hero">
                          <con:config xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
                              xsi:type="con:GraphQLTestRequest" name="Hero" method="POST">
                            <con:request>{"query": "{ hero { name } }"}</con:request>
                            <con:endpoint>%s</con:endpoint>
                            <con:assertion name="Status"><con:configuration><codes>200</codes></con:configuration>
                              <con:type>Valid HTTP Status Codes</con:type></con:assertion>
                          </con:config>
                        </con:testStep>
                      </con:testCase></con:testSuite>
                    </con:soapui-project>""".formatted(endpoint));

            // The cast picks the constructor that takes a workspace, and the workspace is given as
            // null.
            WsdlProject project = new WsdlProject(file.toString(), (WorkspaceImpl) null);
            WsdlTestCase testCase = project.getTestSuiteByName("Suite").getTestCaseByName("Case");
            // The loaded step must be of the GraphQL step class, which shows the
            // graphqltestrequest type was mapped to it.
            GraphQLTestRequestTestStep step = assertInstanceOf(GraphQLTestRequestTestStep.class, testCase.getTestStepAt(0));

            WsdlTestCaseRunner runner = testCase.run(null, false);
            assertEquals(TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason());
            // The hero name is read out of the data object of the known-query answer.
            assertEquals("R2-D2", new JSONObject(step.getTestRequest().getResponse().getContentAsString())
                    .getJSONObject("data").getJSONObject("hero").getString("name"));

            // Only the query changes, while the endpoint and the assertion stay the same, so the
            // failure comes from the server's 400 status.
            step.getTestRequest().setQuery("{ villain { name } }");
            assertEquals(TestRunner.Status.FAILED, testCase.run(null, false).getStatus());
        } finally {
            server.stop(0);
        }
    }
}
