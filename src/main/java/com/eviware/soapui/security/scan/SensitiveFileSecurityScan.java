package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.ui.SensitiveFileSecurityScanConfigPanel;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Probes a REST service for files that should never be served: for each file in the scan's list
 * a request is sent to the service's base path plus the file path, and the response status tells
 * whether the file is exposed. The list is saved as "file" and "description" elements of the
 * scan config; a new scan starts with commonly exposed files.
 */
public class SensitiveFileSecurityScan extends AbstractSecurityScan
{
	public static final String TYPE = "SensitiveFileSecurityScan";
	private static final String FILE_ELEMENT = "file";
	private static final String DESCRIPTION_ELEMENT = "description";

	private static final String[][] DEFAULT_FILES = {
			{ "/.git/config", "Git repository configuration; exposes the source history" },
			{ "/.env", "Environment file, often holding credentials and keys" },
			{ "/WEB-INF/web.xml", "Java web application deployment descriptor" },
			{ "/.htaccess", "Apache per-directory configuration" },
			{ "/.DS_Store", "macOS folder metadata listing the directory's files" },
			{ "/server-status", "Apache server status page" },
			{ "/phpinfo.php", "PHP configuration dump" },
			{ "/backup.sql", "Database dump" } };

	/**
	 * A file to probe for: its path relative to the service and what exposing it means.
	 */
	public record SensitiveFile( String name, String description )
	{
	}

	private List<SensitiveFile> sensitiveFiles;

	public SensitiveFileSecurityScan( TestStep testStep, SecurityScanConfig config, ModelItem parent, String icon )
	{
		super( testStep, config, parent, icon );
		sensitiveFiles = readSensitiveFiles( config );
		if( config.getConfig() == null )
			saveSensitiveFiles();
	}

	private static List<SensitiveFile> readSensitiveFiles( SecurityScanConfig config )
	{
		List<SensitiveFile> files = new ArrayList<SensitiveFile>();
		if( config.getConfig() == null )
		{
			for( String[] file : DEFAULT_FILES )
				files.add( new SensitiveFile( file[0], file[1] ) );
			return files;
		}

		XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader( config.getConfig() );
		String[] names = reader.readStrings( FILE_ELEMENT );
		String[] descriptions = reader.readStrings( DESCRIPTION_ELEMENT );
		for( int i = 0; names != null && i < names.length; i++ )
		{
			String description = descriptions != null && i < descriptions.length ? descriptions[i] : "";
			files.add( new SensitiveFile( names[i], description ) );
		}
		return files;
	}

	private void saveSensitiveFiles()
	{
		String[] names = new String[sensitiveFiles.size()];
		String[] descriptions = new String[sensitiveFiles.size()];
		for( int i = 0; i < names.length; i++ )
		{
			names[i] = sensitiveFiles.get( i ).name();
			descriptions[i] = sensitiveFiles.get( i ).description() == null ? "" : sensitiveFiles.get( i ).description();
		}
		getConfig().setConfig( new XmlObjectConfigurationBuilder().add( FILE_ELEMENT, names )
				.add( DESCRIPTION_ELEMENT, descriptions ).finish() );
	}

	public List<SensitiveFile> getSensitiveFiles()
	{
		return new ArrayList<SensitiveFile>( sensitiveFiles );
	}

	public void setSensitiveFiles( List<SensitiveFile> files )
	{
		List<SensitiveFile> old = sensitiveFiles;
		sensitiveFiles = new ArrayList<SensitiveFile>( files );
		saveSensitiveFiles();
		notifyPropertyChanged( "sensitiveFiles", old, getSensitiveFiles() );
	}

	/**
	 * The paths to request: each file appended to the base path, with exactly one '/' between.
	 */
	public List<String> getScanPaths( String basePath )
	{
		String base = basePath == null ? "" : basePath;
		while( base.endsWith( "/" ) )
			base = base.substring( 0, base.length() - 1 );

		List<String> paths = new ArrayList<String>();
		for( SensitiveFile file : sensitiveFiles )
		{
			String name = file.name().trim();
			paths.add( base + ( name.startsWith( "/" ) ? name : "/" + name ) );
		}
		return paths;
	}

	public String getScanTypeDescription()
	{
		return "Requests files that are commonly left readable on web servers, such as version control data, "
				+ "environment files and configuration, to check that the service does not expose them.";
	}

	public boolean isConfigurable()
	{
		return true;
	}

	/**
	 * Each file is probed with one request of its own, not by changing the step's parameters.
	 */
	public boolean isSingleRequestScan()
	{
		return true;
	}

	public JComponent getComponent()
	{
		return new SensitiveFileSecurityScanConfigPanel( this );
	}

	/**
	 * The scan has no settings beyond its file list.
	 */
	public JComponent getAdvancedSettingsPanel()
	{
		return null;
	}
}
