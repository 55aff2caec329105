package com.eviware.soapui.impl.wsdl.project;

import com.eviware.soapui.config.RequirementConfig;
import com.eviware.soapui.config.RequirementLinkConfig;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Objects;

/**
 * A requirement of a project: an id, a name, a short description, a status and longer details,
 * the test cases that cover it (kept by test case id) and links to where it is written down.
 * Every change is announced to the property change listeners with the requirement as source.
 */
public class WsdlRequirement
{
	public static final String ID_PROPERTY = "id";
	public static final String NAME_PROPERTY = "name";
	public static final String DESCRIPTION_PROPERTY = "description";
	public static final String STATUS_PROPERTY = "status";
	public static final String DETAILS_PROPERTY = "details";
	public static final String TEST_CASES_PROPERTY = "testCases";
	public static final String LINKS_PROPERTY = "links";

	private final WsdlProjectRequirements requirements;
	private final RequirementConfig config;
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );

	public WsdlRequirement( WsdlProjectRequirements requirements, RequirementConfig config )
	{
		this.requirements = requirements;
		this.config = config;
	}

	public RequirementConfig getConfig()
	{
		return config;
	}

	public String getId()
	{
		return config.getId();
	}

	public void setId( String id )
	{
		String old = getId();
		config.setId( id );
		propertyChangeSupport.firePropertyChange( ID_PROPERTY, old, id );
	}

	public String getName()
	{
		return config.getName();
	}

	public void setName( String name )
	{
		String old = getName();
		config.setName( name );
		propertyChangeSupport.firePropertyChange( NAME_PROPERTY, old, name );
	}

	public String getDescription()
	{
		return config.getDescription();
	}

	public void setDescription( String description )
	{
		String old = getDescription();
		config.setDescription( description );
		propertyChangeSupport.firePropertyChange( DESCRIPTION_PROPERTY, old, description );
	}

	public String getStatus()
	{
		return config.getStatus();
	}

	public void setStatus( String status )
	{
		String old = getStatus();
		config.setStatus( status );
		propertyChangeSupport.firePropertyChange( STATUS_PROPERTY, old, status );
	}

	/**
	 * The longer text of the requirement; empty when none was written.
	 */
	public String getDetails()
	{
		return config.isSetDetails() ? config.getDetails() : "";
	}

	public void setDetails( String details )
	{
		String old = getDetails();
		config.setDetails( details );
		propertyChangeSupport.firePropertyChange( DETAILS_PROPERTY, old, details );
	}

	/* TEST CASES */

	/**
	 * The number of linked test cases, counting links to test cases since removed from the project
	 * until syncTestCases drops them.
	 */
	public int getTestCaseCount()
	{
		return config.sizeOfTestCaseArray();
	}

	/**
	 * The linked test case at the index; null when it has been removed from the project.
	 */
	public WsdlTestCase getTestCaseAt( int index )
	{
		return findTestCase( config.getTestCaseArray( index ) );
	}

	public boolean hasTestCase( WsdlTestCase testCase )
	{
		return testCase != null && config.getTestCaseList().contains( testCase.getId() );
	}

	/**
	 * Links the test case; a test case already linked is not linked twice.
	 */
	public void addTestCase( WsdlTestCase testCase )
	{
		if( testCase == null || hasTestCase( testCase ) )
		{
			return;
		}
		config.addTestCase( testCase.getId() );
		propertyChangeSupport.firePropertyChange( TEST_CASES_PROPERTY, null, testCase );
	}

	/**
	 * Unlinks the test case at the index and returns it; null when it had been removed from the
	 * project.
	 */
	public WsdlTestCase removeTestCaseAt( int index )
	{
		WsdlTestCase testCase = getTestCaseAt( index );
		String testCaseId = config.getTestCaseArray( index );
		config.removeTestCase( index );
		propertyChangeSupport.firePropertyChange( TEST_CASES_PROPERTY, testCaseId, null );
		return testCase;
	}

	/**
	 * Drops the links to test cases no longer in the project.
	 */
	public void syncTestCases()
	{
		boolean removed = false;
		for( int index = config.sizeOfTestCaseArray() - 1; index >= 0; index-- )
		{
			if( findTestCase( config.getTestCaseArray( index ) ) == null )
			{
				config.removeTestCase( index );
				removed = true;
			}
		}
		if( removed )
		{
			propertyChangeSupport.firePropertyChange( TEST_CASES_PROPERTY, null, null );
		}
	}

	private WsdlTestCase findTestCase( String testCaseId )
	{
		for( WsdlTestSuite testSuite : requirements.getProject().getTestSuiteList() )
		{
			for( WsdlTestCase testCase : testSuite.getTestCaseList() )
			{
				if( Objects.equals( testCase.getId(), testCaseId ) )
				{
					return testCase;
				}
			}
		}
		return null;
	}

	/* LINKS */

	public int getLinkCount()
	{
		return config.sizeOfLinkArray();
	}

	public String getLinkAt( int index )
	{
		return config.getLinkArray( index ).getUrl();
	}

	public String getLinkLabelAt( int index )
	{
		return config.getLinkArray( index ).getLabel();
	}

	public void setLinkAt( String url, int index )
	{
		RequirementLinkConfig link = config.getLinkArray( index );
		String old = link.getUrl();
		link.setUrl( url );
		propertyChangeSupport.firePropertyChange( LINKS_PROPERTY, old, url );
	}

	public void setLinkLabelAt( String label, int index )
	{
		RequirementLinkConfig link = config.getLinkArray( index );
		String old = link.getLabel();
		link.setLabel( label );
		propertyChangeSupport.firePropertyChange( LINKS_PROPERTY, old, label );
	}

	public void addLink( String label, String url )
	{
		RequirementLinkConfig link = config.addNewLink();
		link.setLabel( label );
		link.setUrl( url );
		propertyChangeSupport.firePropertyChange( LINKS_PROPERTY, null, url );
	}

	public void removeLinkAt( int index )
	{
		String old = getLinkAt( index );
		config.removeLink( index );
		propertyChangeSupport.firePropertyChange( LINKS_PROPERTY, old, null );
	}

	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.addPropertyChangeListener( listener );
	}

	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.removePropertyChangeListener( listener );
	}
}
