package com.eviware.soapui.tools;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a web application that runs the virtual services of a project in a servlet container
 * (such as Tomcat): a folder with the project under WEB-INF/soapui, the program's libraries under
 * WEB-INF/lib and a WEB-INF/web.xml that starts the mock servlet on the project, and, when asked,
 * a .war archive of that folder.
 */
public class MockAsWar
{
	private static final Logger log = LoggerFactory.getLogger( MockAsWar.class );

	/**
	 * The servlet that the generated web.xml starts.
	 */
	public static final String MOCK_SERVLET_CLASS = "com.eviware.soapui.mockaswar.MockAsWarProServlet";

	/**
	 * The folder the web application is built in.
	 */
	protected final File warDir;
	/**
	 * Where the .war archive is written; when not given, beside the web application's folder.
	 */
	protected final File warFileDir;
	protected final String projectFile;
	/**
	 * The program's home folder, whose lib folder holds the libraries the application needs; when
	 * not given, the libraries of the running program are used.
	 */
	protected final File soapuiHome;
	protected final boolean overwriteSoapuiDir;
	protected final boolean createWar;
	protected final boolean autoExport;
	/**
	 * The name of the web application and of its archive.
	 */
	protected final String warName;
	protected final boolean importKeystore;
	protected final WsdlProject project;

	protected File webInf;
	protected File libDir;
	/**
	 * WEB-INF/soapui, where the project goes.
	 */
	protected File soapuiDir;

	/**
	 * @param warDir                the folder to build the web application in
	 * @param tomcatDir             the folder to write the .war archive to (a servlet container's
	 *                              webapps folder); blank for beside warDir
	 * @param projectFile           the project file whose virtual services the application runs
	 * @param soapuiDir             the program's home folder, blank for the running program
	 * @param overwriteSoapuiDir    whether an existing WEB-INF/soapui is emptied first
	 * @param createWar             whether a .war archive is made of the folder
	 * @param autoExport            whether the project is saved before it is copied, so that unsaved
	 *                              changes are in the application
	 * @param projectConfigFileName the name of the application and its archive; blank for the
	 *                              project file's name
	 * @param importKeystore        whether the key store the program uses for HTTPS
	 *                              (javax.net.ssl.keyStore) is copied into WEB-INF/soapui
	 * @param proFile               the project that is open in the program, or null
	 */
	public MockAsWar( String warDir, String tomcatDir, String projectFile, String soapuiDir, boolean overwriteSoapuiDir,
			boolean createWar, boolean autoExport, String projectConfigFileName, boolean importKeystore, WsdlProject proFile )
	{
		this.warDir = new File( warDir );
		this.warFileDir = StringUtils.isBlank( tomcatDir ) ? null : new File( tomcatDir );
		this.projectFile = projectFile;
		this.soapuiHome = StringUtils.isBlank( soapuiDir ) ? null : new File( soapuiDir );
		this.overwriteSoapuiDir = overwriteSoapuiDir;
		this.createWar = createWar;
		this.autoExport = autoExport;
		this.warName = StringUtils.isBlank( projectConfigFileName )
				? StringUtils.substringBeforeLast( new File( projectFile ).getName(), "." ) : projectConfigFileName;
		this.importKeystore = importKeystore;
		this.project = proFile;
	}

	/**
	 * Builds the web application and, when asked, its archive; problems are shown to the user.
	 *
	 * @return whether everything was made
	 */
	public boolean createMockAsWarArchive()
	{
		if( autoExport && project != null )
		{
			try
			{
				project.save();
			}
			catch( Exception e )
			{
				UISupport.showErrorMessage( "Could not save the project: " + e.getMessage() );
				return false;
			}
		}
		if( !prepareWarFile() )
		{
			return false;
		}
		if( createWar )
		{
			File warFile = getWarFile();
			try
			{
				JarPackager.createArchive( warDir, warFile );
				log.info( "Created [{}]", warFile.getAbsolutePath() );
			}
			catch( IOException e )
			{
				UISupport.showErrorMessage( "Could not create " + warFile.getAbsolutePath() + ": " + e.getMessage() );
				return false;
			}
		}
		return true;
	}

	public File getWarFile()
	{
		File dir = warFileDir != null ? warFileDir : warDir.getAbsoluteFile().getParentFile();
		return new File( dir, warName + ".war" );
	}

	/**
	 * Fills the web application's folder: its folders, the libraries, the project, the key store
	 * and web.xml.
	 */
	protected boolean prepareWarFile()
	{
		if( !createWarFileSystem() )
		{
			return false;
		}
		copyLibraries();
		copyProjectFile();
		if( importKeystore )
		{
			copyKeystore();
		}
		StringBuilder content = new StringBuilder();
		createContent( content );
		try
		{
			Files.writeString( new File( webInf, "web.xml" ).toPath(), content, StandardCharsets.UTF_8 );
		}
		catch( IOException e )
		{
			UISupport.showErrorMessage( "Could not write web.xml: " + e.getMessage() );
			return false;
		}
		return true;
	}

