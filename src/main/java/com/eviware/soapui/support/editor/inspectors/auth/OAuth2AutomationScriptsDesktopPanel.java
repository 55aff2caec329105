/*
 * Desktop panel that hosts an OAuth 2 scripts editor for one profile and token type, centered in a
 * border-layout panel given to the superclass. Subclasses can supply a different editor by
 * overriding getScriptsEditor.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

public class OAuth2AutomationScriptsDesktopPanel extends DefaultDesktopPanel {

    public OAuth2AutomationScriptsDesktopPanel(String title, String description, AuthEntries.OAuth20AuthEntry profile, TokenType tokenType) {
        super(title, description, new SBPanel(new BorderLayout()));

        JPanel contentPane = ((JPanel) getComponent());
        OAuth2ScriptsEditor editor = getScriptsEditor(profile);
        editor.setTokenType(tokenType);
        // Asks for a 900 by 700 pixel editor as its preferred size.
        editor.setPreferredSize(new Dimension(900, 700));
        contentPane.add(editor, BorderLayout.CENTER);
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialized.
     */
    protected OAuth2ScriptsEditor getScriptsEditor(AuthEntries.OAuth20AuthEntry profile) {
        return new OAuth2ScriptsEditor(profile);
    }
}
