/*
 * Compiles a minimal JRXML template set on a report template and fills it with a value for its
 * only parameter. The print is exported as HTML into a temporary folder, and the test checks the
 * file name and that the value reached the page.
 */
package com.eviware.soapui.reporting.engine.jasper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.reporting.support.ReportTemplate;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A report template is filled with a parameter value and exported to an HTML file.
 */
public class JasperReportExporterTest {
    /**
     * One A4-sized page of 595 by 842 points, with a title band whose text field prints the Title
     * parameter. The 555 column width equals 595 minus the two 20-point side margins.
     */
    private static final String JRXML = """
            <jasperReport xmlns="http://jasperreports.sourceforge.net/jasperreports" name="Summary" pageWidth="595"
                    pageHeight="842" columnWidth="555" leftMargin="20" rightMargin="20" topMargin="20" bottomMargin="20">
                <parameter name="Title" class="java.lang.String"/>
                <title><band height="30"><textField><reportElement x="0" y="0" width="555" height="30"/>
                    <textFieldExpression><![CDATA[$P{Title}]]></textFieldExpression></textField></band></title>
            </jasperReport>""";

    @Test
    public void fillsTemplateAndExportsHtml(@TempDir Path folder) throws Exception {
        ReportTemplate template = new ReportTemplate();
        template.setName("Run Summary");
        template.setReportType(ReportTypeConfig.PROJECT);
        template.setReportLevel(ReportLevelTypesConfig.MAINREPORT);
        template.setData(JRXML);

        // The map key must match the parameter name in the template, "Title", or the page would
        // not carry the value checked below.
        JasperPrint print = JasperReportExporter.fill(JasperReportExporter.compile(template), Map.of("Title", "Nightly run"));
        File file = JasperReportExporter.export(print, "HTML", folder.toFile(), template.getName());

        // The file name comes from the template name with the space turned into an underscore:
        // "Run Summary" gives "Run_Summary.html".
        assertEquals("Run_Summary.html", file.getName());
        assertTrue(Files.readString(file.toPath()).contains("Nightly run"));
    }
}
