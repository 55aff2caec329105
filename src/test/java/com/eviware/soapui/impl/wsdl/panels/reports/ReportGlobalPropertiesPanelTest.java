/*
 * Checks that pressing the Default button of the report parameters panel resets a project's report
 * parameters. The test creates the application core, gives a new project two parameters with
 * values and sets a system property for one of them. It then builds the panel, finds the button by
 * a recursive search of the panel's component tree, clicks it and reads both values back. The
 * system property is set only around building the panel and clicking, and it is cleared in a
 * finally block so it cannot leak into other tests in the same JVM.
 */
package com.eviware.soapui.impl.wsdl.panels.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.reporting.support.ReportParameters;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The "Default" button of the report Parameters tab sets the project's report parameters, which
 * generated reports receive, back to their defaults: the "soapui.report.&lt;name&gt;" system
 * property where one is set, otherwise empty.
 */
class ReportGlobalPropertiesPanelTest {

    @Test
    void defaultButtonResetsTheProjectReportParameters(@TempDir Path dir) {
        // The settings path lies inside the JUnit temporary directory. The core instance is
        // requested only for what getting it does, and the result is discarded.
        SoapUIPro.createInjector(dir.resolve("readyapi-settings.xml").toString(), null).getInstance(SoapUICore.class);
        WsdlProjectPro project = new WsdlProjectPro();
        ReportParameters parameters = project.getReportParameters();
        parameters.addProperty("Title").setValue("Weekly run");
        parameters.addProperty("Author").setValue("QA team");

        // The parameter name Title is looked up in lower case as soapui.report.title, so after the
        // reset Title takes this value, while Author has no such property and becomes empty.
        System.setProperty("soapui.report.title", "Nightly regression");
        try {
            ReportGlobalPropertiesPanel panel = new ReportGlobalPropertiesPanel(project);
            AbstractButton defaultButton = findButton(panel, "Default");
            assertNotNull(defaultButton, "the Parameters tab has no Default button");
            defaultButton.doClick();
        } finally {
            System.clearProperty("soapui.report.title");
        }

        // These values are read after the property is cleared, so they show what the click stored
        // and not a lookup made now.
        assertEquals("Nightly regression", project.getReportParameters().getPropertyValue("Title"));
        assertEquals("", project.getReportParameters().getPropertyValue("Author"));
    }

    /**
     * Searches the component tree depth first for the first AbstractButton whose text equals the
     * given text exactly, and returns it before searching its own children. It returns null when
     * nothing matches, which the caller turns into a failed assertion.
     */
    private static AbstractButton findButton(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton button && text.equals(button.getText())) {
                return button;
            }
            if (component instanceof Container child) {
                AbstractButton found = findButton(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
