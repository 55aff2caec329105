/*
 * Adds two config sections to a test suite, report parameters and a report script. The constructor
 * creates the parameters section when it is missing, so the property holder always wraps an
 * existing element. The script section is only created on the first setOnReportScript, and until
 * then the getter returns null. Test cases are built through buildTestCase as the Pro type. After
 * a move, resetConfigOnMove points the holder at the new config.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.TestPropertyHolder;

/**
 * Test suite with a report script and report parameters; its test cases are WsdlTestCasePro.
 */
public class WsdlTestSuitePro extends WsdlTestSuite
{
	public static final String REPORT_SCRIPT_PROPERTY = "onReportScript";

	private XmlBeansPropertiesTestPropertyHolder reportParameterHolder;

	public WsdlTestSuitePro( WsdlProjectPro project, TestSuiteConfig config )
	{
		super( project, config );
		// The holder needs an element to wrap, so an empty parameters section is added when the
		// config has none.
		if( !config.isSetReportParameters() )
		{
			config.addNewReportParameters();
		}
		reportParameterHolder = new XmlBeansPropertiesTestPropertyHolder( this, config.getReportParameters() );
	}

	@Override
	public WsdlTestCase buildTestCase( TestCaseConfig testCaseConfig, boolean forLoadTest )
	{
		return new WsdlTestCasePro( this, testCaseConfig, forLoadTest );
	}

	@Override
	public WsdlProjectPro getProject()
	{
		// The constructor accepts only a WsdlProjectPro, so this cast relies on the base class
		// returning the project it was given.
		return ( WsdlProjectPro )super.getProject();
	}

	public TestPropertyHolder getReportParameters()
	{
		return reportParameterHolder;
	}

	public String getOnReportScript()
	{
		// Null, not an empty string, means no script section exists yet.
		return getConfig().isSetReportScript() ? getConfig().getReportScript().getStringValue() : null;
	}

	public void setOnReportScript( String script )
	{
		// The old value is read before the section is created, so listeners see null as the old
		// value on the first set.
		String oldScript = getOnReportScript();
		if( !getConfig().isSetReportScript() )
		{
			getConfig().addNewReportScript();
		}
		getConfig().getReportScript().setStringValue( script );
		notifyPropertyChanged( REPORT_SCRIPT_PROPERTY, oldScript, script );
	}

	@Override
	public void resetConfigOnMove( com.eviware.soapui.config.ModelItemConfig config )
	{
		super.resetConfigOnMove( config );
		// The base class swaps in the moved config, so the holder is pointed at the new parameters
		// element rather than the one it held before.
		reportParameterHolder.resetPropertiesConfig( getConfig().getReportParameters() );
	}
}
