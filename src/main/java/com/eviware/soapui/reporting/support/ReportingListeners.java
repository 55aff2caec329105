/*
 * Callbacks that DefaultReportingContainer invokes on each registered listener, in registration
 * order.
 */
package com.eviware.soapui.reporting.support;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;

/**
 * Told when a project's report parameters, report templates or XML templates are added, removed
 * or changed.
 */
public interface ReportingListeners
{
	void reportPropertyAdded( PropertiesTypeConfig properties );

	void reportPropertyRemoved( PropertiesTypeConfig properties );

	/**
	 * Renames, moves and value changes of a parameter all arrive here, with the whole parameters
	 * config rather than the one property.
	 */
	void reportPropertyUpdated( PropertiesTypeConfig properties );

	void reportTemplateAdded( ReportTemplate reportTemplate );

	void reportTemplateRemoved( ReportTemplate reportTemplate );

	/**
	 * Fired for any bean property change of a template the container holds.
	 */
	void reportTemplateUpdated( ReportTemplate reportTemplate );

	void xmlTemplateAdded( XmlTemplatesTypeConfig xmlTemplate );

	void xmlTemplateRemoved( XmlTemplatesTypeConfig xmlTemplate );

	void xmlTemplateUpdated( XmlTemplatesTypeConfig xmlTemplate );
}
