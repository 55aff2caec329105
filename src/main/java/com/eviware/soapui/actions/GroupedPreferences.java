package com.eviware.soapui.actions;

/**
 * A preferences page listed under a named group.
 */
public interface GroupedPreferences extends Prefs {

    String getGroup();
}
