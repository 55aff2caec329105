/*
 * Exports a filled report to an OpenDocument text file, adding an ".odt" extension first when the
 * chosen file name lacks one. The locale and resource bundle pass straight to the base
 * contributor.
 */
package com.eviware.soapui.reporting.engine.jasper.view;

import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.oasis.JROdtExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.view.save.JROdtSaveContributor;

/**
 * Customized JROdtSaveContributor to add .odt extension if not already defined.
 */
public class SoapUIProJROdtSaveContributor extends JROdtSaveContributor {

    private static final String odtExtension = ".odt";

    public SoapUIProJROdtSaveContributor(Locale locale, ResourceBundle resourceBundle) {
        super(locale, resourceBundle);
    }

    /**
     * @see net.sf.jasperreports.view.save.JROdtSaveContributor#save(net.sf.jasperreports.engine.JasperPrint, java.io.File)
     */
    public void save(JasperPrint jasperPrint, File destFile) throws JRException {
        // Because the name is compared in lower case, "Report.ODT" is kept, while "report" gets
        // ".odt" appended and "report.txt" becomes "report.txt.odt".
        if (!(destFile.getName().toLowerCase().endsWith(odtExtension))) {
            destFile = new File(destFile.getAbsolutePath() + odtExtension);
        }
        JROdtExporter exporter = new JROdtExporter();
        exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
        // The exporter writes binary output through a stream opened on the destination file.
        exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(destFile));
        exporter.exportReport();
    }
}
