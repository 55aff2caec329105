package com.eviware.soapui.impl.wsdl.project;

import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.RequirementConfig;
import com.eviware.soapui.config.RequirementsConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;

/**
 * The requirements of a project, kept in the project file. Adding or removing a requirement is
 * announced as a REQUIREMENTS_PROPERTY change with the requirement as new or old value.
 * Requirements can be exported to and imported from a CSV file with the columns ID, Name,
 * Description, Status and Details.
 */
public class WsdlProjectRequirements
{
	public static final String REQUIREMENTS_PROPERTY = WsdlProjectRequirements.class.getName() + "@requirements";

	static final String[] CSV_COLUMNS = { "ID", "Name", "Description", "Status", "Details" };

	private final WsdlProjectPro project;
	private final List<WsdlRequirement> requirements = new ArrayList<>();
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );

	public WsdlProjectRequirements( WsdlProjectPro project )
	{
		this.project = project;
		RequirementsConfig config = getRequirementsConfig( false );
		if( config != null )
		{
			for( RequirementConfig requirementConfig : config.getRequirementList() )
			{
				requirements.add( new WsdlRequirement( this, requirementConfig ) );
			}
		}
	}

	public WsdlProjectPro getProject()
	{
		return project;
	}

	public List<WsdlRequirement> getRequirementsList()
	{
		return new ArrayList<>( requirements );
	}

	public int getRequirementCount()
	{
		return requirements.size();
	}

	public WsdlRequirement getRequirementAt( int index )
	{
		return requirements.get( index );
	}

	public int getIndexOfRequirement( WsdlRequirement requirement )
	{
		return requirements.indexOf( requirement );
	}

	public WsdlRequirement getRequirementById( String id )
	{
		for( WsdlRequirement requirement : requirements )
		{
			if( Objects.equals( requirement.getId(), id ) )
			{
				return requirement;
			}
		}
		return null;
	}

	/**
	 * Adds a requirement with the id, named after it, linked to the test case when one is given.
	 */
	public WsdlRequirement addRequirement( String id, WsdlTestCase testCase )
	{
		RequirementConfig config = getRequirementsConfig( true ).addNewRequirement();
		config.setId( id );
		config.setName( id );
		WsdlRequirement requirement = new WsdlRequirement( this, config );
		if( testCase != null )
		{
			requirement.addTestCase( testCase );
		}
		return added( requirement );
	}

	/**
	 * Adds a copy of the requirement, with its texts, test cases and links, under a new id.
	 */
	public WsdlRequirement cloneRequirement( WsdlRequirement requirement, String id )
	{
		RequirementConfig config = getRequirementsConfig( true ).addNewRequirement();
		config.set( requirement.getConfig().copy() );
		config.setId( id );
		return added( new WsdlRequirement( this, config ) );
	}

	public void removeRequirement( WsdlRequirement requirement )
	{
		int index = requirements.indexOf( requirement );
		if( index < 0 )
		{
			return;
		}
		requirements.remove( index );
		getRequirementsConfig( true ).removeRequirement( index );
		propertyChangeSupport.firePropertyChange( REQUIREMENTS_PROPERTY, requirement, null );
	}

	/**
	 * Reads requirements from a CSV file whose first row names the columns (ID, Name, Description,
	 * Status, Details; only ID is needed). A row with a new id adds a requirement, a row with a known
	 * id updates that one's texts. Returns the number of rows read into requirements.
	 */
	public int importRequirements( File file ) throws IOException
	{
		int count = 0;
		try( Reader reader = Files.newBufferedReader( file.toPath(), StandardCharsets.UTF_8 );
				CSVParser parser = CSVFormat.DEFAULT.builder().setHeader().setSkipHeaderRecord( true )
						.setIgnoreHeaderCase( true ).setTrim( true ).build().parse( reader ) )
		{
			if( parser.getHeaderNames().stream().noneMatch( CSV_COLUMNS[0]::equalsIgnoreCase ) )
			{
				throw new IOException( "The file [" + file + "] has no " + CSV_COLUMNS[0] + " column" );
			}
			for( CSVRecord record : parser )
			{
				String id = record.get( CSV_COLUMNS[0] );
				if( id == null || id.isBlank() )
				{
					continue;
				}
				WsdlRequirement requirement = getRequirementById( id );
				if( requirement == null )
				{
					requirement = addRequirement( id, null );
				}
				if( isSet( record, CSV_COLUMNS[1] ) )
				{
					requirement.setName( record.get( CSV_COLUMNS[1] ) );
				}
				if( isSet( record, CSV_COLUMNS[2] ) )
				{
					requirement.setDescription( record.get( CSV_COLUMNS[2] ) );
				}
				if( isSet( record, CSV_COLUMNS[3] ) )
				{
					requirement.setStatus( record.get( CSV_COLUMNS[3] ) );
				}
				if( isSet( record, CSV_COLUMNS[4] ) )
				{
					requirement.setDetails( record.get( CSV_COLUMNS[4] ) );
				}
				count++ ;
			}
		}
		return count;
	}

	/**
	 * Writes all requirements to a CSV file with a header row; returns the number written.
	 */
	public int exportRequirements( File file ) throws IOException
	{
		try( Writer writer = Files.newBufferedWriter( file.toPath(), StandardCharsets.UTF_8 );
				CSVPrinter printer = CSVFormat.DEFAULT.builder().setHeader( CSV_COLUMNS ).build().print( writer ) )
		{
			for( WsdlRequirement requirement : requirements )
			{
				printer.printRecord( requirement.getId(), requirement.getName(), requirement.getDescription(),
						requirement.getStatus(), requirement.getDetails() );
			}
		}
		return requirements.size();
	}

	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.addPropertyChangeListener( listener );
	}

	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.removePropertyChangeListener( listener );
	}

	private WsdlRequirement added( WsdlRequirement requirement )
	{
		requirements.add( requirement );
		propertyChangeSupport.firePropertyChange( REQUIREMENTS_PROPERTY, null, requirement );
		return requirement;
	}

	private static boolean isSet( CSVRecord record, String column )
	{
		return record.isMapped( column ) && record.isSet( column );
	}

	private RequirementsConfig getRequirementsConfig( boolean create )
	{
		ProjectConfig projectConfig = ( ProjectConfig )project.getConfig();
		if( !projectConfig.isSetRequirements() )
		{
			return create ? projectConfig.addNewRequirements() : null;
		}
		return projectConfig.getRequirements();
	}
}
