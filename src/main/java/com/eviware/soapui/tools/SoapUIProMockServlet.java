/*
 * Mock servlet whose core is a SoapUIProCore built from a new Guice injector and the given project
 * file.
 */
package com.eviware.soapui.tools;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.SoapUIProCore;
import com.google.inject.Guice;

public class SoapUIProMockServlet extends SoapUIMockServlet
{
	protected SoapUICore createSoapUICore( String projectFile, String settingsFile )
	{
		return new SoapUIProCore( Guice.createInjector(), true, projectFile );
	}
}
