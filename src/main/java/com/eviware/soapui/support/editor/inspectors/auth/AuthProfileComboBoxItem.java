package com.eviware.soapui.support.editor.inspectors.auth;

/**
 * An authorization profile in a combo box: the profile name it stands for and the text shown for
 * it.
 */
public class AuthProfileComboBoxItem {
    private final String name;
    private final String displayName;

    public AuthProfileComboBoxItem(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
