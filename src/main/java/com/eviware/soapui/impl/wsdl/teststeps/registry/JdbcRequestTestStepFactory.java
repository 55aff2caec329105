/*
 * Registers the JDBC Request step type. New configs carry the type constant also given to the base
 * constructor, plus the step name and an inner step config. That inner config holds only an empty
 * properties element, so a fresh step has neither a connection nor a query.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.JdbcRequestTestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.ProJdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

/**
 * Factory for JDBC Request test steps; a new one has no connection and no query yet.
 */
public class JdbcRequestTestStepFactory extends WsdlTestStepFactory
{
	public static final String JDBC_TYPE = "jdbc";

	public JdbcRequestTestStepFactory()
	{
		super( JDBC_TYPE, "JDBC Request", "Runs an SQL query against a database", JdbcRequestTestStep.ICON_NAME, 14 );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		// Steps are built as ProJdbcRequestTestStep, not the JdbcRequestTestStep whose icon the
		// constructor uses; the config is handed on unchanged.
		return new ProJdbcRequestTestStep( testCase, config, forLoadTest );
	}

	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		TestStepConfig config = TestStepConfig.Factory.newInstance();
		config.setType( JDBC_TYPE );
		config.setName( name );
		JdbcRequestTestStepConfig stepConfig = JdbcRequestTestStepConfig.Factory.newInstance();
		stepConfig.addNewProperties();
		config.setConfig( stepConfig );
		return config;
	}

	public boolean canCreate()
	{
		return true;
	}
}
