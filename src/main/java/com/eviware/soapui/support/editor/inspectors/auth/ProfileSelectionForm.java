package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.support.UISupport;

import javax.swing.Icon;

/**
 * The authorization profile selection of a request's auth inspector. Holds the icon the
 * inspector shows while an authorization profile is in use.
 */
public class ProfileSelectionForm {

    public static final Icon AUTH_ENABLED_ICON = UISupport.createImageIcon("/auth_enabled.svg");

    private ProfileSelectionForm() {
    }
}
