/*
 * A Swing action labelled "New API" that opens a CreateApiDefinitionDialog for the project given
 * at construction, through UISupport.showDialog.
 */
package com.welvitro.ready.ui.actions.common.services;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.project.CreateApiDefinitionDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Adds a new API to the project through the Create API Definition dialog.
 */
public class NewServiceAction extends AbstractAction {
    private static final String NAME = "New API";

    private final WsdlProject project;

    public NewServiceAction(WsdlProject project) {
        super(NAME);
        this.project = project;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A new dialog is made on each action.
        UISupport.showDialog(new CreateApiDefinitionDialog(project));
    }
}
