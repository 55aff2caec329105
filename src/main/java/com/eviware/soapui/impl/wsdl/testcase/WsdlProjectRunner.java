/*
 * Drives a project run on top of AbstractTestRunner. internalRun takes the project's run listeners
 * once, sends beforeRun, then walks the suites in list order, skipping disabled ones. For each
 * suite it sends beforeTestSuite, runs a WsdlTestSuiteRunner on this same thread over the runner's
 * shared properties, records it and sends afterTestSuite. It checks isRunning before each suite,
 * so a cancel or failure only takes effect between suites. internalFinally sends afterRun to the
 * listener array that internalRun captured.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the enabled test suites of a project one after another, telling the project's run
 * listeners about the run and each suite. The project fails when one of its suites fails.
 */
public class WsdlProjectRunner extends AbstractTestRunner implements ProjectRunner
{
	private final WsdlProject project;
	private final boolean synchronizeTestSuite;
	private final ProjectContext runContext = new ProjectContext();
	/**
	 * Synchronized because an asynchronous run adds to it on a pool thread while other threads may
	 * read it; getResults hands out a copy.
	 */
	private final List<TestSuiteRunner> results = Collections.synchronizedList( new ArrayList<TestSuiteRunner>() );
	/**
	 * Set when internalRun starts and kept so that afterRun reaches the same listeners that got
	 * beforeRun; null until then.
	 */
	private ProjectRunListener[] listeners;

	/**
	 * With synchronizeTestSuite the test cases of each suite run one after another, whatever the
	 * suite's run type.
	 */
	public WsdlProjectRunner( WsdlProject project, StringToObjectMap properties, boolean synchronizeTestSuite )
	{
		super( properties );
		this.project = project;
		this.synchronizeTestSuite = synchronizeTestSuite;
	}

	public WsdlProject getProject()
	{
		return project;
	}

	public WsdlProject getTestRunnable()
	{
		return project;
	}

	public ProjectRunContext getRunContext()
	{
		return runContext;
	}

	public List<TestSuiteRunner> getResults()
	{
		return new ArrayList<TestSuiteRunner>( results );
	}

	@Override
	protected void internalRun()
	{
		listeners = project.getProjectRunListeners();
		for( ProjectRunListener listener : listeners )
		{
			listener.beforeRun( this, runContext );
		}
		for( WsdlTestSuite testSuite : project.getTestSuiteList() )
		{
			if( !isRunning() )
			{
				break;
			}
			if( testSuite.isDisabled() )
			{
				continue;
			}
			for( ProjectRunListener listener : listeners )
			{
				listener.beforeTestSuite( this, runContext, testSuite );
			}
			WsdlTestSuiteRunner testSuiteRunner = new WsdlTestSuiteRunner( testSuite, getProperties(), synchronizeTestSuite );
			// start(false) runs the suite to its end on this thread, so suites never overlap and
			// getStatus below is the suite's final status.
			testSuiteRunner.start( false );
			results.add( testSuiteRunner );
			for( ProjectRunListener listener : listeners )
			{
				listener.afterTestSuite( this, runContext, testSuiteRunner );
			}
			// The isRunning guard keeps a CANCELED project from being turned into FAILED. Once
			// FAILED is set, isRunning is false, so the loop stops before the next suite: a
			// project of suites A, B and C whose suite A fails never runs B or C.
			if( testSuiteRunner.getStatus() == TestRunner.Status.FAILED && isRunning() )
			{
				setStatus( Status.FAILED );
			}
		}
	}

	@Override
	protected void internalFinally()
	{
		// Null when internalRun threw before the listeners were fetched; then no afterRun is sent.
		if( listeners != null )
		{
			for( ProjectRunListener listener : listeners )
			{
				listener.afterRun( this, runContext );
			}
		}
	}

	/**
	 * The run's properties, shared with the suites of the project.
	 */
	private class ProjectContext extends RunContext implements ProjectRunContext
	{
		public Project getProject()
		{
			return project;
		}

		public ProjectRunner getTestRunner()
		{
			return WsdlProjectRunner.this;
		}

		public ModelItem getModelItem()
		{
			return project;
		}
	}
}
