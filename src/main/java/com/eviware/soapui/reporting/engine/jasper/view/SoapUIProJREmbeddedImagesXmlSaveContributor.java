/*
 * Saves a filled report to disk as JasperReports XML with its images embedded in the file, in
 * place of the inherited save, and gives the output file an extension when its name lacks one. The
 * constructor only passes the locale and resource bundle on to the base contributor.
 */
package com.eviware.soapui.reporting.engine.jasper.view;

import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleXmlExporterOutput;
import net.sf.jasperreports.view.save.JREmbeddedImagesXmlSaveContributor;

public class SoapUIProJREmbeddedImagesXmlSaveContributor extends JREmbeddedImagesXmlSaveContributor {

    private static final String xmlExtension = ".xml";
    private static final String jrpxmlExtension = ".jrpxml";

    public SoapUIProJREmbeddedImagesXmlSaveContributor(Locale locale, ResourceBundle resourceBundle) {
        super(locale, resourceBundle);
    }

    /**
     * @see net.sf.jasperreports.view.save.JREmbeddedImagesXmlSaveContributor#save(net.sf.jasperreports.engine.JasperPrint, java.io.File)
     */
    public void save(JasperPrint jrPrint, File destFile) throws JRException {
        // The check is case-sensitive, so "report" becomes "report.jrpxml" and "report.XML"
        // becomes "report.XML.jrpxml".
        if (
                !destFile.getName().endsWith(xmlExtension)
                        &&
                        !destFile.getName().endsWith(jrpxmlExtension)
                ) {
            destFile = new File(destFile.getAbsolutePath() + jrpxmlExtension);
        }

        JRXmlExporter exporter = new JRXmlExporter();
        exporter.setExporterInput(new SimpleExporterInput(jrPrint));

        SimpleXmlExporterOutput something = new SimpleXmlExporterOutput(destFile);
        // Image data is written inside the XML document rather than to separate files.
        something.setEmbeddingImages(true);
        exporter.setExporterOutput(something);
        exporter.exportReport();
    }
}
