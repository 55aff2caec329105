/*
 * Builds report designs in code and stores them as .jrxml text in a template's data.
 * generateReportTemplate starts from a fresh page design with a title; expandReportTemplate loads
 * the stored design and appends to it. Both go through addSubreports, which looks up each listed
 * subreport among the project's subreport templates to learn its data source, then
 * addSubreportBand and declareParameter, and finally writeDesign. The parameter names declared
 * here must be the ones GenerateJasperReport fills: the subreport's name for the compiled report
 * and its data source name for the records.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.support.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

/**
 * Writes the .jrxml text of report templates made in the reporting panels: a title with the
 * report's name and one detail band per subreport. Each subreport band takes the compiled
 * subreport from the parameter named like the subreport and its data from the parameter named
 * like the subreport's data source, which is how GenerateJasperReport hands them over.
 */
public class ReportTemplateGenerator
{
	public static final String EMPTY_TEMPLATE_NAME = "Empty Template";

	/**
	 * 595 by 842 points is an A4 page.
	 */
	private static final int PAGE_WIDTH = 595;
	private static final int PAGE_HEIGHT = 842;
	private static final int MARGIN = 20;
	/**
	 * 595 - 2 * 20 = 555, the full printable width, used by the title text and every subreport.
	 */
	private static final int COLUMN_WIDTH = PAGE_WIDTH - 2 * MARGIN;
	/**
	 * A subreport with this data source is treated like one with none and gets empty data.
	 */
	private static final String UNKNOWN_DATA_SOURCE = "UNKNOWN";

	private ReportTemplateGenerator()
	{
	}

	/**
	 * A project subreport with an empty page design, to be filled in the report editor.
	 */
	public static ReportTemplate getEmptyTemplate()
	{
		ReportTemplate template = new ReportTemplate();
		template.setName( EMPTY_TEMPLATE_NAME );
		template.setReportType( ReportTypeConfig.UNKNOWN );
		template.setReportLevel( ReportLevelTypesConfig.SUBREPORT );
		template.setScope( ScopeTypeConfig.PROJECT );
		// A null title leaves out the title band, and the design name holds no space, unlike the
		// template name.
		template.setData( writeDesign( createDesign( "EmptyTemplate", null ) ) );
		return template;
	}

	/**
	 * Writes a new design for the report: its name as title, then its subreports in listed order.
	 * oldSubreports are left out (null for none).
	 */
	public static void generateReportTemplate( ModelItem modelItem, WsdlProjectPro project, ReportTemplate report,
			List<String> oldSubreports ) throws IOException
	{
		// The design name is sanitised, while the title keeps the report name as typed.
		JasperDesign design = createDesign( designName( report ), report.getName() );
		addSubreports( design, project, report, oldSubreports );
		report.setData( writeDesign( design ) );
	}

	/**
	 * Adds the subreports that are listed in the report but not in oldSubreports to the report's
	 * existing design; a report without a design gets a new one.
	 */
	public static void expandReportTemplate( ModelItem modelItem, WsdlProjectPro project, ReportTemplate report,
			List<String> oldSubreports ) throws IOException
	{
		if( StringUtils.isNullOrEmpty( report.getData() ) )
		{
			generateReportTemplate( modelItem, project, report, oldSubreports );
			return;
		}

		JasperDesign design;
		try
		{
			// A parse failure becomes an IOException so callers handle one exception type for both
			// methods.
			design = JRXmlLoader.load( new ByteArrayInputStream( report.getData().getBytes( StandardCharsets.UTF_8 ) ) );
		}
		catch( JRException e )
		{
			throw new IOException( "Report [" + report.getName() + "] has no valid design: " + e.getMessage(), e );
		}
		// Renaming keeps the design name in step with a report whose name changed.
		design.setName( designName( report ) );
		// New bands are appended after the existing detail bands, which stay untouched.
		addSubreports( design, project, report, oldSubreports );
		report.setData( writeDesign( design ) );
	}

	private static String designName( ReportTemplate report )
	{
		String name = StringUtils.hasContent( report.getName() ) ? report.getName() : "Report";
		// Each disallowed character becomes one "_": "Test Suite-1" becomes "Test_Suite_1".
		return name.replaceAll( "[^A-Za-z0-9_]", "_" );
	}

