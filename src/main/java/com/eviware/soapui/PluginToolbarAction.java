/*
 * Wraps a SoapUIAction as a Swing toolbar action. The icon and tooltip are set once in the
 * constructor, and each click runs the wrapped action.
 */
package com.eviware.soapui;

import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class PluginToolbarAction extends AbstractAction {
    private final SoapUIAction action;

    public PluginToolbarAction(SoapUIAction action, String iconPath, String shortDescription) {
        this.action = action;
        putValue(Action.SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(iconPath));
        putValue(Action.SHORT_DESCRIPTION, shortDescription);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The workspace is looked up at click time rather than captured at construction, and the
        // action receives a null parameter.
        action.perform(ApplicationEnvironment.getWorkspace(), null);
    }

    public SoapUIAction getAction() {
        return action;
    }
}
