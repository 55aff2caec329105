/*
 * Builds a project document in memory through the XMLBeans config types, saves it to a file in a
 * JUnit temporary folder, parses that file back and checks that the names, the step type and the
 * REST step settings came through. The REST settings are stored as the step's generic config
 * element, so reading them back needs a changeType to the REST request step type before its typed
 * getters can be used.
 */
package com.eviware.soapui.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A project with a test suite, a test case and a REST request test step is written through the
 * config types, saved, loaded again and read back.
 */
public class ProjectDocumentRoundTripTest {
    @Test
    public void projectSavesAndLoads(@TempDir Path dir) throws Exception {
        SoapuiProjectDocumentConfig doc = SoapuiProjectDocumentConfig.Factory.newInstance();
        ProjectConfig project = doc.addNewSoapuiProject();
        project.setName("Shop");
        TestSuiteConfig suite = project.addNewTestSuite();
        suite.setName("Orders");
        TestCaseConfig testCase = suite.addNewTestCase();
        testCase.setName("Place order");
        TestStepConfig step = testCase.addNewTestStep();
        step.setType("restrequest");
        step.setName("POST /orders");
        // The REST settings are built as a document of their own and only then attached to the
        // step with setConfig.
        RestRequestStepConfig rest = RestRequestStepConfig.Factory.newInstance();
        rest.setService("Shop API");
        rest.setResourcePath("/orders");
        rest.setMethodName("POST");
        rest.addNewRestRequest().setWadlId("orders-post");
        step.setConfig(rest);

        File file = dir.resolve("shop-project.xml").toFile();
        doc.save(file);

        ProjectConfig loaded = SoapuiProjectDocumentConfig.Factory.parse(file).getSoapuiProject();
        assertEquals("Shop", loaded.getName());
        TestSuiteConfig loadedSuite = loaded.getTestSuiteArray(0);
        assertEquals("Orders", loadedSuite.getName());
        // Index 0 at each level is the only suite, test case and step the document was built with.
        TestStepConfig loadedStep = loadedSuite.getTestCaseArray(0).getTestStepArray(0);
        assertEquals("Place order", loadedSuite.getTestCaseArray(0).getName());
        assertEquals("restrequest", loadedStep.getType());
        // After parsing, getConfig gives the element under a generic type; changeType views it as
        // a RestRequestStepConfig so the resource path, method and request can be read.
        RestRequestStepConfig loadedRest = (RestRequestStepConfig) loadedStep.getConfig()
                .changeType(RestRequestStepConfig.type);
        assertEquals("/orders", loadedRest.getResourcePath());
        assertEquals("POST", loadedRest.getMethodName());
        assertEquals("orders-post", loadedRest.getRestRequest().getWadlId());
    }
}
