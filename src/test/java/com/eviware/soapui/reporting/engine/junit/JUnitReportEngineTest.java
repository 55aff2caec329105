/*
 * Starts a local HTTP server that answers every request with status 200, builds a suite of two
 * HTTP request cases that each carry a status-code assertion, runs the suite, and generates the
 * JUnit report from the suite's report. The parsed report.xml is validated against the generated
 * schema types and checked for names, counts and the total time attribute. The server is stopped
 * in finally so it is released even when an assertion fails.
 */
package com.eviware.soapui.reporting.engine.junit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.HttpRequestStepFactory;
import com.eviware.soapui.junit.Testsuite;
import com.eviware.soapui.junit.TestsuitesDocument;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.ModelItemReportProvider;
import com.eviware.soapui.security.assertion.ValidHttpStatusCodesAssertion;
import com.google.inject.Injector;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.apache.xmlbeans.XmlOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A test suite with a passing and a failing test case is run; the JUnit report of its report
 * provider then writes both cases, the failure and the total time into report.xml.
 */
class JUnitReportEngineTest {

    @Test
    void suiteRunIsWrittenAsJUnitReport(@TempDir Path folder) throws Exception {
        // Port 0 lets the system pick a free port on the loopback address, and the real port is
        // read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Injector injector = SoapUIPro.createInjector(folder.resolve("settings.xml").toString(), null);
            // The core is created from the injector before any project exists, and the returned
            // instance is not kept.
            injector.getInstance(SoapUICore.class);
            Path reportFolder = Files.createDirectory(folder.resolve("report"));
            WsdlProjectPro project = new WsdlProjectPro();
            WsdlTestSuite testSuite = project.addNewTestSuite("Suite");
            String url = "http://localhost:" + server.getAddress().getPort() + "/";
            addRequestCase(testSuite, "Passing", url, "200");
            // The server always answers 200, so the case expecting 404 fails its assertion and the
            // case expecting 200 passes.
            addRequestCase(testSuite, "Failing", url, "404");

            // The report is taken before the run, and the counts checked below depend on it
            // reflecting that run.
            ModelItemReport report = injector.getInstance(ModelItemReportProvider.class).getReport(testSuite);
            testSuite.run(null, false);

            List<GeneratableReport> reports = List.copyOf(new JUnitReportEngine().getGeneratableReports(report));
            assertEquals(1, reports.size());
            // The returned array holds the written locations as URI strings, the first being the
            // index page checked next.
            String[] written = reports.get(0).generate(testSuite.getSettings(), null, reportFolder.toString());
            assertTrue(new File(new java.net.URI(written[0])).isFile(), "no index page");

            // Mapping the empty namespace to the JUnit namespace binds the unqualified elements of
            // the written file to the generated schema types, so validate and the typed getters
            // work on them.
            TestsuitesDocument document = TestsuitesDocument.Factory.parse(reportFolder.resolve("report.xml").toFile(),
                    new XmlOptions().setLoadSubstituteNamespaces(Map.of("", "http://eviware.com/soapui/junit")));
            assertTrue(document.validate(), "report.xml does not follow the JUnit schema");
            Testsuite suite = document.getTestsuites().getTestsuite();
            assertEquals("Suite", suite.getName());
            assertEquals(2, suite.getTests());
            assertEquals(1, suite.getFailures());
            assertEquals("Failing", suite.getTestcaseList().stream()
                    .filter(testcase -> testcase.getFailure() != null).findFirst().orElseThrow().getName());
            String xml = Files.readString(reportFolder.resolve("report.xml"));
            // The (?s) flag lets .* span line breaks, so the pattern finds the totalTime attribute
            // anywhere in the file.
            assertTrue(xml.matches("(?s).*<testsuites totalTime=\"[0-9.]+\".*"), xml);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Each case gets one HTTP GET step at the given URL, with a valid-status-codes assertion set
     * to the single expected code.
     */
    private static void addRequestCase(WsdlTestSuite testSuite, String name, String url, String expectedCode) {
        HttpTestRequestStep step = (HttpTestRequestStep) testSuite.addNewTestCase(name)
                .addTestStep(HttpRequestStepFactory.createConfig(url, HttpMethod.GET, "Request"));
        ((ValidHttpStatusCodesAssertion) step.addAssertion(ValidHttpStatusCodesAssertion.LABEL)).setCodes(expectedCode);
    }
}
