package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.types.StringToStringMap;

import java.util.List;

import javax.swing.JComponent;

/**
 * Where a DataSource step reads its rows from, such as a file, a database query or a script. Each
 * row gives values for the named properties.
 */
public interface DataSource
{
	String getType();

	String getDescription();

	void setConfig( DataSourceConfig config );

	void prepare( TestCaseRunner testRunner, TestCaseRunContext runContext, List<String> properties ) throws Exception;

	/**
	 * Reads the rows, before the first one is taken.
	 */
	void load( TestCaseRunner testRunner, TestCaseRunContext runContext, List<String> properties ) throws Exception;

	boolean isLoaded();

	boolean isExhausted();

	/**
	 * The values of the next row, by property name.
	 */
	StringToStringMap next( TestCaseRunner testRunner, TestCaseRunContext runContext, List<String> properties )
			throws Exception;

	void finish( TestCaseRunner testRunner, TestCaseRunContext runContext );

	JComponent getComponent();

	/**
	 * The editor of the prepared-statement properties, for sources that have them.
	 */
	JComponent getPreparedProperties();

	PropertyExpansion[] getPropertyExpansions();

	void resolve( ResolveContext<?> context );

	void addExternalDependency( List<ExternalDependency> dependencies );

	void release();
}
