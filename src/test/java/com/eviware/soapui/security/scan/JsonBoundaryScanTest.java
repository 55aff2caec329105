/*
 * Sets up a POST step with a JSON body, builds a boundary scan for it through the factory and
 * imports the scan into a new security test. Each parameter the extractor finds in the body is
 * then registered on the scan. The mutated contents are parsed back as JSON and sorted by which
 * field changed, so each body can be checked to differ from the original in one field only.
 */
package com.eviware.soapui.security.scan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.HttpRequestStepFactory;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.registry.JsonBoundaryScanFactory;
import com.eviware.soapui.security.support.ExtractedParameter;
import com.eviware.soapui.security.support.ParameterExtractor;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A JSON boundary scan added to a security test for a POST step: the parameters extracted from
 * the JSON body get boundary values one request at a time, the rest of the body unchanged.
 */
class JsonBoundaryScanTest {

    @Test
    void boundaryValuesGoIntoTheExtractedJsonParameters() throws Exception {
        WsdlProject project = new WsdlProject();
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        HttpTestRequestStep step = (HttpTestRequestStep) testCase.addTestStep(
                HttpRequestStepFactory.createConfig("http://localhost/pets", HttpMethod.POST, "Add pet"));
        // The media type and body are set before the factory and the extractor look at the step.
        step.getTestRequest().setMediaType("application/json");
        step.getTestRequest().setRequestContent("{\"name\":\"Rex\",\"age\":3}");

        JsonBoundaryScanFactory factory = new JsonBoundaryScanFactory();
        assertTrue(factory.canCreate(step));
        SecurityTest securityTest = testCase.addNewSecurityTest("Security");
        // The built scan is imported into the security test for this step, and the returned
        // instance is the one used from here on.
        AbstractSecurityScan built = factory.buildSecurityScan(step, factory.createNewSecurityScan("Boundary"), securityTest);
        JsonBoundaryScan scan = (JsonBoundaryScan) securityTest.importSecurityScan(step, built, false);

        // The paths follow the body's field order, name then age.
        List<ExtractedParameter> parameters = ParameterExtractor.extract(step, scan.supportsJson());
        assertEquals(List.of("$.name", "$.age"), parameters.stream().map(ExtractedParameter::getXPath).toList());
        for (ExtractedParameter parameter : parameters) {
            scan.getParameterHolder().addParameter(parameter.getLabel(), parameter.getName(), parameter.getXPath());
        }

        List<String> bodies = scan.createMutatedContents(step.getTestRequest().getRequestContent());
        // three string values for the name, ten integer limits for the age, one change per body
        assertEquals(13, bodies.size());
        ObjectMapper mapper = new ObjectMapper();
        List<String> ages = new ArrayList<>();
        for (String body : bodies) {
            JsonNode json = mapper.readTree(body);
            // A body whose name is still Rex carries an age mutation; any other body changed the
            // name and must keep age 3.
            if (json.get("name").asText().equals("Rex")) {
                // asText keeps the age as written, so values outside the long range still compare
                // as text.
                ages.add(json.get("age").asText());
            } else {
                assertEquals(3, json.get("age").asInt());
            }
        }
        // 2147483648 is one above the largest int, and -9223372036854775809 is one below the
        // smallest long.
        assertTrue(ages.contains("2147483648"), ages.toString());
        assertTrue(ages.contains("-9223372036854775809"), ages.toString());
        // This relies on the name's mutations coming first: the third body holds a name string
        // whose length equals the scan's string length setting.
        assertEquals(scan.getStringLength(), mapper.readTree(bodies.get(2)).get("name").asText().length());
    }
}
