package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.impl.support.loadsave.CompositeProjects;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the folders of a composite project in step with the test cases of a suite: the folder of a
 * removed test case is deleted.
 */
public class ProWsdlTestSuiteListener extends TestSuiteListenerAdapter
{
	private static final Logger log = LogManager.getLogger( ProWsdlTestSuiteListener.class );

	@Override
	public void testCaseRemoved( TestCase testCase )
	{
		if( testCase.getTestSuite().getProject() instanceof WsdlProjectPro project && project.isComposite() )
		{
			File testCaseFolder = CompositeProjects.getModelItemFile( testCase );
			try
			{
				FileUtils.deleteDirectory( testCaseFolder );
			}
			catch( IOException e )
			{
				log.error( "Could not delete the test case directory " + testCaseFolder.getAbsolutePath(), e );
			}
		}
	}
}
