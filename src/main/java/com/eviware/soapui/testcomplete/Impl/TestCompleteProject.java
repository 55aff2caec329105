/*
 * Collects the unit routines and keyword tests that a TestComplete integration manager reports for
 * one named project. loadProjectTests must run first, and only while a project suite is open. It
 * clears both collections, walks the manager's test iterator, keeps tests whose category holds the
 * project name between pipe separators, and files each one by its type. The getters then return
 * new lists built from that state.
 */
package com.eviware.soapui.testcomplete.Impl;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.eviware.soapui.testcomplete.TestComplete;
import com.eviware.soapui.testcomplete.TestCompleteIntegrationException;

import java.util.List;

public class TestCompleteProject
{
	private static final MessageSupport messages = MessageSupport.getMessages( TestCompleteProject.class );

	private final String projectName;
	private StringList keywordTestNames;
	/**
	 * Maps each unit name to the routine names found under it, and is filled only by
	 * loadProjectTests.
	 */
	private StringToStringsMap unitsWithRoutines;

	public TestCompleteProject( String projectName )
	{
		this.projectName = projectName;
		this.keywordTestNames = new StringList();
		this.unitsWithRoutines = new StringToStringsMap();
	}

	public List<String> getUnitNames()
	{
		return new StringList( unitsWithRoutines.getKeys() );
	}

	public List<String> getRoutineNames( String unitName )
	{
		return new StringList( unitsWithRoutines.get( unitName ) );
	}

	public List<String> getKeywordTestNames()
	{
		return new StringList( keywordTestNames );
	}

	private String extractUnitName( String testCategory ) throws TestCompleteIntegrationException
	{
		// The unit is whatever follows the last pipe, so the category "|Suite|Proj|Unit1" gives
		// "Unit1".
		int separatorPos = testCategory.lastIndexOf( "|" );
		if( separatorPos == -1 )
			throw new TestCompleteIntegrationException(
					messages.get( "TestCompleteProjectSuite.Error.InvalidTestCategory" ) );
		return testCategory.substring( separatorPos + 1 );
	}

	public void loadProjectTests( TestComplete.IntegrationManager integrationManager )
			throws TestCompleteIntegrationException
	{
		if( !integrationManager.isProjectSuiteOpened() )
			throw new TestCompleteIntegrationException(
					messages.get( "TestCompleteProjectSuite.Error.ProjectSuiteNotOpened" ) );

		// Clearing first makes a repeated load replace the earlier results instead of adding to
		// them.
		keywordTestNames.clear();
		unitsWithRoutines.clear();

		// The surrounding pipes make the match whole-segment: project "Proj" matches "|S|Proj|U"
		// but not "|S|Proj2|U".
		String projectCategory = "|" + this.projectName + "|";

		TestComplete.EnumTest testsIterator = integrationManager.getTestsIterator();
		while( testsIterator.hasNext() )
		{
			TestComplete.TestDescription testDescription = testsIterator.next();
			String testCategory = testDescription.getCategory();
			if( !testCategory.contains( projectCategory ) )
				continue;

			String testName = testDescription.getName();
			String testType = testDescription.getType();

			// test types are identified by the GUID of a unit routine or a keyword test
			switch( testType )
			{
			case "{5FC128EC-DD83-46CD-A509-76AD19EA2A02}":
				try
				{
					String unitName = extractUnitName( testCategory );
					unitsWithRoutines.add( unitName, testName );
				}
				catch( TestCompleteIntegrationException tce )
				{
					// routines with a malformed category are skipped
				}
				break;
			case "{DAA206BF-9846-4A5F-ADE6-F7874BB5B6C4}":
				keywordTestNames.add( testName );
				break;
			default:
				break;
			}
		}
	}
}
