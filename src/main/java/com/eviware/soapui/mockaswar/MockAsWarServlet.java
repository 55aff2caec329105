package com.eviware.soapui.mockaswar;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.monitor.MockEngine;
import com.eviware.soapui.support.SoapUIException;
import com.welvitro.ready.core.ApplicationEnvironment;

import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.XmlException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The servlet of a web application made by MockAsWar: on start it sets up the core, loads the
 * project named by the init parameter "projectFile" (a path inside the web application) and starts
 * its virtual services; every request is answered by the core. Subclasses make the core in
 * initMockServiceParameters, before the project is loaded: a SoapUICore that is a
 * MockAsWarCoreInterface, whose mock engine runs the services inside this servlet.
 */
public abstract class MockAsWarServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;
	protected static final Logger logger = LoggerFactory.getLogger( MockAsWarServlet.class );

	protected transient WsdlProject project;
	private transient MockAsWarCoreInterface mockCore;

	@Override
	public void init() throws ServletException
	{
		try
		{
			String projectFile = initMockServiceParameters();
			initProject( projectFile );
			startMockServices();
		}
		catch( Exception e )
		{
			throw new ServletException( "Could not start the virtual services", e );
		}
	}

	/**
	 * Finds the core that the subclass set up and returns the path of the project file.
	 */
	protected String initMockServiceParameters()
	{
		SoapUICore core = ApplicationEnvironment.getSoapUICore();
		if( !( core instanceof MockAsWarCoreInterface ) )
		{
			throw new IllegalStateException( "The core of the mock servlet has not been set up" );
		}
		mockCore = ( MockAsWarCoreInterface )core;

		String projectFile = getInitParameter( "projectFile" );
		if( StringUtils.isBlank( projectFile ) )
		{
			throw new IllegalStateException( "The init parameter projectFile is missing" );
		}
		if( !new File( projectFile ).isAbsolute() )
		{
			String realPath = getServletContext().getRealPath( projectFile.startsWith( "/" ) ? projectFile : "/" + projectFile );
			if( realPath != null )
			{
				projectFile = realPath;
			}
		}
		logger.info( "Project file [{}]", projectFile );
		return projectFile;
	}

	protected void initProject( String projectFile ) throws XmlException, IOException, SoapUIException
	{
		project = new WsdlProject( projectFile, null );
	}

	private void startMockServices() throws Exception
	{
		List<MockService> mockServices = new ArrayList<>( project.getMockServiceList() );
		for( RestMockService mockService : project.getRestMockServiceList() )
		{
			mockServices.add( mockService );
		}
		for( MockService mockService : mockServices )
		{
			mockService.start();
			logger.info( "Started virtual service [{}] at path [{}]", mockService.getName(), mockService.getPath() );
		}
	}

	@Override
	protected void service( HttpServletRequest request, HttpServletResponse response ) throws IOException
	{
		try
		{
			mockCore.dispatchRequest( request, response );
		}
		catch( DispatchException e )
		{
			logger.error( "Virtual service request to " + request.getRequestURI() + " failed", e );
			if( !response.isCommitted() )
			{
				response.sendError( HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage() );
			}
		}
	}

	@Override
	public void destroy()
	{
		if( mockCore != null )
		{
			mockCore.stop();
		}
		if( project != null )
		{
			project.release();
		}
		super.destroy();
	}

	/**
	 * The mock engine of the servlet: it keeps the started virtual services (instead of opening
	 * ports for them) and answers each request with the service whose path is the longest prefix
	 * of the request's path inside the web application.
	 */
	protected static class MockServletSoapUICore implements MockAsWarCoreInterface, MockEngine
	{
		private final MockAsWarServlet servlet;
		private final ServletContext servletContext;
		private final List<MockRunner> mockRunners = new ArrayList<>();

		public MockServletSoapUICore( MockAsWarServlet servlet, ServletContext servletContext )
		{
			this.servlet = servlet;
			this.servletContext = servletContext;
		}

		/**
		 * @param dbPath the folder (inside the web application) of the core's data, for the log
		 */
		public MockServletSoapUICore( MockAsWarServlet servlet, ServletContext servletContext, String dbPath )
		{
			this( servlet, servletContext );
			logger.info( "Data of [{}] kept in [{}]", servletContext.getServletContextName(), servletContext.getRealPath( dbPath ) );
		}

		@Override
		public void dispatchRequest( HttpServletRequest request, HttpServletResponse response ) throws DispatchException, IOException
		{
			String path = request.getPathInfo() == null ? "/" : request.getPathInfo();
			MockRunner runner = findRunner( path );
			if( runner == null )
			{
				response.sendError( HttpServletResponse.SC_NOT_FOUND, "No virtual service at " + path + " in "
						+ servlet.getServletName() );
				return;
			}
			runner.dispatchRequest( request, response );
		}

		private synchronized MockRunner findRunner( String path )
		{
			MockRunner found = null;
			int foundLength = -1;
			for( MockRunner runner : mockRunners )
			{
				String mockPath = StringUtils.defaultString( runner.getMockContext().getMockService().getPath() );
				if( path.startsWith( mockPath ) && mockPath.length() > foundLength )
				{
					found = runner;
					foundLength = mockPath.length();
				}
			}
			return found;
		}

		/**
		 * Stops every running virtual service.
		 */
		@Override
		public void stop()
		{
			for( MockRunner runner : getMockRunners() )
			{
				runner.stop();
			}
			synchronized( this )
			{
				mockRunners.clear();
			}
		}

		public ServletContext getServletContext()
		{
			return servletContext;
		}

		@Override
		public synchronized MockRunner[] getMockRunners()
		{
			return mockRunners.toArray( new MockRunner[0] );
		}

		@Override
		public synchronized boolean hasRunningMock( MockService mockService )
		{
			for( MockRunner runner : mockRunners )
			{
				if( runner.getMockContext().getMockService() == mockService )
				{
					return true;
				}
			}
			return false;
		}

		@Override
		public synchronized void startMockService( MockRunner mockRunner )
		{
			if( !mockRunners.contains( mockRunner ) )
			{
				mockRunners.add( mockRunner );
			}
		}

		@Override
		public synchronized void stopMockService( MockRunner mockRunner )
		{
			mockRunners.remove( mockRunner );
		}
	}
}
