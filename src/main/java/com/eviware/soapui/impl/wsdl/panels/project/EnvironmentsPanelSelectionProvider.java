package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.model.environment.EnvironmentImpl;

import java.util.List;

import org.jdesktop.swingx.JXList;

/**
 * What the environment actions read from the environments panel: the list and its selection.
 */
public interface EnvironmentsPanelSelectionProvider
{
	EnvironmentImpl getEnvironmentImpl();

	String getSelectedEnvironmentRealName();

	String getSelectedEnvironment();

	JXList getEnvironmentList();

	void updateList( int selectedIndex );

	/**
	 * The labels of all selected rows, with the " (active)" suffix where it is shown.
	 */
	List<String> getSelectedEnvironments();

	/**
	 * The names of all selected environments, without the " (active)" suffix.
	 */
	List<String> getSelectedEnvironmentsRealName();
}
