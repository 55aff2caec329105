/*
 * Turns collected JUnit results into an XML report file and then into HTML pages by running XSLT
 * stylesheets over that file. createReport picks the output folder, writes report.xml through
 * createReportDocument, and hands off to generateReport. That either renders a single index.html
 * or, for the multiple-pages format, writes a set of overview pages, per-suite detail pages under
 * a folder named after the encoded project, and package pages. Compiled stylesheets are cached in
 * a static map that is filled on the first generateReport call; every later lookup needs that map
 * to exist first.
 */
package com.eviware.soapui.reporting.engine.junit;

import com.eviware.soapui.junit.Testcase;
import com.eviware.soapui.junit.Testsuite;
import com.eviware.soapui.junit.TestsuiteDocument;
import com.eviware.soapui.junit.Testsuites;
import com.eviware.soapui.junit.TestsuitesDocument;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.report.JUnitReport;
import com.eviware.soapui.report.JUnitReportCollector;
import com.eviware.soapui.reporting.GeneratableReport;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.ReportEngine;
import com.eviware.soapui.support.FilenameSupport;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SaxonUtils;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringMap;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.Configuration;
import net.sf.saxon.TransformerFactoryImpl;

import org.apache.commons.io.FileUtils;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JUnitReportEngine implements ReportEngine
{
	private final static Logger LOGGER = LoggerFactory.getLogger( JUnitReportEngine.class );
	/**
	 * Texts come from the message bundle of GeneratableReport, so the report name checked in
	 * isReportSupported is shared with that class.
	 */
	private final static MessageSupport messages = MessageSupport.getMessages( GeneratableReport.class );

	/**
	 * The first two values are the reportFormat choices that generateReport understands; every
	 * constant here is also a key into templatesByType.
	 */
	public static final String SINGLE_PAGE_PRINT_REPORT_FORMAT = "Single Page (Print)";
	public static final String MULTIPLE_PAGES_REPORT_FORMAT = "Multiple Pages";
	public static final String STYLE_SHEET = "STYLE_SHEET";
	public static final String OVERVIEW_SUMMARY = "overview-summary";
	public static final String OVERVIEW_FRAME = "overview-frame";
	public static final String ALLCLASSES_FRAME = "allclasses-frame";
	public static final String ALL_TESTS = "alltests";
	public static final String ALL_TESTS_ERRORS = "alltests-errors";
	public static final String ALL_TESTS_FAILS = "alltests-fails";
	public static final String PACKAGE_FRAME = "package-frame";
	public static final String PACKAGE_SUMMARY = "package-summary";
	public static final String CLASS_DETAILS = "class-details";

	/**
	 * Compiled stylesheets keyed by format or page name; null until initTransformerTemplates runs,
	 * after which each getTransformer call builds a fresh Transformer from the cached Templates.
	 */
	private static Map<String, Templates> templatesByType;

	@Override
	public Collection<? extends GeneratableReport> getGeneratableReports( ModelItemReport report )
	{
		// Wraps each JUnit sub-report together with the owning report's model item; gives an empty
		// list when the report has no such sub-reports.
		List<GeneratableJUnitReport> list = new ArrayList<>();

		for( JUnitSubReport junitReport : report.getSubReportsByType( JUnitSubReport.class ) )
		{
			list.add( new GeneratableJUnitReport( junitReport, report.getModelItem() ) );
		}

		return list;
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public boolean isReportSupported( String name )
	{
		// Matches the localized report name ignoring case, so "junit report" and "JUnit Report"
		// are treated alike if the bundle text is "JUnit Report".
		return messages.get( "GeneratableJUnitReport.Name" ).equalsIgnoreCase( name );
	}

	public static String createReport( String rootFolder, JUnitReportCollector junitReportCollector, ModelItem item, final String reportFormat ) throws Exception
	{
		// Same as the five-argument form with keepSuccess false, so success markers are stripped
		// from every test case.
		return createReport( rootFolder, junitReportCollector, item, reportFormat, false );
	}

	public static String createReport( String rootFolder, JUnitReportCollector junitReportCollector, ModelItem item, final String reportFormat, boolean keepSuccess ) throws Exception
	{
		// With no folder given, the user is asked for a directory starting at the working
		// directory; cancelling the dialog ends the whole call with null and writes nothing.
		if( StringUtils.isNullOrEmpty( rootFolder ))
		{
			File file = UISupport.getFileDialogs().saveAsDirectory( null, "JUnit Report Output Directory", new File("." ) );
			if( file == null )
			{
				return null;
			}

			rootFolder = file.getAbsolutePath();
		}

		if( StringUtils.isNullOrEmpty( rootFolder ))
			rootFolder = ".";

		// The intermediate XML sits in the output folder itself and is the input for every
		// stylesheet run below.
		final String xmlReportFile = rootFolder + File.separatorChar + "report.xml";
		// The encoded project name is written into each suite as its package and, for the
		// multiple-pages format, also names the subfolder for per-suite pages.
		final String packageName = FilenameSupport.encode( ModelSupport.getModelItemProject( item ).getName() );
		createReportDocument( xmlReportFile, junitReportCollector, packageName, keepSuccess );

		// The returned string is the file URL of index.html in the output folder, for both
		// formats.
		return JUnitReportEngine.generateReport( reportFormat, rootFolder, xmlReportFile, junitReportCollector, packageName, keepSuccess );
	}

	private static String generateReport( final String reportFormat, final String outputFolder, final String xmlReportFile, final JUnitReportCollector reports, final String packageName, boolean keepSuccess ) throws Exception
	{
		if( templatesByType == null )
		{
			initTransformerTemplates();
		}

		// Fetched before the format branch, so an unregistered format fails here with a
		// TransformerException before any HTML is written.
		Transformer transformer = getTransformer( reportFormat );
		// Passes the output folder to the stylesheet as the "output.dir" parameter.
		transformer.setParameter("output.dir", outputFolder );

		final String reportIndexFileName = joinPath( outputFolder, "index.html" );

		StreamSource xmlSource = new StreamSource( xmlReportFile );

		// Compared exactly, so only MULTIPLE_PAGES_REPORT_FORMAT takes the multi-file path; any
		// other registered format is rendered into the single index.html.
		if( reportFormat.equals( MULTIPLE_PAGES_REPORT_FORMAT ) )
		{
			generateMultipleFileReport( outputFolder, reports, xmlSource, packageName, keepSuccess );
		}
		else
		{
			try(Writer writer = new FileWriter( reportIndexFileName ))
			{
				transformer.transform( xmlSource, new StreamResult( writer ));
			}
		}

		return new File( reportIndexFileName ).toURI()
				.toURL().toString();
	}

	private static void generateMultipleFileReport( final String outputFolder, final JUnitReportCollector reports,
													final StreamSource xmlSource, final String packageName, boolean keepSuccess ) throws IOException, TransformerException
	{
		// Top-level pages are written first, then one group of files per suite, then the package
		// pages; all of them read the same report.xml.
		LOGGER.debug( "JUnitReportEngine:generateReportMultipleFile:START" );

		String stylesheetFileName = joinPath( outputFolder, "stylesheet.css" );
		writeReportFile( STYLE_SHEET, stylesheetFileName, xmlSource );

		String indexFileName = joinPath( outputFolder, "index.html" );
		writeReportFile( MULTIPLE_PAGES_REPORT_FORMAT, indexFileName, xmlSource );

		String summaryFileName = joinPath( outputFolder, "overview-summary.html" );
		writeReportFile( OVERVIEW_SUMMARY, summaryFileName, xmlSource );

		String overviewFramesFileName = joinPath( outputFolder, "overview-frame.html" );
		writeReportFile( OVERVIEW_FRAME, overviewFramesFileName, xmlSource );

		String allClassesFileName = joinPath( outputFolder, "allclasses-frame.html" );
		writeReportFile( ALLCLASSES_FRAME, allClassesFileName, xmlSource );

		String allTestsFileName = joinPath( outputFolder, "all-tests.html" );
		writeReportFile( ALL_TESTS, allTestsFileName, xmlSource );

		String allTestsFailsFileName = joinPath( outputFolder, "alltests-fails.html" );
		writeReportFile( ALL_TESTS_FAILS, allTestsFailsFileName, xmlSource );

		String allTestsErrorsFileName = joinPath( outputFolder, "alltests-errors.html" );
		writeReportFile( ALL_TESTS_ERRORS, allTestsErrorsFileName, xmlSource );

		// Counts from 1 like createReportDocument, so with keepSuccess false the ids used in file
		// names line up with the ids that stylesheet sees in report.xml, given the same report
		// order.
		int multipleTSsameNameTSCounter = 1;

		for( JUnitReport junitReport : reports.getReports().values() )
		{
			Testsuite testsuite = getTestsuiteDocument(junitReport, keepSuccess ).getTestsuite();

			// getTestsuiteDocument returned a fresh copy here, so the id createReportDocument set
			// on an earlier copy is gone and must be assigned again.
			if( !keepSuccess )
				testsuite.setId( "" + multipleTSsameNameTSCounter++ );

			// Builds names such as "3_Login.html" for a suite with id 3 named Login; the errors,
			// fails, err and out files below add a suffix to the same stem.
			String tsClassFileName = String.format("%s_%s.html", testsuite.getId(), testsuite.getName());

			// One transformer serves all detail pages of this suite; only the "fileType" parameter
			// changes between "all", "errors" and "fails".
			Transformer classTransformer = getTransformer(CLASS_DETAILS);
			classTransformer.setParameter("tsName", testsuite.getName());
			classTransformer.setParameter("fileType", "all");

			String classFileName = joinPath(outputFolder, joinPath( packageName, tsClassFileName));

			writeClassDetailFile( classTransformer, classFileName, xmlSource);

			int errors = testsuite.getErrors();
			// An errors page is written only when the suite reports at least one error; the
			// failures page below follows the same rule.
			if( errors > 0 )
			{
				String tsErrorsFileName = String.format("%s_%s-errors.html", testsuite.getId(), testsuite.getName());
				classTransformer.setParameter("fileType", "errors");

				String errorsFileName = joinPath(outputFolder, joinPath( packageName, tsErrorsFileName));

				writeClassDetailFile( classTransformer, errorsFileName, xmlSource);
			}
			int failures = testsuite.getFailures();
			if( failures > 0 )
			{
				String tsFailsFileName = String.format("%s_%s-fails.html", testsuite.getId(), testsuite.getName());
				classTransformer.setParameter("fileType", "fails");

				String failsFileName = joinPath(outputFolder, joinPath( packageName, tsFailsFileName));

				writeClassDetailFile( classTransformer, failsFileName, xmlSource);
			}

			// Captured standard error is written as UTF-8 text exactly as stored, without passing
			// through a stylesheet; standard output follows below in the same way.
			if( !StringUtils.isNullOrEmpty(testsuite.getSystemErr() ) )
			{
				String sysErrFileName = String.format("%s_%s-err.html", testsuite.getId(), testsuite.getName());
				String sysErr = testsuite.getSystemErr();
				FileUtils.writeStringToFile( new File( joinPath( outputFolder, joinPath( packageName, sysErrFileName ) ) ), sysErr, Charset.forName("UTF-8") );
			}

			if( !StringUtils.isNullOrEmpty( testsuite.getSystemOut() ) )
			{
				String sysOutFileName = String.format("%s_%s-out.html", testsuite.getId(), testsuite.getName());
				String sysOut = testsuite.getSystemOut();
				FileUtils.writeStringToFile( new File( joinPath( outputFolder, joinPath( packageName, sysOutFileName ) ) ), sysOut, Charset.forName("UTF-8") );
			}
		}

		// Package pages come after the loop and sit in the package subfolder next to the per-suite
		// files.
		String packageFramesFileName = joinPath( outputFolder, joinPath( packageName, "package-frame.html" ));
		writeReportFile( PACKAGE_FRAME, packageFramesFileName, xmlSource );

		String packageSummaryFileName = joinPath( outputFolder, joinPath( packageName, "package-summary.html" ));
		writeReportFile( PACKAGE_SUMMARY, packageSummaryFileName, xmlSource);

		LOGGER.debug( "JUnitReportEngine:generateReportMultipleFile:END" );
	}

	private static String joinPath( final String rootFolder, final String fileName )
	{
		// Plain string joining with the platform separator; for example "out" and "index.html"
		// give "out/index.html" on Unix.
		return rootFolder + File.separatorChar + fileName;
	}

	private static void writeReportFile( final String reportFormat, final String outputFileName, final StreamSource xmlSource) throws IOException, TransformerException
	{
		LOGGER.debug( "JUnitReportEngine:writeReportFile: type {}, filename {} START", reportFormat, outputFileName );
		// Looked up by page key, so a key missing from templatesByType throws before any file is
		// opened.
		Transformer transformer = getTransformer(reportFormat);

		// Parent folders are created only when the target file is absent, since an existing file
		// implies its folder already exists.
		if( !(new File(outputFileName).exists()))
			FileUtils.forceMkdirParent( new File( outputFileName ));

		// The writer is closed by try-with-resources even when the transformation throws.
		try (Writer writer = new FileWriter( outputFileName ))
		{
			transformer.transform( xmlSource, new StreamResult( writer ));
		}

		LOGGER.debug( "JUnitReportEngine:writeReportFile: type {}, filename {} END", reportFormat, outputFileName );

		File indexReport = new File(outputFileName);
	}


	public static void writeClassDetailFile( Transformer transformer, final String outputFileName, final StreamSource xmlSource) throws IOException, TransformerException
	{
		// Unlike writeReportFile, the caller supplies the transformer, so parameters set on it
		// carry into the output.
		LOGGER.debug( "JUnitReportEngine:writeClassDetailFile: filename {} START", outputFileName );

		if( !(new File(outputFileName).exists()))
			FileUtils.forceMkdirParent( new File( outputFileName ));

		try (Writer writer = new FileWriter( outputFileName ))
		{
			transformer.transform( xmlSource, new StreamResult( writer ));
		}

		LOGGER.debug( "JUnitReportEngine:writeClassDetailFile: filename {} END", outputFileName );

		File indexReport = new File(outputFileName);
	}

	protected static TestsuitesDocument createReportDocument( String fileName, JUnitReportCollector reports, String packageName, boolean keepSuccess ) throws IOException
	{
		TestsuitesDocument document = TestsuitesDocument.Factory.newInstance();
		Testsuites testsuites = document.addNewTestsuites();

		// Total run time goes into a "totalTime" attribute in seconds, only when positive; 1500 ms
		// becomes "1.5".
		long totalTimeTakenMs = reports.getTotalTimeTakenMs();
		if (totalTimeTakenMs > 0) {
			try( XmlCursor cursor = testsuites.newCursor() ) {
				cursor.setAttributeText( new QName( "totalTime" ), String.valueOf( totalTimeTakenMs/1000.0 ) );
			}
		}

		// Ids start at 1 and follow the collector's report order; each suite is also given the
		// project package name before being copied into the root element.
		int id = 1;
		for( JUnitReport report : reports.getReports().values() )
		{
			TestsuiteDocument reportDocument = getTestsuiteDocument(report, keepSuccess );

			reportDocument.getTestsuite().setPackage( packageName );
			reportDocument.getTestsuite().setId( id++ + "" );
			// The suite content is copied into a new child element, so the root holds its own copy
			// of each suite.
			testsuites.addNewTestsuite().set( reportDocument.getTestsuite() );
		}

		// The empty prefix is mapped to the soapUI JUnit namespace and given to the save options
		// as implicit namespaces, alongside default-namespace and pretty-print output in UTF-8.
		StringToStringMap nsMap = new StringToStringMap();
		nsMap.put("", "http://eviware.com/soapui/junit");

		document.save( new File( fileName ),
				new XmlOptions().setCharacterEncoding( "utf-8" )
						.setUseDefaultNamespace()
						.setSavePrettyPrint()
						.setSaveImplicitNamespaces( nsMap ));

		// The saved document is also returned, though createReport does not use it.
		return document;
	}

	static TestsuiteDocument getTestsuiteDocument( JUnitReport report, boolean keepSuccess )
	{
		// finishReport runs on every call, including the second call per suite made in
		// generateMultipleFileReport.
		TestsuiteDocument reportDocument = report.finishReport();
		if( !keepSuccess )
			reportDocument = copyWithoutSuccess( reportDocument );
		return reportDocument;
	}

	static TestsuiteDocument copyWithoutSuccess( TestsuiteDocument reportDocument )
	{
		// Works on a copy so the finished report keeps its success markers; then only test cases
		// that carry a success value have it unset.
		TestsuiteDocument doc = (TestsuiteDocument) reportDocument.copy();

		doc.getTestsuite().getTestcaseList().stream().filter( t -> t.getSuccess() != null ).forEach(Testcase::unsetSuccess);

		return doc;
	}

	private static Transformer getTransformer(String reportFormat) throws TransformerException {
		Templates template = templatesByType.get(reportFormat);
		if(template == null) throw new TransformerException("No transformer found for type: " + reportFormat);
		// A new Transformer per call, so parameters set for one page do not leak into another.
		return template.newTransformer();
	}

	protected static void initTransformerTemplates() throws Exception
	{
		templatesByType = new HashMap<>();

		// The Saxon configuration registers two extension functions so the stylesheets can call
		// them during transformation.
		Configuration config = new Configuration();
		config.registerExtensionFunction(SaxonUtils.FILENAME_SUPPORT_DECODE);
		config.registerExtensionFunction(SaxonUtils.STRING_UTILS_REPLACE);
		TransformerFactoryImpl transformerFactory = new TransformerFactoryImpl( config );

		// Each stylesheet is compiled once into Templates under its key; a compile error in any of
		// them stops the whole initialization with an exception.
		registerTemplates(MULTIPLE_PAGES_REPORT_FORMAT, "/com/eviware/soapui/resources/report/multiple-pages/report-frames.xsl", transformerFactory);
		registerTemplates(SINGLE_PAGE_PRINT_REPORT_FORMAT, "/com/eviware/soapui/resources/report/report-noframes.xsl", transformerFactory);
		registerTemplates(OVERVIEW_SUMMARY, "/com/eviware/soapui/resources/report/multiple-pages/report-overview-summary.xsl", transformerFactory);
		registerTemplates(OVERVIEW_FRAME, "/com/eviware/soapui/resources/report/multiple-pages/report-overview-frame.xsl", transformerFactory);
		registerTemplates(ALLCLASSES_FRAME, "/com/eviware/soapui/resources/report/multiple-pages/report-allclasses-frame.xsl", transformerFactory);
		registerTemplates(ALL_TESTS, "/com/eviware/soapui/resources/report/multiple-pages/report-all-tests.xsl", transformerFactory);
		registerTemplates(ALL_TESTS_ERRORS, "/com/eviware/soapui/resources/report/multiple-pages/report-all-tests-errors.xsl", transformerFactory);
		registerTemplates(ALL_TESTS_FAILS, "/com/eviware/soapui/resources/report/multiple-pages/report-all-tests-fails.xsl", transformerFactory);
		registerTemplates(PACKAGE_FRAME, "/com/eviware/soapui/resources/report/multiple-pages/report-package-frames.xsl", transformerFactory);
		registerTemplates(PACKAGE_SUMMARY, "/com/eviware/soapui/resources/report/multiple-pages/report-package-summary.xsl", transformerFactory);
		registerTemplates(CLASS_DETAILS, "/com/eviware/soapui/resources/report/multiple-pages/report-class-details.xsl", transformerFactory);
		registerTemplates(STYLE_SHEET, "/com/eviware/soapui/resources/report/multiple-pages/report-stylesheet.xsl", transformerFactory);
	}

	private static void registerTemplates(String reportFormat, String path, TransformerFactory transFactory) throws TransformerException {
		// Stylesheets are read as classpath resources relative to the root, since each path starts
		// with a slash.
		templatesByType.put(reportFormat, transFactory.newTemplates(new StreamSource(
				JUnitReportEngine.class.getResourceAsStream(path))));
	}
}
