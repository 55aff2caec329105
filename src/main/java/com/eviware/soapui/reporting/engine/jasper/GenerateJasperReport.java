package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Fills a JasperReports report template with the data of a model item's report and exports it to
 * a file. Each sub-report of the model item report hands its data source to the parameter named
 * like it; each subreport template the main template lists is compiled and handed to the
 * parameter of its name. The project's report parameters and "soapui.report.&lt;name&gt;" system
 * properties fill the parameters of the same name.
 */
public class GenerateJasperReport
{
	public static final String DEFAULT_FORMAT = "PDF";

	/**
	 * System property naming the folder reports are written to; without it they go to the
	 * "reports" folder of the data directory.
	 */
	public static final String REPORT_FOLDER_PROPERTY = "soapui.report.folder";

	/**
	 * The model item the report is generated for is handed to the parameter of this name.
	 */
	public static final String MODEL_ITEM_PARAMETER = "ModelItem";

	private static final String SYSTEM_PROPERTY_PREFIX = "soapui.report.";

	private static final Logger log = LogManager.getLogger( GenerateJasperReport.class );

	private GenerateJasperReport()
	{
	}

	/**
	 * Generates the report in the default format (PDF) and returns the file it was written to.
	 */
	public static String generateJasperReport( ModelItemReport report, ReportTemplate template ) throws Exception
	{
		return generateJasperReport( report, template, DEFAULT_FORMAT, null );
	}

	/**
	 * Generates the report in the given format (PDF, HTML, XML, CSV, XLS, XLSX, RTF or DOCX) and
	 * returns the path of the file. The file is named after the template, followed by
	 * fileNameSubPart when that has content.
	 */
	public static String generateJasperReport( ModelItemReport report, ReportTemplate template, String format,
			String fileNameSubPart ) throws Exception
	{
		JasperReport jasperReport = JasperReportExporter.compile( template );

		Map<String, Object> parameters = buildParameters( report, template, jasperReport );
		JasperPrint print = JasperReportExporter.fill( jasperReport, parameters );

		String exportFormat = StringUtils.isNullOrEmpty( format ) ? DEFAULT_FORMAT : format.trim().toUpperCase( Locale.ROOT );
		File outputFile = JasperReportExporter.export( print, exportFormat, getOutputFolder(),
				getBaseName( template, fileNameSubPart ) );

		log.info( "Created report [" + outputFile.getAbsolutePath() + "]" );
		return outputFile.getAbsolutePath();
	}

	/**
	 * The design of the template's .jrxml text with the global styles attached, or null when the
	 * template has no text or the text is not a valid report design.
	 */
	public static JasperDesign getJasperReport( ReportTemplate template )
	{
		if( template == null || StringUtils.isNullOrEmpty( template.getData() ) )
			return null;

		try
		{
			return JasperReportExporter.loadDesign( template );
		}
		catch( JRException e )
		{
			log.error( "Could not read report template [" + template.getName() + "]", e );
			return null;
		}
	}

	private static Map<String, Object> buildParameters( ModelItemReport report, ReportTemplate template,
			JasperReport jasperReport ) throws JRException
	{
		Map<String, Object> parameters = new HashMap<>();
		ModelItem modelItem = report.getModelItem();
		parameters.put( MODEL_ITEM_PARAMETER, modelItem );

		Project project = modelItem == null ? null : ModelSupport.getModelItemProject( modelItem );

		// Subreport templates are compiled and handed over under their names.
		if( !template.getSubreportsList().isEmpty() && project instanceof WsdlProjectPro )
		{
			Map<String, ReportTemplate> subReportTemplates = SoapUIJasperReportManager.getInstance()
					.getSubReportsForProject( ( WsdlProjectPro )project );
			for( String name : template.getSubreportsList() )
			{
				ReportTemplate subReportTemplate = subReportTemplates.get( name );
				if( subReportTemplate == null )
				{
					log.warn( "Missing subreport [" + name + "] for report [" + template.getName() + "]" );
					continue;
				}
				parameters.put( name, JasperReportExporter.compile( subReportTemplate ) );
			}
		}

		for( JasperSubReport subReport : report.getSubReportsByType( JasperSubReport.class ) )
		{
			if( subReport.getJRDataSource() != null )
				parameters.put( subReport.getNameInReport(), subReport.getJRDataSource() );
		}

		if( project instanceof WsdlProjectPro )
		{
			for( TestProperty property : ( ( WsdlProjectPro )project ).getReportParameters().getPropertyList() )
			{
				putValue( parameters, jasperReport, property.getName(), property.getValue() );
			}
		}

		for( JRParameter parameter : jasperReport.getParameters() )
		{
			if( parameter.isSystemDefined() )
				continue;
			String value = System.getProperty( SYSTEM_PROPERTY_PREFIX + parameter.getName().toLowerCase( Locale.ROOT ) );
			if( value != null )
				putValue( parameters, jasperReport, parameter.getName(), value );
		}

		return parameters;
	}

	/**
	 * Converts the text to the class the report declares for the parameter (Boolean, Integer,
	 * Long, Double or String); parameters the report does not declare are passed as text.
	 */
	private static void putValue( Map<String, Object> parameters, JasperReport jasperReport, String name, String value )
	{
		if( name == null || value == null )
			return;

		Object converted = value;
		for( JRParameter parameter : jasperReport.getParameters() )
		{
			if( name.equals( parameter.getName() ) )
			{
				String className = parameter.getValueClassName();
				try
				{
					if( Boolean.class.getName().equals( className ) )
						converted = Boolean.valueOf( value.trim() );
					else if( Integer.class.getName().equals( className ) )
						converted = Integer.valueOf( value.trim() );
					else if( Long.class.getName().equals( className ) )
						converted = Long.valueOf( value.trim() );
					else if( Double.class.getName().equals( className ) )
						converted = Double.valueOf( value.trim() );
				}
				catch( NumberFormatException e )
				{
					log.warn( "Ignoring value [" + value + "] for report parameter [" + name + "]: not a number" );
					return;
				}
				break;
			}
		}
		parameters.put( name, converted );
	}

	/**
	 * The folder of the REPORT_FOLDER_PROPERTY system property, else the "reports" folder of the
	 * data directory.
	 */
	private static File getOutputFolder()
	{
		String folderName = System.getProperty( REPORT_FOLDER_PROPERTY );
		return StringUtils.hasContent( folderName ) ? new File( folderName ) : ReadyApiPaths.relativeToReadyApiDataDir(
				"reports" ).toFile();
	}

	private static String getBaseName( ReportTemplate template, String fileNameSubPart )
	{
		String baseName = StringUtils.hasContent( template.getName() ) ? template.getName() : "report";
		if( StringUtils.hasContent( fileNameSubPart ) )
			baseName += "-" + fileNameSubPart.trim();
		return baseName;
	}
}
