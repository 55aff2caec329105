package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.config.DataSourceContainerConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.connections.AbstractResourceContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;

import java.util.List;

/**
 * What holds a DataSource, such as a DataSource step: the properties the source fills, one row
 * at a time, and the config the source is kept in.
 */
public interface DataSourceContainer extends MutableTestPropertyHolder
{
	/**
	 * The settings key, and property change name, of the prepared-statement property values.
	 */
	String DB_PREPARED_PROPERTIES_PROPERTY = DataSourceContainer.class.getName() + "@db-prepared-properties";

	WsdlTestCase getTestCase();

	DataSource getDataSource();

	/**
	 * Replaces the data source with a new one of the type.
	 */
	DataSource setDataSource( String type );

	DataSourceContainerConfig getDataSourceContainerConfig();

	void addProperties( List<String> propertyNames );

	void removeProperties( List<String> propertyNames );

	/**
	 * The property names in the order the source fills them.
	 */
	StringList getOrderedPropertyNames();

	/**
	 * Null when the name can be used for a new property, otherwise why it can not.
	 */
	String isValidPropertyName( String name );

	MutableTestPropertyHolder getTestPropertyHolder();

	/**
	 * The values of the prepared-statement properties of a database source.
	 */
	StringToStringMap getPreparedProperties();

	void setPreparedProperties( StringToStringMap properties );

	AbstractResourceContainer<DatabaseConnection> getDatabaseConnectionContainer();

	/**
	 * Moves the source back to its first row; returns false when it has no rows.
	 */
	boolean repositionAtStartRow( TestCaseRunner testRunner, TestCaseRunContext runContext ) throws Exception;
}
