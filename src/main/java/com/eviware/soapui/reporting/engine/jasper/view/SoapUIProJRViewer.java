package com.eviware.soapui.reporting.engine.jasper.view;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.save.JRHtmlSaveContributor;

/**
 * The JasperReports viewer panel of SoapUIProJasperViewer. Saving as HTML goes through
 * SoapUIProJRHtmlSaveContributor, which titles the page after the report and opens the saved file.
 */
public class SoapUIProJRViewer extends JRViewer
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param fileName    the .jrprint file path
	 * @param isXmlReport whether the file is XML or a serialized JasperPrint
	 * @param locale      the resources locale, or null for the default
	 */
	public SoapUIProJRViewer( String fileName, boolean isXmlReport, Locale locale ) throws JRException
	{
		super( fileName, isXmlReport, locale );
		replaceHtmlSaveContributor();
	}

	public SoapUIProJRViewer( InputStream is, boolean isXmlReport, Locale locale ) throws JRException
	{
		super( is, isXmlReport, locale );
		replaceHtmlSaveContributor();
	}

	public SoapUIProJRViewer( JasperPrint jrPrint, Locale locale )
	{
		super( jrPrint, locale );
		replaceHtmlSaveContributor();
	}

	/**
	 * Swaps the toolbar's HTML save contributor for SoapUIProJRHtmlSaveContributor, keeping its
	 * place in the list; a toolbar without one gets it appended.
	 */
	private void replaceHtmlSaveContributor()
	{
		SoapUIProJRHtmlSaveContributor htmlContributor = new SoapUIProJRHtmlSaveContributor( viewerContext.getLocale(),
				viewerContext.getResourceBundle() );

		List<JRSaveContributor> contributors = new ArrayList<>();
		boolean replaced = false;
		for( JRSaveContributor contributor : tlbToolBar.getSaveContributors() )
		{
			if( contributor instanceof JRHtmlSaveContributor && !( contributor instanceof SoapUIProJRHtmlSaveContributor ) )
			{
				contributors.add( htmlContributor );
				replaced = true;
			}
			else
			{
				contributors.add( contributor );
			}
		}
		if( !replaced )
			contributors.add( htmlContributor );

		tlbToolBar.setSaveContributors( contributors.toArray( new JRSaveContributor[0] ) );
	}
}
