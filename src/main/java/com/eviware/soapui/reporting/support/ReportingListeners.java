package com.eviware.soapui.reporting.support;

/**
 * Told when a project's report templates are added, removed or changed.
 */
public interface ReportingListeners
{
	void reportTemplateAdded( ReportTemplate reportTemplate );

	void reportTemplateRemoved( ReportTemplate reportTemplate );

	void reportTemplateUpdated( ReportTemplate reportTemplate );
}
