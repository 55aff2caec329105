/*
 * Gives each project listener callback an empty body. A subclass then overrides only the
 * interface, test suite, load, save or environment events it needs.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.testsuite.TestSuite;

/**
 * A project listener that does nothing; subclasses override what they need.
 */
public class ProjectListenerAdapter implements ProjectListener
{
	@Override
	public void interfaceAdded( Interface iface )
	{
	}

	@Override
	public void interfaceRemoved( Interface iface )
	{
	}

	@Override
	public void interfaceUpdated( Interface iface )
	{
	}

	@Override
	public void testSuiteAdded( TestSuite testSuite )
	{
	}

	@Override
	public void testSuiteRemoved( TestSuite testSuite )
	{
	}

	/**
	 * The index and offset of a moved suite are dropped here, so a subclass that tracks suite
	 * order must override this method.
	 */
	@Override
	public void testSuiteMoved( TestSuite testSuite, int index, int offset )
	{
	}

	/**
	 * Load and save do nothing by default, so state that must be read after loading or written
	 * before saving needs an override.
	 */
	@Override
	public void afterLoad( Project project )
	{
	}

	@Override
	public void beforeSave( Project project )
	{
	}

	@Override
	public void environmentAdded( Environment environment )
	{
	}

	@Override
	public void environmentRemoved( Environment environment, int index )
	{
	}

	@Override
	public void environmentSwitched( Environment environment )
	{
	}

	@Override
	public void environmentRenamed( Environment environment, String oldName, String newName )
	{
	}

	@Override
	public void environmentsReordered()
	{
	}
}
