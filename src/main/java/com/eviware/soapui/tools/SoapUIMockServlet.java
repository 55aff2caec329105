package com.eviware.soapui.tools;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;
import com.google.inject.Guice;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the virtual services of a project inside a servlet container. The init parameters
 * "projectFile" and, optionally, "settingsFile" name the project and the settings (relative paths
 * are taken inside the web application). On start the core is made and every virtual service of
 * the project is started; each request to the servlet is answered by the service whose path is the
 * longest prefix of the request's path within the servlet.
 */
public class SoapUIMockServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;
	protected static final Logger logger = LoggerFactory.getLogger( SoapUIMockServlet.class );

	private transient SoapUICore soapUICore;
	private transient WsdlProject project;
	private final transient List<MockRunner> mockRunners = new ArrayList<>();

	@Override
	public void init() throws ServletException
	{
		String projectFile = resolvePath( getInitParameter( "projectFile" ) );
		if( projectFile == null )
		{
			throw new ServletException( "The init parameter projectFile is missing" );
		}
		String settingsFile = resolvePath( getInitParameter( "settingsFile" ) );
		try
		{
			soapUICore = createSoapUICore( projectFile, settingsFile );
			project = new WsdlProject( projectFile, null );
			List<MockService> mockServices = new ArrayList<>();
			for( WsdlMockService mockService : project.getMockServiceList() )
			{
				mockServices.add( mockService );
			}
			for( RestMockService mockService : project.getRestMockServiceList() )
			{
				mockServices.add( mockService );
			}
			for( MockService mockService : mockServices )
			{
				mockRunners.add( mockService.start() );
				logger.info( "Started virtual service [{}] at path [{}]", mockService.getName(), mockService.getPath() );
			}
		}
		catch( Exception e )
		{
			throw new ServletException( "Could not start the virtual services of " + projectFile, e );
		}
	}

	/**
	 * Makes the core the services run in; with a settings file its settings are read from it,
	 * otherwise they are kept in memory only.
	 */
	protected SoapUICore createSoapUICore( String projectFile, String settingsFile )
	{
		return settingsFile == null ? new SoapUIProCore( Guice.createInjector(), false, null )
				: new SoapUIProCore( Guice.createInjector(), settingsFile, "" );
	}

	public SoapUICore getSoapUICore()
	{
		return soapUICore;
	}

	public WsdlProject getProject()
	{
		return project;
	}

	private String resolvePath( String path )
	{
		if( StringUtils.isBlank( path ) )
		{
			return null;
		}
		if( new File( path ).isAbsolute() )
		{
			return path;
		}
		String realPath = getServletContext().getRealPath( path.startsWith( "/" ) ? path : "/" + path );
		return realPath == null ? path : realPath;
	}

	@Override
	protected void service( HttpServletRequest request, HttpServletResponse response ) throws IOException
	{
		String path = request.getPathInfo() == null ? "/" : request.getPathInfo();
		MockRunner runner = findRunner( path );
		if( runner == null )
		{
			response.sendError( HttpServletResponse.SC_NOT_FOUND, "No virtual service at " + path );
			return;
		}
		try
		{
			runner.dispatchRequest( request, response );
		}
		catch( Exception e )
		{
			logger.error( "Virtual service request to " + path + " failed", e );
			if( !response.isCommitted() )
			{
				response.sendError( HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage() );
			}
		}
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

	@Override
	public synchronized void destroy()
	{
		for( MockRunner runner : mockRunners )
		{
			runner.stop();
		}
		mockRunners.clear();
		if( project != null )
		{
			project.release();
		}
		super.destroy();
	}
}
