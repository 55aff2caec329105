package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

import javax.swing.Action;

/**
 * One way of importing environments into a project, shown as a toolbar button of the environments
 * panel: its label, icon and tooltip, and the action that runs the import.
 */
public interface NewEnvironmentImportMethod {

    String getLabel();

    /**
     * The themed path of the button icon, such as "/import.svg".
     */
    String getButtonIconPath();

    String getShortDescription();

    /**
     * The action that imports environments into the given project; asked for each time the button
     * is clicked.
     */
    Action getImportEnvironmentAction(WsdlProjectPro project);
}
