package com.eviware.soapui.reporting.support;

import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTemplateConfig;
import com.eviware.soapui.config.ReportTemplateDocumentConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import com.welvitro.ready.core.ReadyApiPaths;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.xmlbeans.XmlException;

/**
 * One JasperReports report template: its settings (name, type, level, scope, data source and the
 * names of the subreports it uses) and its .jrxml text, kept in a ReportTemplateConfig, plus the
 * file it was read from. The settings are bound bean properties, so forms can edit them.
 */
public class ReportTemplate
{
	/**
	 * Old report names (keys) and the names the reports carry now (values).
	 */
	private static final String RENAMED_REPORTS_RESOURCE = "/com/eviware/soapui/reporting/support/renamed-reports.properties";
	private static Properties renamedReports;

	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );
	private ReportTemplateConfig config;
	private String path;

	/**
	 * An empty template in a config of its own.
	 */
	public ReportTemplate()
	{
		this( ReportTemplateConfig.Factory.newInstance() );
	}

	/**
	 * The template stored in a report's "-config.xml" file.
	 */
	public ReportTemplate( File configFile ) throws XmlException, IOException
	{
		this( ReportTemplateDocumentConfig.Factory.parse( configFile ).getReportTemplate() );
	}

	/**
	 * A copy of the other template's settings, text and path in a config of its own.
	 */
	public ReportTemplate( ReportTemplate template )
	{
		this( ( ReportTemplateConfig )template.getConfig().copy() );
		this.path = template.getPath();
	}

	/**
	 * Works on the given config, so changes are stored where the config lives.
	 */
	public ReportTemplate( ReportTemplateConfig config )
	{
		this.config = config == null ? ReportTemplateConfig.Factory.newInstance() : config;
	}

	public ReportTemplateConfig getConfig()
	{
		return config;
	}

	/**
	 * Points the template at another config (for example the copy a project stores), keeping its
	 * path and listeners.
	 */
	public void setConfig( ReportTemplateConfig config )
	{
		this.config = config;
	}

	public String getName()
	{
		return config.getName();
	}

	public void setName( String name )
	{
		String old = getName();
		config.setName( name );
		propertyChangeSupport.firePropertyChange( "name", old, name );
	}

	public String getDescription()
	{
		return config.getDescription();
	}

	public void setDescription( String description )
	{
		String old = getDescription();
		config.setDescription( description );
		propertyChangeSupport.firePropertyChange( "description", old, description );
	}

	public String getDataSource()
	{
		return config.getDataSource();
	}

	/**
	 * A null data source removes it from the config.
	 */
	public void setDataSource( String dataSource )
	{
		String old = getDataSource();
		if( dataSource == null )
		{
			if( config.isSetDataSource() )
				config.unsetDataSource();
		}
		else
		{
			config.setDataSource( dataSource );
		}
		propertyChangeSupport.firePropertyChange( "dataSource", old, dataSource );
	}

	public ReportTypeConfig.Enum getReportType()
	{
		return config.getReportType();
	}

	public void setReportType( ReportTypeConfig.Enum reportType )
	{
		ReportTypeConfig.Enum old = getReportType();
		config.setReportType( reportType );
		propertyChangeSupport.firePropertyChange( "reportType", old, reportType );
	}

	public ReportLevelTypesConfig.Enum getReportLevel()
	{
		return config.getReportLevel();
	}

	public void setReportLevel( ReportLevelTypesConfig.Enum reportLevel )
	{
		ReportLevelTypesConfig.Enum old = getReportLevel();
		config.setReportLevel( reportLevel );
		propertyChangeSupport.firePropertyChange( "reportLevel", old, reportLevel );
	}

	public ScopeTypeConfig.Enum getScope()
	{
		return config.getScope();
	}

	public void setScope( ScopeTypeConfig.Enum scope )
	{
		ScopeTypeConfig.Enum old = getScope();
		config.setScope( scope );
		propertyChangeSupport.firePropertyChange( "scope", old, scope );
	}

	/**
	 * The .jrxml text of the report.
	 */
	public String getData()
	{
		return config.getData();
	}

	/**
	 * A null text removes it from the config; a report's config file is written without it.
	 */
	public void setData( String data )
	{
		String old = getData();
		if( data == null )
		{
			if( config.isSetData() )
				config.unsetData();
		}
		else
		{
			config.setData( data );
		}
		propertyChangeSupport.firePropertyChange( "data", old, data );
	}

	/**
	 * The names of the subreports this report uses, in a list backed by the config.
	 */
	public List<String> getSubreportsList()
	{
		return config.getSubreportsList();
	}

	public void addSubreports( String subreportName )
	{
		config.addSubreports( subreportName );
		propertyChangeSupport.firePropertyChange( "subreports", null, subreportName );
	}

	/**
	 * The .jrxml file the template was read from or is saved to; null for a template that only
	 * lives in a project file.
	 */
	public String getPath()
	{
		return path;
	}

	public void setPath( String path )
	{
		String old = this.path;
		this.path = path;
		propertyChangeSupport.firePropertyChange( "path", old, path );
	}

	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.addPropertyChangeListener( listener );
	}

	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.removePropertyChangeListener( listener );
	}

	public void addPropertyChangeListener( String propertyName, PropertyChangeListener listener )
	{
		propertyChangeSupport.addPropertyChangeListener( propertyName, listener );
	}

	public void removePropertyChangeListener( String propertyName, PropertyChangeListener listener )
	{
		propertyChangeSupport.removePropertyChangeListener( propertyName, listener );
	}

	@Override
	public String toString()
	{
		return getName();
	}

	/**
	 * The names of the main reports the program ships: the .jrxml files in the type folders of
	 * &lt;home&gt;/reports/reports, named by their "-config.xml" file where it has a name, and the
	 * names that renamed reports carry now.
	 */
	public static List<String> getNewReportNames()
	{
		List<String> names = new ArrayList<>();
		File[] typeFolders = ReadyApiPaths.relativeToReadyApiHomeDir( "reports", "reports" ).toFile().listFiles(
				File::isDirectory );
		if( typeFolders != null )
		{
			for( File typeFolder : typeFolders )
			{
				File[] reportFiles = typeFolder.listFiles( ( dir, name ) -> name.endsWith( ".jrxml" ) );
				if( reportFiles == null )
					continue;
				for( File reportFile : reportFiles )
				{
					String name = reportNameOf( reportFile );
					if( !names.contains( name ) )
						names.add( name );
				}
			}
		}

		Properties renames = getRenamedReports();
		for( String oldName : renames.stringPropertyNames() )
		{
			String newName = renames.getProperty( oldName ).trim();
			if( !names.contains( newName ) )
				names.add( newName );
		}
		return names;
	}

	private static String reportNameOf( File reportFile )
	{
		String fileName = reportFile.getName();
		String baseName = fileName.substring( 0, fileName.length() - ".jrxml".length() );
		File configFile = new File( reportFile.getParentFile(), baseName + "-config.xml" );
		if( configFile.exists() )
		{
			try
			{
				String name = new ReportTemplate( configFile ).getName();
				if( name != null && !name.isBlank() )
					return name;
			}
			catch( XmlException | IOException e )
			{
				org.apache.logging.log4j.LogManager.getLogger( ReportTemplate.class ).warn(
						"Could not read report config [" + configFile + "]: " + e.getMessage() );
			}
		}
		return baseName;
	}

	/**
	 * The current name of a report that was known under an older name (looked up ignoring case);
	 * a name that was never renamed is returned as it is.
	 */
	public static String getNewReportName( String oldName )
	{
		if( oldName == null )
			return null;

		Properties renames = getRenamedReports();
		for( String key : renames.stringPropertyNames() )
		{
			if( key.equalsIgnoreCase( oldName.trim() ) )
				return renames.getProperty( key );
		}
		return oldName;
	}

	private static synchronized Properties getRenamedReports()
	{
		if( renamedReports == null )
		{
			Properties properties = new Properties();
			try( InputStream in = ReportTemplate.class.getResourceAsStream( RENAMED_REPORTS_RESOURCE ) )
			{
				if( in != null )
					properties.load( in );
			}
			catch( IOException e )
			{
				org.apache.logging.log4j.LogManager.getLogger( ReportTemplate.class ).error(
						"Could not read " + RENAMED_REPORTS_RESOURCE, e );
			}
			renamedReports = properties;
		}
		return renamedReports;
	}
}
