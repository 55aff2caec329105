package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.model.environment.EnvironmentImpl;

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
}
