/*
 * Runs the four JasperReports steps a report generation needs, each feeding the next: loadDesign
 * parses the template text and attaches the global styles, compile turns that design into a
 * JasperReport, fill runs it against the parameters, and export writes the filled result. The
 * methods keep no state of their own. GenerateJasperReport calls them in that order and
 * upper-cases the format before export, because the format switches here match exact upper-case
 * names only.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

/**
 * The JasperReports steps of generating a report: the design of a template's .jrxml text (with
 * the global styles), its compiled form, the filled report and the exported file.
 */
public final class JasperReportExporter
{
	private JasperReportExporter()
	{
	}

	public static JasperDesign loadDesign( ReportTemplate template ) throws JRException
	{
		// An empty template is an error here, unlike GenerateJasperReport.getJasperReport, which
		// checks for it first and returns null.
		if( StringUtils.isNullOrEmpty( template.getData() ) )
			throw new JRException( "Report template [" + template.getName() + "] has no content" );

		// The loader reads from a stream, so the stored text is turned into UTF-8 bytes, the same
		// encoding writeDesign in ReportTemplateGenerator declares.
		JasperDesign design = JRXmlLoader.load( new ByteArrayInputStream( template.getData().getBytes(
				StandardCharsets.UTF_8 ) ) );
		// Styles are attached at load time, so both the compiled report and the design handed to
		// the editor carry them.
		JasperTools.addGlobalStyleTemplate( design );
		return design;
	}

	public static JasperReport compile( ReportTemplate template ) throws JRException
	{
		// Nothing is cached: every call parses and compiles the template again, including each
		// subreport on every generation.
		return JasperCompileManager.compileReport( loadDesign( template ) );
	}

	/**
	 * Fills the report once: its data comes from the parameters (values and sub-report data
	 * sources), the main data source being a single empty record. The parameters are copied, since
	 * filling adds its own entries.
	 */
	public static JasperPrint fill( JasperReport report, Map<String, Object> parameters ) throws JRException
	{
		// One empty record makes the detail section, where the generated subreport bands sit,
		// print exactly once.
		return JasperFillManager.fillReport( report, new HashMap<>( parameters ), new JREmptyDataSource( 1 ) );
	}

	/**
	 * Writes the filled report in the format (PDF, HTML, XML, CSV, XLS, XLSX, RTF or DOCX) to
	 * &lt;folder&gt;/&lt;baseName&gt;.&lt;extension&gt;, creating the folder; characters that
	 * file names cannot hold become "_".
	 */
	public static File export( JasperPrint print, String format, File folder, String baseName ) throws JRException,
			IOException
	{
		// A path that exists as a plain file fails here too, since it is not a directory and
		// mkdirs cannot create it.
		if( !folder.isDirectory() && !folder.mkdirs() )
			throw new IOException( "Could not create report folder [" + folder.getAbsolutePath() + "]" );

		// Runs of unsafe characters collapse to one "_", so "My Report: v2" with PDF gives
		// "My_Report_v2.pdf". An unknown format throws in getExtension, before any file is written
		// but after the folder was made.
		String fileName = baseName.replaceAll( "[\\\\/:*?\"<>|\\s]+", "_" ) + "." + getExtension( format );
		File outputFile = new File( folder, fileName );
		String path = outputFile.getAbsolutePath();
		// "pdf" does not match "PDF"; the value must already be upper-case.
		switch( format )
		{
		case "PDF" -> JasperExportManager.exportReportToPdfFile( print, path );
		case "HTML" -> JasperExportManager.exportReportToHtmlFile( print, path );
		// The true flag embeds images in the XML file instead of writing them beside it.
		case "XML" -> JasperExportManager.exportReportToXmlFile( print, path, true );
		case "CSV" -> {
			JRCsvExporter exporter = new JRCsvExporter();
			exporter.setExporterInput( new SimpleExporterInput( print ) );
			// CSV and RTF are text, so they go through a writer in UTF-8; XLS, XLSX and DOCX below
			// are binary and use a stream.
			exporter.setExporterOutput( new SimpleWriterExporterOutput( outputFile, StandardCharsets.UTF_8.name() ) );
			exporter.exportReport();
		}
		case "RTF" -> {
			JRRtfExporter exporter = new JRRtfExporter();
			exporter.setExporterInput( new SimpleExporterInput( print ) );
			exporter.setExporterOutput( new SimpleWriterExporterOutput( outputFile, StandardCharsets.UTF_8.name() ) );
			exporter.exportReport();
		}
		case "XLS" -> {
			JRXlsExporter exporter = new JRXlsExporter();
			exporter.setExporterInput( new SimpleExporterInput( print ) );
			exporter.setExporterOutput( new SimpleOutputStreamExporterOutput( outputFile ) );
			exporter.exportReport();
		}
		case "XLSX" -> {
			JRXlsxExporter exporter = new JRXlsxExporter();
			exporter.setExporterInput( new SimpleExporterInput( print ) );
			exporter.setExporterOutput( new SimpleOutputStreamExporterOutput( outputFile ) );
			exporter.exportReport();
		}
		case "DOCX" -> {
			JRDocxExporter exporter = new JRDocxExporter();
			exporter.setExporterInput( new SimpleExporterInput( print ) );
			exporter.setExporterOutput( new SimpleOutputStreamExporterOutput( outputFile ) );
			exporter.exportReport();
		}
		default -> throw new IllegalArgumentException( "Unsupported report format [" + format + "]" );
		}
		return outputFile;
	}

	/**
	 * This switch and the one in export must list the same format names.
	 */
	private static String getExtension( String format )
	{
		return switch( format )
		{
			case "PDF" -> "pdf";
			case "HTML" -> "html";
			case "XML" -> "xml";
			case "CSV" -> "csv";
			case "XLS" -> "xls";
			case "XLSX" -> "xlsx";
			case "RTF" -> "rtf";
			case "DOCX" -> "docx";
			default -> throw new IllegalArgumentException( "Unsupported report format [" + format + "]" );
		};
	}
}
