/*
 * Exports a filled report to an HTML file and then opens that file through SoapUITools.openURL.
 * The save method fixes the file extension, tags the print with a REPORT_FORMAT property, sets an
 * HTML header that carries the report name as the page title, turns off page margins, exports, and
 * finally hands the file URL to the opener.
 */
package com.eviware.soapui.reporting.engine.jasper.view;

import com.eviware.soapui.support.SoapUITools;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Locale;
import java.util.ResourceBundle;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterConfiguration;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleHtmlReportConfiguration;
import net.sf.jasperreports.view.save.JRHtmlSaveContributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Customized JRHtmlSaveContributor to set title from JasperPrint name.
 */
public class SoapUIProJRHtmlSaveContributor extends JRHtmlSaveContributor {
    private static Logger log = LoggerFactory.getLogger(SoapUIProJRHtmlSaveContributor.class);

    private static final String htmExtension = ".htm";
    private static final String htmlExtension = ".html";

    public SoapUIProJRHtmlSaveContributor(Locale locale, ResourceBundle resourceBundle) {
        super(locale, resourceBundle);
    }

    /**
     * @see net.sf.jasperreports.view.save.JRHtmlSaveContributor#save(net.sf.jasperreports.engine.JasperPrint,
     *      java.io.File)
     */
    public void save(JasperPrint jasperPrint, File destFile) throws JRException {
        // The comparison is done in lower case, so "Out.HTM" is kept while "out" becomes
        // "out.html".
        if (!(destFile.getName().toLowerCase().endsWith(htmExtension) || destFile.getName().toLowerCase().endsWith(htmlExtension))) {
            destFile = new File(destFile.getAbsolutePath() + htmlExtension);
        }

        HtmlExporter exporter = new HtmlExporter();
        // This property is set on the caller's JasperPrint object itself and stays on it after the
        // save.
        jasperPrint.setProperty("REPORT_FORMAT", "HTML");
        exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
        exporter.setExporterOutput(new SimpleHtmlExporterOutput(destFile));
        SimpleHtmlExporterConfiguration htmlExporterConfiguration = new SimpleHtmlExporterConfiguration();
        // The report name goes into the header text as it is, so a name "Run 1" yields "<title>Run
        // 1</title>".
        htmlExporterConfiguration.setHtmlHeader("<title>" + jasperPrint.getName() + "</title>");
        exporter.setConfiguration(htmlExporterConfiguration);
        SimpleHtmlReportConfiguration configuration = new SimpleHtmlReportConfiguration();
        configuration.setIgnorePageMargins(true);
        // This overload sets the report configuration and leaves the exporter configuration set
        // above in place.
        exporter.setConfiguration(configuration);
        exporter.exportReport();

        try {
            SoapUITools.openURL(destFile.toURI().toURL().toString());
        } catch (MalformedURLException e) {
            log.error(e.getMessage(), e);
        }
    }
}
