package com.eviware.soapui.reporting.support;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;

/**
 * The report parameters of a project: named values handed to its reports when they are
 * generated, stored in the parameters section of the project's reporting config.
 */
public class ReportParameters extends XmlBeansPropertiesTestPropertyHolder
{
	private PropertiesTypeConfig config;

	public ReportParameters( ModelItem modelItem, PropertiesTypeConfig config )
	{
		super( modelItem, config );
		this.config = config;
	}

	public PropertiesTypeConfig getConfig()
	{
		return config;
	}

	@Override
	public void resetPropertiesConfig( PropertiesTypeConfig config )
	{
		super.resetPropertiesConfig( config );
		this.config = config;
	}

	@Override
	public String getPropertiesLabel()
	{
		return "Report Parameters";
	}
}
