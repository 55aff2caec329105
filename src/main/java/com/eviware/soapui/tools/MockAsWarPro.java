/*
 * Extends the mock WAR builder with optional copying of scripts. When copyScripts is set,
 * createWarFileSystem creates and clears WEB-INF/scripts and stores it in scriptsDir, and
 * prepareWarFile copies everything under libraryPath into it. Because scriptsDir is set only in
 * createWarFileSystem, that call must come before the copy. copyProjectFile copies the project
 * into soapuiDir; if the project names a script library, it copies that library into
 * projectScripts and saves the project pointing there.
 */
package com.eviware.soapui.tools;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;

import java.io.File;
import java.io.IOException;

public class MockAsWarPro extends MockAsWar
{
	private boolean copyScripts;
	private File scriptsDir;
	private String libraryPath;
	private File projectScriptsDir;

	public MockAsWarPro( String warDir, String tomcatDir, String projectFile, String soapuiDir, boolean overwriteSoapuiDir,
			boolean createWar, boolean autoExport, String projectConfigFileName, boolean copyScripts,
			String libraryPath, boolean importKeystore, WsdlProject proFile )
	{
		super( warDir, tomcatDir, projectFile, soapuiDir, overwriteSoapuiDir, createWar, autoExport, projectConfigFileName,
				importKeystore, proFile );
		this.copyScripts = copyScripts;
		this.libraryPath = libraryPath;
	}

	@Override
	protected boolean prepareWarFile()
	{
		if( !super.prepareWarFile() )
			return false;

		if( copyScripts )
		{
			// With null as the third argument, all files from the library directory are copied
			// into WEB-INF/scripts.
			JarPackager.copyAllFromTo( new File( libraryPath ), scriptsDir, null );
		}

		return true;
	}

	protected void copyProjectFile()
	{
		try
		{
			// The copy, not the source project, is loaded and later saved, so the script-library
			// path is rewritten only inside the WAR.
			File copiedFile = JarPackager.copyFileToDir( projectFile, soapuiDir );
			WsdlProjectPro project = new WsdlProjectPro( copiedFile.getAbsolutePath() );
			String projectScriptLibrary = project.getScriptLibrary();

			if( projectScriptLibrary != null )
			{
				projectScriptsDir = new File( soapuiDir, "projectScripts" );
				// mkdirs returns false when the directory already exists, so exists() separates
				// that case from a real failure.
				if( !projectScriptsDir.mkdirs() && !projectScriptsDir.exists() )
				{
					UISupport.showErrorMessage( "Could not create directory " + projectScriptsDir.getAbsolutePath() );
				}
				clearDir( projectScriptsDir );
				JarPackager.copyAllFromTo( new File( projectScriptLibrary ), projectScriptsDir, null );
				// Rewritten relative to the copied project through the ${projectDir} placeholder,
				// so it points at the projectScripts directory beside the copy.
				project.setScriptLibrary( "${projectDir}\\" + projectScriptsDir.getName() );
				project.save();
			}
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}

	@Override
	protected boolean createWarFileSystem()
	{
		if( !super.createWarFileSystem() )
		{
			UISupport.showErrorMessage( warDir.getName() + " need to be directory!" );
			return false;
		}

		if( copyScripts )
		{
			scriptsDir = new File( webInf, "scripts" );
			// Unlike the project-scripts directory, failing to create this one stops the build by
			// returning false.
			if( !scriptsDir.mkdirs() && !scriptsDir.exists() )
			{
				UISupport.showErrorMessage( "Could not create directory " + scriptsDir.getAbsolutePath() );
				return false;
			}
			clearDir( scriptsDir );
		}
		return true;
	}

	@Override
	protected void createContent( StringBuilder result )
	{
		super.createContent( result );
		if( !copyScripts )
		{
			// Only the first occurrence of "WEB-INF/scripts" is removed from the generated
			// content.
			result.replace( result.indexOf( "WEB-INF/scripts" ), result.indexOf( "WEB-INF/scripts" )
					+ "WEB-INF/scripts".length(), "" );
		}
	}

}
