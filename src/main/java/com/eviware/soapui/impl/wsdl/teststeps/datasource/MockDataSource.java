package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.util.List;

/**
 * A data source that can also give rows to a running virtual service.
 */
public interface MockDataSource extends DataSource
{
	void prepare( MockRunner runner, MockRunContext context, List<String> properties ) throws Exception;

	void load( MockRunner runner, MockRunContext context, List<String> properties ) throws Exception;

	StringToStringMap next( MockRunner runner, MockRunContext context, List<String> properties ) throws Exception;

	void finish( MockRunner runner, MockRunContext context );

	/**
	 * Reads the settings of the source from a config kept outside its container, such as that of a
	 * virtual service.
	 */
	void loadConfiguration( XmlObjectConfigurationReader reader );

	void saveConfiguration( XmlObjectConfigurationBuilder builder );
}
