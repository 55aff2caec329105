package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.config.DataSinkConfig;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.types.StringToStringMap;

import javax.swing.JComponent;

/**
 * Where a DataSink step writes the values of its properties on each run, such as a file, a
 * database table or a script.
 */
public interface DataSink
{
	String getType();

	String getDescription();

	void setConfig( DataSinkConfig config );

	void prepare( TestCaseRunner testRunner, TestCaseRunContext runContext ) throws Exception;

	/**
	 * Writes one set of property values; returns false when nothing was written.
	 */
	boolean save( TestCaseRunner testRunner, TestCaseRunContext runContext, StringToStringMap properties )
			throws Exception;

	void finish( TestCaseRunner testRunner, TestCaseRunContext runContext );

	JComponent getComponent();

	PropertyExpansion[] getPropertyExpansions();

	void resolve( ResolveContext<?> context );

	void beforeSave();

	void release();
}