	/**
	 * Makes the folders (WEB-INF, WEB-INF/lib, WEB-INF/soapui); false when the web application's
	 * folder is a file or a folder can not be made.
	 */
	protected boolean createWarFileSystem()
	{
		if( warDir.exists() ? !warDir.isDirectory() : !warDir.mkdirs() )
		{
			return false;
		}
		webInf = new File( warDir, "WEB-INF" );
		libDir = new File( webInf, "lib" );
		soapuiDir = new File( webInf, "soapui" );
		for( File dir : new File[] { webInf, libDir, soapuiDir } )
		{
			if( !dir.mkdirs() && !dir.isDirectory() )
			{
				UISupport.showErrorMessage( "Could not create directory " + dir.getAbsolutePath() );
				return false;
			}
		}
		if( overwriteSoapuiDir )
		{
			clearDir( soapuiDir );
		}
		return true;
	}

	/**
	 * The jars of the program's lib folder, or those of the running program's class path.
	 */
	protected void copyLibraries()
	{
		File homeLib = soapuiHome == null ? null : new File( soapuiHome, "lib" );
		if( homeLib != null && homeLib.isDirectory() )
		{
			JarPackager.copyAllFromTo( homeLib, libDir, file -> file.getName().endsWith( ".jar" ) );
			return;
		}
		for( String entry : System.getProperty( "java.class.path", "" ).split( File.pathSeparator ) )
		{
			File jar = new File( entry );
			if( jar.isFile() && jar.getName().endsWith( ".jar" ) )
			{
				try
				{
					JarPackager.copyFileToDir( jar.getAbsolutePath(), libDir );
				}
				catch( IOException e )
				{
					log.error( "Could not copy the library [" + jar.getAbsolutePath() + "]", e );
				}
			}
		}
	}

	protected void copyProjectFile()
	{
		try
		{
			JarPackager.copyFileToDir( projectFile, soapuiDir );
		}
		catch( IOException e )
		{
			UISupport.showErrorMessage( "Could not copy the project file: " + e.getMessage() );
		}
	}

	private void copyKeystore()
	{
		String keystore = System.getProperty( "javax.net.ssl.keyStore" );
		if( StringUtils.isBlank( keystore ) || !new File( keystore ).isFile() )
		{
			log.warn( "No key store to import" );
			return;
		}
		try
		{
			JarPackager.copyFileToDir( keystore, soapuiDir );
		}
		catch( IOException e )
		{
			UISupport.showErrorMessage( "Could not copy the key store: " + e.getMessage() );
		}
	}

	/**
	 * Writes web.xml: the mock servlet, started with the web application, on every path, with the
	 * project file and the script folder (WEB-INF/scripts) as init parameters.
	 */
	protected void createContent( StringBuilder result )
	{
		result.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
		result.append( "<web-app xmlns=\"https://jakarta.ee/xml/ns/jakartaee\"\n" );
		result.append( "         xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" );
		result.append( "         xsi:schemaLocation=\"https://jakarta.ee/xml/ns/jakartaee https://jakarta.ee/xml/ns/jakartaee/web-app_6_0.xsd\"\n" );
		result.append( "         version=\"6.0\">\n" );
		result.append( "  <display-name>" ).append( escape( warName ) ).append( "</display-name>\n" );
		result.append( "  <servlet>\n" );
		result.append( "    <servlet-name>mockServlet</servlet-name>\n" );
		result.append( "    <servlet-class>" ).append( MOCK_SERVLET_CLASS ).append( "</servlet-class>\n" );
		appendInitParameter( result, "projectFile", "WEB-INF/soapui/" + new File( projectFile ).getName() );
		appendInitParameter( result, "scripts", "WEB-INF/scripts" );
		result.append( "    <load-on-startup>1</load-on-startup>\n" );
		result.append( "  </servlet>\n" );
		result.append( "  <servlet-mapping>\n" );
		result.append( "    <servlet-name>mockServlet</servlet-name>\n" );
		result.append( "    <url-pattern>/*</url-pattern>\n" );
		result.append( "  </servlet-mapping>\n" );
		result.append( "</web-app>\n" );
	}

	private static void appendInitParameter( StringBuilder result, String name, String value )
	{
		result.append( "    <init-param>\n" );
		result.append( "      <param-name>" ).append( name ).append( "</param-name>\n" );
		result.append( "      <param-value>" ).append( escape( value ) ).append( "</param-value>\n" );
		result.append( "    </init-param>\n" );
	}

	private static String escape( String text )
	{
		return text.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
	}

	/**
	 * Deletes what the folder holds, keeping the folder.
	 */
	protected static void clearDir( File dir )
	{
		File[] files = dir.listFiles();
		if( files == null )
		{
			return;
		}
		for( File file : files )
		{
			if( file.isDirectory() )
			{
				clearDir( file );
			}
			if( !file.delete() )
			{
				log.warn( "Could not delete [{}]", file.getAbsolutePath() );
			}
		}
	}
}
