package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.config.ScopeTypeConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;

/**
 * An XML template that reports can use: a named piece of XML with its scope and the file it is
 * kept in, stored in an XmlTemplatesTypeConfig.
 */
public interface XmlTemplateInterface
{
	XmlTemplatesTypeConfig getConfig();

	String getName();

	String getValue();

	ScopeTypeConfig.Enum getScope();

	String getPath();
}
