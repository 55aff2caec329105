/*
 * Assembles the two-step dialog for refactoring a REST service against a new definition. The first
 * step, the operation-transfer panel, gets the service and the refactoring data. The second, the
 * manual refactoring panel, gets the service and the creation parameters and reads the operation
 * pairs from the wizard context under PAIRS_KEY.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.AbstractDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree.RestTransferOperationsPanel;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.support.MessageSupport;
import com.welvitro.ready.ui.WizardDialog;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.util.ScreenHelper;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RestRefactoringWizard {
    private final static MessageSupport messages = MessageSupport.getMessages(RestRefactoringWizard.class);
    public static final int WIZARD_WIDTH = 1000;
    public static final int WIZARD_HEIGHT = 700;
    /**
     * Context key under which the manual refactoring step reads the operation pairs; both steps
     * must use the same key.
     */
    public static final String PAIRS_KEY = "pairs";

    private Map<AbstractDefinitionManager.Param, Object> params;
    private AbstractRestService service;
    private RestRefactoringData refactoringData;

    public RestRefactoringWizard(AbstractRestService service, RestRefactoringData refactoringData, Map<AbstractDefinitionManager.Param, Object> params) {
        this.params = params;
        this.service = service;
        this.refactoringData = refactoringData;
    }

    public WizardDialog getWizardDialog() {
        // The 1000x700 base size is scaled for the screen by ScreenHelper, and the dialog is then
        // fixed at that size.
        Dimension dimension = ScreenHelper.getScaledDimension(WIZARD_WIDTH, WIZARD_HEIGHT);

        WizardDialog dialog = new WizardDialog(messages.get("RestRefactoringWizard.Caption"),
                null, dimension, createSteps(), "Learn about Refactoring", "/projects/update/index.html", false, false);
        dialog.setFinishButtonText(messages.get("RestRefactoringWizard.FinishButtonText"));
        dialog.setResizable(false);
        return dialog;
    }

    private List<WizardStepPanel> createSteps() {
        // The steps run in list order, so the transfer step precedes the manual step that reads
        // the pairs from the context.
        return Arrays.asList(
                new RestTransferOperationsPanel(service, refactoringData),
                new RestManualRefactoringPanel(service, params)
        );
    }
}
