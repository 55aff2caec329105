/*
 * Shows the differences between an existing REST resource and its counterpart from a refactoring
 * source, and converts the user's edits into refactoring data. buildContent builds name and path
 * rows from the diff summary's pair diffs, then adds the title and grid and appends a parameter
 * section through a collector. getRefactoredData reads these controls into a RefactoredResource
 * based on the old resource. release passes cleanup on to the collector.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;

import java.util.HashMap;

import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.StringUtils;

public class ResourceRefactoringPanel extends ModelItemRefactoringPanel {
    private TextField nameField;
    private TextField pathField;
    private RefactoredParametersCollector parametersCollector;

    public ResourceRefactoringPanel(ModelItemDiffSummary diffSummary) {
        super(diffSummary);
    }

    @Override
    protected void buildContent() {
        HashMap<String, Pair<String, String>> group = diffSummary.getPairDiffs();
        RestResource oldResource = (RestResource) diffSummary.getOldOperation();
        RestRefactoringResource newResource = (RestRefactoringResource) diffSummary.getNewOperation();
        GridPane summaryPane = RestManualRefactoringHelper.buildParametersGrid();
        nameField = RestManualRefactoringHelper.addRefactorNameRow(summaryPane, group);
        pathField = RestManualRefactoringHelper.addRefactorPathRow(summaryPane, group);
        getChildren().addAll(RestManualRefactoringHelper.createTitle(newResource, oldResource), summaryPane);
        // The helper receives this panel after the title and grid are added, so the parameter
        // section comes after them.
        parametersCollector = RestManualRefactoringHelper.addRefactorRestParameters(this, group);
    }

    @Override
    public RestRefactoringData getRefactoredData() {
        // Built from the old resource's name and the resource itself; the steps below override
        // only what the controls supply.
        RestManualRefactoringHelper.RefactoredResource refactoredResource =
                new RestManualRefactoringHelper.RefactoredResource(oldItem.getName(), (RestResource) oldItem);
        // A blank name is ignored and the old name stays; an empty path field, by contrast, is
        // passed on as an empty path.
        if (nameField != null && StringUtils.isNotBlank(nameField.getText())) {
            refactoredResource.setName(nameField.getText());
        }
        if (pathField != null) {
            refactoredResource.setPath(pathField.getText());
        }
        // The collector is checked for null before its list, so calling this before buildContent
        // still returns the name and path changes.
        if (parametersCollector != null && parametersCollector.getRefactoredParameters() != null) {
            for (RestRefactoringParameter p : parametersCollector.getRefactoredParameters()) {
                refactoredResource.addParameter(p);
            }
            // Both branches return the same object; parameters are added only when the collector
            // supplied a list.
            return refactoredResource;
        } else {
            return refactoredResource;
        }
    }

    @Override
    public void release() {
        // The collector is only created by buildContent, so a panel that was never built has
        // nothing to release.
        if (parametersCollector != null) {
            parametersCollector.release();
        }
    }
}
