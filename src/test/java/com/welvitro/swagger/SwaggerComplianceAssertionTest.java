/*
 * Serves pet JSON from a loopback HTTP server, builds an in-memory SoapUI project with one GET
 * step aimed at it, and attaches the Swagger Compliance assertion loaded from a YAML definition
 * written to a temporary folder. The case runs twice against the same step and assertion, and only
 * the response body shared with the server handler changes between the runs.
 */
package com.welvitro.swagger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.HttpRequestStepFactory;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A request step whose Swagger Compliance assertion points at a small OpenAPI file: the run passes
 * while the server's JSON fits the response schema and fails once it does not.
 */
class SwaggerComplianceAssertionTest {

    /**
     * Each array item must be an object with a string name, so a name of "Rex" satisfies the
     * schema while a name of 42 breaks it.
     */
    private static final String DEFINITION = """
            openapi: 3.0.1
            info: {title: Pets, version: "1.0"}
            paths:
              /pets:
                get:
                  responses:
                    "200":
                      description: the pets
                      content:
                        application/json:
                          schema:
                            type: array
                            items: {$ref: "#/components/schemas/Pet"}
            components:
              schemas:
                Pet:
                  type: object
                  required: [name]
                  properties:
                    name: {type: string}
            """;

    @Test
    void responseIsCheckedAgainstTheDefinition(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("pets.yaml");
        Files.writeString(file, DEFINITION);
        // The handler runs on a server thread, so the body sits in an AtomicReference to make the
        // later set visible there.
        AtomicReference<String> body = new AtomicReference<>("[{\"name\":\"Rex\"}]");
        // Port 0 asks the system for any free port, and a backlog of 0 leaves the queue length to
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pets", exchange -> {
            byte[] bytes = body.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length sent is the UTF-8 byte count, not the character count.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            WsdlProject project = new WsdlProject();
            WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
            // The real port is only known once the server is bound, so it is read back here.
            String url = "http://localhost:" + server.getAddress().getPort() + "/pets";
            HttpTestRequestStep step = (HttpTestRequestStep) testCase.addTestStep(
                    HttpRequestStepFactory.createConfig(url, HttpMethod.GET, "Get pets"));
            SwaggerComplianceAssertion assertion =
                    (SwaggerComplianceAssertion) step.addAssertion(SwaggerComplianceAssertion.LABEL);
            assertion.setSwaggerUrl(file.toString(), true);
            assertion.setStrictMode(true, true);

            WsdlTestCaseRunner runner = testCase.run(null, false);
            // The runner's reason becomes the failure message, showing why the compliant run did
            // not finish.
            assertEquals(TestRunner.Status.FINISHED, runner.getStatus(), runner.getReason());

            body.set("[{\"name\":42}]");
            runner = testCase.run(null, false);
            assertEquals(TestRunner.Status.FAILED, runner.getStatus());
        } finally {
            // A delay of 0 stops the server at once, even when an assertion has failed.
            server.stop(0);
        }
    }
}
