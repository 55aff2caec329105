/*
 * Builds empty-state panels for a project that has no APIs: a fixed description above a sentence
 * whose linked words start actions on the given project. One variant offers creating or importing
 * a definition, the other only importing.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.model.project.Project;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStatePanelBuilder;
import com.welvitro.soapui.ui.components.emptystatepanel.advicepanel.AdvicePanelBuilder;

import javax.swing.JPanel;

/**
 * The panels shown where a project has no APIs yet, with links that start adding one.
 */
public class EmptyApisPanelBuilder {
    private static final String DESCRIPTION = "There are no APIs in this project";
    /**
     * These names go to AdvicePanelBuilder with each linked word, together with the project, and
     * tell it which action that word starts.
     */
    private static final String CREATE_API_DEFINITION_ACTION = "CreateApiDefinitionAction";
    private static final String IMPORT_API_DIALOG_ACTION = "ImportApiDialogAction";

    /**
     * Offers both creating an API definition and importing one.
     */
    public static JPanel createAndImportApi(Project project) {
        // The parts are placed in order and read "Create or import an API definition to begin.",
        // so the plain parts carry their own spaces.
        return new EmptyStatePanelBuilder()
                .withDescription(DESCRIPTION)
                .withAdvicePanel(new AdvicePanelBuilder()
                        .withActionLabel(CREATE_API_DEFINITION_ACTION, "Create", project)
                        .withLabel(" or ")
                        .withActionLabel(IMPORT_API_DIALOG_ACTION, "import", project)
                        .withLabel(" an API definition to begin.")
                        .build())
                .build();
    }

    /**
     * Offers importing an API definition.
     */
    public static JPanel importAPI(Project project) {
        // The single link reads "Import an API definition to begin." and starts the same import
        // action as the other variant.
        return new EmptyStatePanelBuilder()
                .withDescription(DESCRIPTION)
                .withAdvicePanel(new AdvicePanelBuilder()
                        .withActionLabel(IMPORT_API_DIALOG_ACTION, "Import", project)
                        .withLabel(" an API definition to begin.")
                        .build())
                .build();
    }
}
