package com.eviware.soapui.model.mockservice;

import com.eviware.soapui.impl.support.loadsave.CompositeProjects;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.support.MockServiceListenerAdapter;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the folders of a composite project in step with the operations of a virtual service: the
 * folder of a removed operation is deleted.
 */
public class ProWsdlMockServiceListener extends MockServiceListenerAdapter
{
	private static final Logger log = LogManager.getLogger( ProWsdlMockServiceListener.class );

	@Override
	public void mockOperationRemoved( MockOperation operation )
	{
		if( operation.getMockService().getProject() instanceof WsdlProjectPro project && project.isComposite() )
		{
			File operationFolder = CompositeProjects.getModelItemFile( operation );
			try
			{
				FileUtils.deleteDirectory( operationFolder );
			}
			catch( IOException e )
			{
				log.error( "Could not delete the virtual operation directory " + operationFolder.getAbsolutePath(), e );
			}
		}
	}
}
