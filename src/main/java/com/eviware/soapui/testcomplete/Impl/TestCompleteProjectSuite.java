package com.eviware.soapui.testcomplete.Impl;

import com.eviware.soapui.testcomplete.TestComplete;
import com.eviware.soapui.testcomplete.TestCompleteIntegrationException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The projects of the open project suite with their tests. The project names are read off the
 * test categories ("|Suite|Project|..."), in the order the tests come.
 */
public class TestCompleteProjectSuite
{
	private final Map<String, TestCompleteProject> projects = new LinkedHashMap<>();

	/**
	 * Reads the projects again, replacing what was loaded before.
	 */
	public void loadProjects( TestComplete.IntegrationManager integrationManager ) throws TestCompleteIntegrationException
	{
		List<String> names = new ArrayList<>();
		TestComplete.EnumTest tests = integrationManager.getTestsIterator();
		while( tests.hasNext() )
		{
			String[] segments = tests.next().getCategory().split( "\\|" );
			// "|Suite|Project|Unit" splits to "", "Suite", "Project", "Unit".
			if( segments.length > 2 && !segments[2].isEmpty() && !names.contains( segments[2] ) )
			{
				names.add( segments[2] );
			}
		}
		Map<String, TestCompleteProject> loaded = new LinkedHashMap<>();
		for( String name : names )
		{
			TestCompleteProject project = new TestCompleteProject( name );
			project.loadProjectTests( integrationManager );
			loaded.put( name, project );
		}
		projects.clear();
		projects.putAll( loaded );
	}

	public List<String> enumProjectNames()
	{
		return new ArrayList<>( projects.keySet() );
	}

	/**
	 * Null when the suite has no project of that name.
	 */
	public TestCompleteProject getProject( String projectName )
	{
		return projects.get( projectName );
	}
}
