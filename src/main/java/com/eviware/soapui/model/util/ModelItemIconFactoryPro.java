package com.eviware.soapui.model.util;

import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.security.SecurityTest;

/**
 * Adds the icons of the kinds of items of the licensed modules; creating it registers them.
 */
public class ModelItemIconFactoryPro extends ModelItemIconFactory
{
	public ModelItemIconFactoryPro()
	{
		register( LoadTest.class, "/load_test.svg" );
		register( LoadTestModelItem.class, "/load_test.svg" );
		register( SecurityTest.class, "/security_test.svg" );
	}
}
