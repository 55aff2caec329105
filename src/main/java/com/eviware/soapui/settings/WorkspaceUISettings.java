/*
 * Declares the workspace display-type choices and the setting keys that select the type and
 * control tab buttons and tab sizing. Each key is this interface's simple name, "@" and a suffix.
 */
package com.eviware.soapui.settings;

import com.eviware.soapui.settings.Setting.SettingType;

public interface WorkspaceUISettings
{
	String WORKSPACE_TYPE_SINGLE = "Single panel";
	String WORKSPACE_TYPE_TABBED = "Tabbed desktop";
	/**
	 * This refers to the single-panel constant, so the default follows it if that string is ever
	 * changed.
	 */
	String WORKSPACE_TYPE_DEFAULT_VALUE = WORKSPACE_TYPE_SINGLE;


	/**
	 * The offered values are exactly the two constants above, so editing either string changes the
	 * choices and any stored value that must match them.
	 */
	@Setting( name = "Workspace type", description = "sets the way the workspace displays editors", type = SettingType.ENUMERATION,
			values = { WORKSPACE_TYPE_SINGLE, WORKSPACE_TYPE_TABBED } )
	String WORKSPACE_TYPE = WorkspaceUISettings.class.getSimpleName() + "@workspace_type";

	/**
	 * The isGroupStater flag is set only on this key; it and the undock key both default to true.
	 */
	@Setting( name = "Minimize button", description = "Hide 'Minimize' Button", type = SettingType.BOOLEAN, isGroupStater = true, defaultValue = "true" )
	String HIDE_MINIMIZE_BUTTON = WorkspaceUISettings.class.getSimpleName() + "@hide_minimize_button";

	@Setting( name = "Undock button", description = "Hide 'Undock' Button", type = SettingType.BOOLEAN, defaultValue = "true" )
	String HIDE_UNDOCK_BUTTON = WorkspaceUISettings.class.getSimpleName() + "@hide_undock_button";

	@Setting( name = "Tab sizing policy", description = "Keep the same tab size in the selected and unselected state", type = SettingType.BOOLEAN, defaultValue="true" )
	String TAB_SIZE_POLICY = WorkspaceUISettings.class.getSimpleName() + "@tab_size_policy";
}
