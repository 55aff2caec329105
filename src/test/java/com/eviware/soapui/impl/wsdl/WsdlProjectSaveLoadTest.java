/*
 * Builds a project in memory, saves it with saveIn to a file in a temporary folder, and then opens
 * a new project from that path. The loaded copy is checked for the same name and property value,
 * and for its suite and case, which are looked up by name. Those lookups give null when a name is
 * missing, so each result is checked for null.
 */
package com.eviware.soapui.impl.wsdl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.project.SaveStatus;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A project saved to its file comes back with its property, test suite and test case.
 */
class WsdlProjectSaveLoadTest {

    @Test
    void savedProjectLoadsBackWithItsPropertyTestSuiteAndTestCase(@TempDir Path dir) throws Exception {
        WsdlProject project = new WsdlProject();
        project.setName("Saved project");
        project.addProperty("endpoint").setValue("http://localhost:8080/api");
        WsdlTestSuite testSuite = project.addNewTestSuite("Suite 1");
        testSuite.addNewTestCase("Case 1");

        File file = dir.resolve("saved-project.xml").toFile();
        // saveIn reports its outcome as a SaveStatus, so SUCCESS is asserted before the file is
        // read back.
        assertEquals(SaveStatus.SUCCESS, project.saveIn(file));

        // The project is opened from the absolute path of the saved file.
        WsdlProject loaded = new WsdlProject(file.getAbsolutePath(), null);
        assertTrue(loaded.isOpen());
        assertEquals("Saved project", loaded.getName());
        assertEquals("http://localhost:8080/api", loaded.getPropertyValue("endpoint"));
        WsdlTestSuite loadedSuite = loaded.getTestSuiteByName("Suite 1");
        assertNotNull(loadedSuite);
        WsdlTestCase loadedCase = loadedSuite.getTestCaseByName("Case 1");
        assertNotNull(loadedCase);
    }
}
