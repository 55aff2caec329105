/*
 * Maps the TestComplete.IntegrationManager interface onto a COM automation object through the
 * Jacob library. The wrapped Dispatch is handed to the ActiveXComponent superclass, and each
 * method calls one COM method or property by its name. Calls with one argument pass the Java value
 * straight to invoke. Calls with several arguments first wrap each one in a Variant and pass them
 * as an array in declared order. Results come back as Variants and are turned into booleans,
 * strings or Dispatch handles. The handles for projects, test suites and routine and test
 * enumerations are wrapped in the matching Impl classes, so callers keep working through the
 * TestComplete interfaces.
 */
package com.eviware.soapui.testcomplete.Impl;

import com.eviware.soapui.testcomplete.TestComplete;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class TestCompleteIntegrationManagerImpl extends ActiveXComponent implements TestComplete.IntegrationManager
{
	public TestCompleteIntegrationManagerImpl( Dispatch integrationManagerDispatch )
	{
		super( integrationManagerDispatch );
	}

	public boolean openProjectSuite( String fileName )
	{
		Variant result = invoke( "OpenProjectSuite", fileName );
		return result.getBoolean();
	}

	public boolean closeProjectSuite()
	{
		Variant result = invoke( "CloseProjectSuite" );
		return result.getBoolean();
	}

	public boolean isProjectSuiteOpened()
	{
		Variant result = invoke( "IsProjectSuiteOpened" );
		return result.getBoolean();
	}

	public String getProjectSuiteFileName()
	{
		return getPropertyAsString( "ProjectSuiteFileName" );
	}

	public void runProjectSuite()
	{
		// The returned Variant is discarded, so this method reports nothing back to the caller, as
		// with the other void run and control methods here.
		invoke( "RunProjectSuite" );
	}

	public void stop()
	{
		invoke( "Stop" );
	}

	public void halt( String ErrorString )
	{
		invoke( "Halt", ErrorString );
	}

	public boolean isRunning()
	{
		Variant result = invoke( "IsRunning" );
		return result.getBoolean();
	}

	public boolean isRecording()
	{
		Variant result = invoke( "IsRecording" );
		return result.getBoolean();
	}

	public Dispatch getObjectByName( String ObjectName )
	{
		Variant result = invoke( "GetObjectByName", ObjectName );
		return result.getDispatch();
	}

	public TestComplete.IntegrationResultDescription getLastResultDescription()
	{
		Variant result = invoke( "GetLastResultDescription" );
		return new IntegrationResultDescriptionImpl( result.getDispatch() );
	}

	public void runProject( String ProjectName )
	{
		invoke( "RunProject", ProjectName );
	}

	public void runProjectItem( String ProjectName, String ProjectItemName )
	{
		Variant varProjectName = new Variant( ProjectName );
		Variant varProjectItemName = new Variant( ProjectItemName );
		// The array order must match the COM method's parameter order: project name first, then
		// item name.
		invoke( "RunProjectItem", new Variant[] { varProjectName, varProjectItemName } );

	}

	public void runRoutine( String ProjectName, String UnitName, String RoutineName )
	{
		Variant varProjectName = new Variant( ProjectName );
		Variant varUnitName = new Variant( UnitName );
		Variant varRoutineName = new Variant( RoutineName );

		invoke( "RunRoutine", new Variant[] { varProjectName, varUnitName, varRoutineName } );
	}

	public void runRoutineEx( String ProjectName, String UnitName, String RoutineName, Variant Parameters )
	{
		Variant varProjectName = new Variant( ProjectName );
		Variant varUnitName = new Variant( UnitName );
		Variant varRoutineName = new Variant( RoutineName );

		// Parameters is passed through as an existing Variant, unlike the three names, so the
		// caller builds whatever value the routine expects.
		invoke( "RunRoutineEx", new Variant[] { varProjectName, varUnitName, varRoutineName, Parameters } );
	}

	public Variant getRoutineResult()
	{
		// RoutineResult is read as a COM property rather than called, and the raw Variant is
		// returned without conversion.
		return getProperty( "RoutineResult" );
	}

	public void runProjectTestItem( String ProjectName, String ProjectTestItemName )
	{
		Variant varProjectName = new Variant( ProjectName );
		Variant varProjectTestItemName = new Variant( ProjectTestItemName );
		invoke( "RunProjectTestItem", new Variant[] { varProjectName, varProjectTestItemName } );
	}

	public TestComplete.ProjectIntegration getProject( String ProjectName )
	{
		// Project is called through Dispatch.callN with the name in an Object array, and the
		// returned Dispatch handle is wrapped so the caller gets a
		// TestComplete.ProjectIntegration.
		Variant result = Dispatch.callN( this, "Project", new Object[] { ProjectName } );
		return new ProjectIntegrationImpl( result.getDispatch() );
	}

	public TestComplete.ProjectSuiteTests getTestSuite( String ProjectName )
	{
		Variant result = Dispatch.callN( this, "TestSuite", new Object[] { ProjectName } );
		return new ProjectSuiteTestsImpl( result.getDispatch() );
	}

	public TestComplete.EnumScriptRoutine getProjectRoutinesIterator( String ProjectName )
	{
		Variant result = Dispatch.callN( this, "ProjectRoutinesIterator", new Object[] { ProjectName } );
		return new EnumScriptRoutineImpl( result.getDispatch() );
	}

	public void runTestByName( String ProjectName, String TestName )
	{
		Variant varProjectName = new Variant( ProjectName );
		Variant varTestName = new Variant( TestName );
		invoke( "RunTestByName", new Variant[] { varProjectName, varTestName } );
	}

	public TestComplete.EnumTest getTestsIterator()
	{
		// TestsIterator is a property, and its Dispatch is wrapped in EnumTestImpl, which
		// TestCompleteProject.loadProjectTests walks with hasNext and next.
		Variant result = getProperty( "TestsIterator" );
		return new EnumTestImpl( result.getDispatch() );
	}

	public void runTestByMoniker( String TestMoniker )
	{
		invoke( "RunTestByMoniker", TestMoniker );
	}

	public void exportResults( String FileName, boolean ExportVisualizerImages )
	{
		Variant varFileName = new Variant( FileName );
		Variant varExportVisualizerImages = new Variant( ExportVisualizerImages );
		invoke( "ExportResults", new Variant[] { varFileName, varExportVisualizerImages } );
	}
}
