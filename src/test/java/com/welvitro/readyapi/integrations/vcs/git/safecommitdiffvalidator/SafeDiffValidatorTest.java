/*
 * Gets the orchestrator from a Guice injector over the validator module and passes it three
 * unified-diff hunks of project XML.
 */
package com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator;

import com.google.inject.Guice;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A change of a project file that only bumps a version stamp or drops an empty element is safe to
 * commit; a changed value is not.
 */
class SafeDiffValidatorTest {
    private final VcsUpdateSafeDiffValidatorOrchestrator validator =
            Guice.createInjector(new SafeDiffValidatorModule()).getInstance(VcsUpdateSafeDiffValidatorOrchestrator.class);

    @Test
    void onlyMeaninglessChangesAreSafe() {
        // The removed and added lines differ only in the updated stamp, 3.4.0 to 3.5.1.
        assertTrue(validator.isSafe("@@ -1,3 +1,3 @@\n"
                + " <con:soapui-project name=\"P\">\n"
                + "-<con:testCase id=\"a\" updated=\"3.4.0\" name=\"T\">\n"
                + "+<con:testCase id=\"a\" updated=\"3.5.1\" name=\"T\">\n"
                + " </con:soapui-project>\n"));
        // The header says 3 old lines become 2, and the only change is dropping the empty
        // con:settings element.
        assertTrue(validator.isSafe("@@ -1,3 +1,2 @@\n"
                + " <con:testCase name=\"T\">\n"
                + "-<con:settings/>\n"
                + " </con:testCase>\n"));
        // The stamp stays 3.4.0 but the name changes from T to U, which makes the change unsafe.
        assertFalse(validator.isSafe("@@ -1,3 +1,3 @@\n"
                + " <con:soapui-project name=\"P\">\n"
                + "-<con:testCase id=\"a\" updated=\"3.4.0\" name=\"T\">\n"
                + "+<con:testCase id=\"a\" updated=\"3.4.0\" name=\"U\">\n"
                + " </con:soapui-project>\n"));
    }
}