	private static JasperDesign createDesign( String name, String title )
	{
		JasperDesign design = new JasperDesign();
		design.setName( name );
		design.setPageWidth( PAGE_WIDTH );
		design.setPageHeight( PAGE_HEIGHT );
		design.setColumnWidth( COLUMN_WIDTH );
		design.setLeftMargin( MARGIN );
		design.setRightMargin( MARGIN );
		design.setTopMargin( MARGIN );
		design.setBottomMargin( MARGIN );

		if( title != null )
		{
			JRDesignBand titleBand = new JRDesignBand();
			// The 40-point band leaves 10 points below the 30-point title text.
			titleBand.setHeight( 40 );
			JRDesignStaticText text = new JRDesignStaticText();
			text.setText( title );
			text.setX( 0 );
			text.setY( 0 );
			text.setWidth( COLUMN_WIDTH );
			text.setHeight( 30 );
			text.setFontSize( 18f );
			text.setBold( true );
			titleBand.addElement( text );
			design.setTitle( titleBand );
		}
		return design;
	}

	private static void addSubreports( JasperDesign design, WsdlProjectPro project, ReportTemplate report,
			List<String> oldSubreports ) throws IOException
	{
		// The project's subreport templates are fetched once for all listed names.
		Map<String, ReportTemplate> subReportTemplates = SoapUIJasperReportManager.getInstance().getSubReportsForProject(
				project );
		try
		{
			for( String name : report.getSubreportsList() )
			{
				if( oldSubreports != null && oldSubreports.contains( name ) )
					continue;

				ReportTemplate subReportTemplate = subReportTemplates.get( name );
				// A name with no template still gets a band, with empty data; at fill time its
				// parameter stays unset and the print-when expression hides it.
				String dataSource = subReportTemplate == null ? null : subReportTemplate.getDataSource();
				addSubreportBand( design, name, dataSource );
			}
		}
		catch( JRException e )
		{
			throw new IOException( "Could not add subreports to report [" + report.getName() + "]: " + e.getMessage(), e );
		}
	}

	private static void addSubreportBand( JasperDesign design, String subreportName, String dataSource ) throws JRException
	{
		// Matches GenerateJasperReport, which puts the compiled subreport under its own name.
		declareParameter( design, subreportName, JasperReport.class );

		JRDesignSubreport subreport = new JRDesignSubreport( design );
		subreport.setX( 0 );
		subreport.setY( 0 );
		subreport.setWidth( COLUMN_WIDTH );
		subreport.setHeight( 20 );
		subreport.setExpression( new JRDesignExpression( "$P{" + subreportName + "}" ) );
		// Without a compiled subreport, as when its template is missing, the element is skipped
		// instead of failing the fill.
		subreport.setPrintWhenExpression( new JRDesignExpression( "$P{" + subreportName + "} != null" ) );

		if( StringUtils.hasContent( dataSource ) && !UNKNOWN_DATA_SOURCE.equals( dataSource ) )
		{
			declareParameter( design, dataSource, JRDataSource.class );
			// If no data source was handed over at fill time, an empty data source of one record
			// is used instead of null.
			subreport.setDataSourceExpression( new JRDesignExpression( "$P{" + dataSource + "} == null ? new "
					+ JREmptyDataSource.class.getName() + "() : $P{" + dataSource + "}" ) );
		}
		else
		{
			subreport.setDataSourceExpression( new JRDesignExpression( "new " + JREmptyDataSource.class.getName() + "()" ) );
		}

		// Each subreport gets its own detail band, printed in the order added, once per record of
		// the main data source.
		JRDesignBand band = new JRDesignBand();
		band.setHeight( 20 );
		band.addElement( subreport );
		( ( JRDesignSection )design.getDetailSection() ).addBand( band );
	}

	private static void declareParameter( JasperDesign design, String name, Class<?> valueClass ) throws JRException
	{
		// JasperDesign.addParameter rejects a duplicate name, which occurs when a subreport is
		// listed twice, a loaded design already declares it, or two subreports share a data
		// source.
		if( design.getParametersMap().containsKey( name ) )
			return;

		JRDesignParameter parameter = new JRDesignParameter();
		parameter.setName( name );
		parameter.setValueClass( valueClass );
		design.addParameter( parameter );
	}

	private static String writeDesign( JasperDesign design )
	{
		// The written XML declares UTF-8, matching how the text is turned into bytes when it is
		// loaded again.
		return JRXmlWriter.writeReport( design, StandardCharsets.UTF_8.name() );
	}
}
