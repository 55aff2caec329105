/*
 * Builds text buttons that open the import, create or discover API dialogs for a project. Each
 * button's action looks up a named action in the action registry when clicked, not when built. It
 * then performs that action on the captured project with a null second argument. The three methods
 * differ only in their label and action name.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

public class AddApiButtonFactory {

    /**
     * Each label constant is followed by the registry key its button looks up. The keys are
     * resolved only when a button is clicked.
     */
    private static final String IMPORT_API_DEFINITION = "Import API Definition";
    private static final String IMPORT_API_DIALOG_ACTION = "ImportApiDialogAction";
    private static final String CREATE_API_DEFINITION = "Create API Definition";
    private static final String CREATE_API_DEFINITION_ACTION = "CreateApiDefinitionAction";
    private static final String DISCOVER_API_DEFINITION = "Discover API";
    private static final String DISCOVER_API_DIALOG_ACTION = "DiscoverApiDialogAction";

    public static JButton createImportApiButton(WsdlProject project) {
        return SBButtonBuilder.createTextButton(IMPORT_API_DEFINITION, 2)
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The anonymous action captures the project parameter, so the button stays
                        // bound to the project it was built for.
                        Registries.getActionRegistry().getAction(IMPORT_API_DIALOG_ACTION).perform(project, null);
                    }

                })
                .build();
    }

    public static JButton createCreateApiDefinitionButton(WsdlProject project) {
        return SBButtonBuilder.createTextButton(CREATE_API_DEFINITION, 2)
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent actionEvent) {
                        // The same click-time lookup as the import button, under the
                        // create-definition key.
                        Registries.getActionRegistry().getAction(CREATE_API_DEFINITION_ACTION).perform(project, null);
                    }
                })
                .build();
    }

    public static JButton createDiscoverApiButton(WsdlProject project) {
        return SBButtonBuilder.createTextButton(DISCOVER_API_DEFINITION, 2)
                .setAction(new AbstractAction() {
                    @Override
                    public void actionPerformed(ActionEvent actionEvent) {
                        // The same click-time lookup again, under the discover key.
                        Registries.getActionRegistry().getAction(DISCOVER_API_DIALOG_ACTION).perform(project, null);
                    }
                })
                .build();
    }
}
