package com.eviware.soapui.reporting;

import com.eviware.soapui.config.ReportTypeConfig;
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
