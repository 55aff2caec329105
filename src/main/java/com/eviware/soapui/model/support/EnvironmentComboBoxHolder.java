/*
 * Fills an environment combo box from a project and keeps it current. An inner project listener
 * rebuilds the list when environments are added, removed or renamed, and as a test monitor
 * listener the holder disables the box while load, security or test-case runs are active. The
 * constructor registers both listeners and release removes both, so each holder must be released
 * when its combo box goes away.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.environmentspec.EnvironmentSpecController;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.monitor.TestMonitorListener;
import com.eviware.soapui.security.SecurityTestRunner;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;

import java.util.Collections;
import java.util.Vector;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

public class EnvironmentComboBoxHolder implements TestMonitorListener
{
	@CheckForNull
	private final WsdlProjectPro project;
	@CheckForNull
	private final SBComboBox<String> comboBox;
	private final EnvironmentListUpdater listUpdater;

	/**
	 * project is dereferenced here, so it must not be null despite the field annotation.
	 */
	public EnvironmentComboBoxHolder( WsdlProjectPro project, SBComboBox<String> comboBox )
	{
		this.project = project;
		this.comboBox = comboBox;
		ApplicationEnvironment.getTestMonitor().addTestMonitorListener(this);
		listUpdater = new EnvironmentListUpdater();
		project.addProjectListener( listUpdater );
	}

	@Nullable
	public SBComboBox<String> getComboBox()
	{
		return comboBox;
	}

	/**
	 * Synchronized on this holder, so two rebuilds cannot interleave; the one-argument overload is
	 * not synchronized.
	 */
	public synchronized void updateComboBox()
	{
		if(comboBox == null || project == null)
			return;

		Vector<String> configureAndEvitonments = new Vector<>();
		// "Configure Environments" is always entry 0, followed by the project's environment names
		// in the order getEnvironmentNames returns them.
		configureAndEvitonments.add( "Configure Environments" );
		Collections.addAll(configureAndEvitonments, project.getEnvironmentNames() );

		DefaultComboBoxModel<String> environments = new DefaultComboBoxModel<>(configureAndEvitonments);

		comboBox.setModel( environments );

		Environment environment = getActiveEnvironment();

		// No controller, or an environment with id "Default", shows "No Environment"; any other
		// environment shows its name.
		String environmentName = (environment == null || "Default".equals( environment.getId() )) ? "No Environment" : environment.getName();
		comboBox.setSelectedItem(environmentName);
	}

	private Environment getActiveEnvironment()
	{
		EnvironmentSpecController environmentSpecController = project.getEnvironmentSpecController();
		return environmentSpecController != null ? environmentSpecController.getActiveEnvironment() : null;
	}

	private class EnvironmentListUpdater extends ProjectListenerAdapter
	{
		@Override
		public void environmentRemoved( Environment environment, int index )
		{
			updateComboBox();
		}

		@Override
		public void environmentAdded( Environment environment )
		{
			updateComboBox();
		}

		@Override
		public void environmentRenamed( Environment environment, String oldName, String newName )
		{
			updateComboBox();
		}
	}

	public void updateComboBox( String environmentName )
	{
		if( project == null || comboBox == null )
			return;

		// A blank name or "Default environment" selects "No Environment"; other names go through
		// selectEnvironment.
		if(StringUtils.isBlank( environmentName ) || "Default environment".equals( environmentName))
		{
			comboBox.setSelectedItem( "No Environment" );
		}
		else
		{
			selectEnvironment( environmentName );
		}
	}

	private void selectEnvironment( @Nonnull String environmentName )
	{
		assert project != null;
		assert comboBox != null;
		// Selects the name only if the project still has an environment by that name; otherwise
		// the current selection stays.
		for( String name : project.getEnvironmentNames() )
		{
			if( environmentName.equals( name ) )
			{
				comboBox.setSelectedItem( environmentName );
				break;
			}
		}
	}

	public void release()
	{
		// Undoes both registrations made by the constructor; without it the holder stays attached
		// to the project and to the global test monitor.
		project.removeProjectListener( listUpdater );
		ApplicationEnvironment.getTestMonitor().removeTestMonitorListener(this);
	}

	@Override
	public void loadTestStarted( LoadTestRunner runner )
	{
		comboBox.setEnabled(false);
	}

	@Override
	public void loadTestFinished( LoadTestRunner runner )
	{
		// Re-enabled only once the monitor reports no running tests, so overlapping runs keep the
		// box disabled until the last one ends.
		comboBox.setEnabled(!ApplicationEnvironment.getTestMonitor().hasRunningTests());
	}

	@Override
	public void securityTestStarted( SecurityTestRunner runner )
	{
		comboBox.setEnabled(false);
	}

	@Override
	public void securityTestFinished( SecurityTestRunner runner )
	{
		comboBox.setEnabled(!ApplicationEnvironment.getTestMonitor().hasRunningTests());
	}

	@Override
	public void testCaseStarted( TestCaseRunner runner )
	{
		comboBox.setEnabled(false);
	}

	@Override
	public void testCaseFinished( TestCaseRunner runner )
	{
		comboBox.setEnabled(!ApplicationEnvironment.getTestMonitor().hasRunningTests());
	}

	@Override
	public void mockServiceStarted( MockRunner mockRunner )
	{
		// not used
	}

	@Override
	public void mockServiceStopped( MockRunner mockRunner )
	{
		// not used
	}

	@Override
	public void projectStarted( ProjectRunner projectRunner )
	{
		// not used

	}

	@Override
	public void projectFinished( ProjectRunner projectRunner )
	{
		// not used

	}

	@Override
	public void testSuiteStarted( TestSuiteRunner testSuiteRunner )
	{
		// not used

	}

	@Override
	public void testSuiteFinished( TestSuiteRunner testSuiteRunner )
	{
		// not used

	}
}
