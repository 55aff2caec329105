package com.welvitro.loadui.impl;

import com.eviware.soapui.config.LoadUITestConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.support.UISupport;

/**
 * Helpers for the load tests of a project.
 */
public class LoadUIUtils
{
	private LoadUIUtils()
	{
	}

	/**
	 * Makes a new load test in the project file under the name, made from the request or test case
	 * with the given id and source type (kept in the load test's settings), adds it to the project
	 * and, with show, selects it and opens its panel.
	 */
	public static LoadTestModelItem createLoadUITest( WsdlProject project, String name, String sourceId, boolean show,
			String sourceType )
	{
		LoadUITestConfig config = project.getConfig().addNewLoadUiTest();
		config.setName( name );
		LoadTestModelItem loadUITest = project instanceof WsdlProjectPro projectPro ? projectPro.buildLoadUITest( config )
				: new LoadUITestPro( config, project );
		loadUITest.setSoapUiObjectSource( sourceId, sourceType );
		project.addLoadUITest( loadUITest, config );
		if( show )
		{
			UISupport.selectAndShow( loadUITest );
		}
		return loadUITest;
	}
}
