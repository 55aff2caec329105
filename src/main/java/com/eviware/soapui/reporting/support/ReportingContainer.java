package com.eviware.soapui.reporting.support;

import com.eviware.soapui.config.ReportingTypeConfig;
import com.eviware.soapui.config.XmlTemplatesConfig;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;

import java.util.List;

/**
 * The reporting section of a project: its report templates, XML templates and report parameters.
 */
public interface ReportingContainer
{
	ReportingTypeConfig getConfig();

	List<ReportTemplate> getReportTemplates();

	void addReportTemplate( ReportTemplate reportTemplate );

	void removeReportTemplate( ReportTemplate reportTemplate );

	List<XmlTemplate> getXmlTemplates();

	XmlTemplatesConfig getXmlTemplatesConfig();

	ReportParameters getReportParameters();

	/**
	 * Takes over the names and values of the given parameters.
	 */
	void setReportSettings( ReportParameters parameters );

	/**
	 * Brings the config up to date with the templates before the project is saved.
	 */
	void beforeSave();

	void release();
}
