/*
 * Keeps one environment widget in step with project environment events. It is built either with a
 * combo-box holder or with a button, so only one of the two fields is set, and each handler checks
 * for null before using it. List changes rebuild the combo box, and an environment switch both
 * selects the new name and toggles the button.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.support.EnvironmentComboBoxHolder;
import com.eviware.soapui.model.support.ProjectListenerAdapter;

import javax.annotation.CheckForNull;
import javax.swing.JButton;

public class EnvironmentChangeListener extends ProjectListenerAdapter
{
	@CheckForNull
	private WsdlProjectPro project;
	@CheckForNull
	private EnvironmentComboBoxHolder comboBoxHolder;
	private JButton button;

	public EnvironmentChangeListener( WsdlProjectPro project, EnvironmentComboBoxHolder comboBoxHolder )
	{
		this.project = project;
		this.comboBoxHolder = comboBoxHolder;
	}

	public EnvironmentChangeListener( WsdlProjectPro project, JButton button )
	{
		this.project = project;
		this.button = button;
	}

	@Override
	public void environmentAdded( Environment environment )
	{
		if( comboBoxHolder != null )
		{
			// updateComboBox installs a fresh model, so the selected index is saved first and
			// re-applied afterwards to keep the same position selected.
			int selectedIndex = comboBoxHolder.getComboBox().getSelectedIndex();
			comboBoxHolder.updateComboBox();
			comboBoxHolder.getComboBox().setSelectedIndex( selectedIndex );
		}
	}

	@Override
	public void environmentRemoved( Environment environment, int index )
	{
		if( comboBoxHolder != null )
			comboBoxHolder.updateComboBox();
	}

	@Override
	public void environmentRenamed( Environment environment, String oldName, String newName )
	{
		if( comboBoxHolder != null )
		{
			int selectedIndex = comboBoxHolder.getComboBox().getSelectedIndex();
			comboBoxHolder.updateComboBox();
			comboBoxHolder.getComboBox().setSelectedIndex( selectedIndex );
		}
	}

	@Override
	public void environmentsReordered()
	{
		if( comboBoxHolder != null )
		{
			// A reorder moves entries, so the selection is restored by its text rather than by its
			// index.
			String selectedItem = ( String )comboBoxHolder.getComboBox().getSelectedItem();
			comboBoxHolder.updateComboBox();
			comboBoxHolder.getComboBox().setSelectedItem( selectedItem );
		}
	}

	@Override
	public void environmentSwitched( Environment environment )
	{
		if( environment != null && project != null && comboBoxHolder != null )
			comboBoxHolder.updateComboBox( environment.getName() );

		if( button != null )
		{
			// The button is disabled while the project is in environment mode, and enabled
			// otherwise, including when project is null.
			if( project != null && project.isEnvironmentMode() )
			{
				button.setEnabled( false );
			}
			else
			{
				button.setEnabled( true );
			}
		}
	}
}
