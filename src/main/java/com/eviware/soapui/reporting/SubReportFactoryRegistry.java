package com.eviware.soapui.reporting;

import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.reporting.engine.junit.JUnitSubReportFactory;
import com.eviware.soapui.reporting.reports.security.SecurityTestResultSubReportFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sub-report factories available for each report type.
 */
public class SubReportFactoryRegistry
{
	private static final Map<ReportTypeConfig.Enum, List<SubReportFactory>> factories = new HashMap<>();

	static
	{
		addFactory( ReportTypeConfig.SECURITYTESTCASE, new SecurityTestResultSubReportFactory() );

		// JUnit results of the latest run, for the items that can be run
		JUnitSubReportFactory junitFactory = new JUnitSubReportFactory();
		addFactory( ReportTypeConfig.PROJECT, junitFactory );
		addFactory( ReportTypeConfig.TESTSUITE, junitFactory );
		addFactory( ReportTypeConfig.TESTCASE, junitFactory );
	}

	public static void addFactory( ReportTypeConfig.Enum type, SubReportFactory factory )
	{
		factories.computeIfAbsent( type, key -> new ArrayList<>() ).add( factory );
	}

	/**
	 * The factories for the type, in the order they were added; empty for a type without any.
	 */
	public static List<SubReportFactory> getFactories( ReportTypeConfig.Enum type )
	{
		return new ArrayList<>( factories.getOrDefault( type, List.of() ) );
	}
}
