/*
 * Declares a project's contents and lifecycle: indexed and by-name access to interfaces, test
 * suites and virtual services, listener registration, saving and release, and its environments,
 * one of which is active. EnvironmentUtils treats a null or DefaultEnvironment active environment
 * as no environment selected.
 */
package com.eviware.soapui.model.project;

import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.workspace.Workspace;

import java.io.IOException;
import java.util.List;

/**
 * A project: its interfaces, test suites, virtual services and environments, kept in one file
 * or folder.
 */
public interface Project extends TestModelItem
{
	Workspace getWorkspace();

	String getPath();

	boolean isOpen();

	boolean isDisabled();

	/**
	 * Returns a status rather than a boolean; I/O failures come out as IOException.
	 */
	SaveStatus save() throws IOException;

	void release();

	int getInterfaceCount();

	Interface getInterfaceAt( int index );

	/**
	 * EnvironmentUtils.applyServiceAuthProfile looks up an environment service's interface by this
	 * name and does nothing when it returns null.
	 */
	Interface getInterfaceByName( String interfaceName );

	List<Interface<? extends Operation>> getInterfaceList();

	int getTestSuiteCount();

	TestSuite getTestSuiteAt( int index );

	TestSuite getTestSuiteByName( String testSuiteName );

	List<? extends TestSuite> getTestSuiteList();

	int getIndexOfTestSuite( TestSuite testSuite );

	int getMockServiceCount();

	MockService getMockServiceAt( int index );

	MockService getMockServiceByName( String mockServiceName );

	List<? extends MockService> getMockServiceList();

	List<LoadTestModelItem> getLoadUITestList();

	void addProjectListener( ProjectListener listener );

	void removeProjectListener( ProjectListener listener );

	void addMockServiceLifecycleListener( MockServiceLifecycleListener listener );

	void removeMockServiceLifecycleListener( MockServiceLifecycleListener listener );

	AuthRepository getAuthRepository();

	/**
	 * May be null; EnvironmentUtils checks for that, and for the default environment, before
	 * looking up services.
	 */
	Environment getActiveEnvironment();

	void setActiveEnvironment( Environment environment );

	String getActiveEnvironmentName();

	/**
	 * The version of the program that created the project; null for projects created by versions
	 * that did not record it.
	 */
	String getCreated();

	Environment getEnvironmentByName( String name );

	/**
	 * EnvironmentUtils matches ids against this list when logging a newly created environment.
	 */
	List<Environment> getEnvironmentList();

	String getResourceRoot();

	boolean isEnvironmentMode();
}
