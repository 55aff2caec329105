/*
 * Shows the differences between an existing REST method and its counterpart from a refactoring
 * source, and turns the user's choices into refactoring data. buildContent reads the pair diffs
 * and both operations from the diff summary and builds a grid with name, HTTP method and
 * representation rows, followed by a parameter section. getRefactoredData must run after
 * buildContent, because it reads the controls that buildContent stores in fields. release passes
 * cleanup on to the parameter collector.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;

import java.util.HashMap;

import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.StringUtils;

public class MethodRefactoringPanel extends ModelItemRefactoringPanel {
    private TextField nameField;
    private ComboBox<String> methodCombo;
    private RefactoredParametersCollector parametersCollector;
    private ComboBox<String> representationCombo;

    public MethodRefactoringPanel(ModelItemDiffSummary diffSummary) {
        super(diffSummary);
    }

    @Override
    protected void buildContent() {
        // The pair-diff map is handed to each row builder, so every row works from the same set of
        // old/new value pairs.
        HashMap<String, Pair<String, String>> group = diffSummary.getPairDiffs();
        RestMethod oldMethod = (RestMethod) diffSummary.getOldOperation();
        RestRefactoringMethod newMethod = (RestRefactoringMethod) diffSummary.getNewOperation();
        GridPane summaryPane = RestManualRefactoringHelper.buildParametersGrid();
        nameField = RestManualRefactoringHelper.addRefactorNameRow(summaryPane, group);
        methodCombo = RestManualRefactoringHelper.addRefactorMethodRow(summaryPane, group);
        representationCombo = RestManualRefactoringHelper.addRepresentationCombo(summaryPane);
        // The title and the grid are added first, so the parameter section that follows is placed
        // below them.
        getChildren().addAll(RestManualRefactoringHelper.createTitle(newMethod, oldMethod), summaryPane);
        // The helper receives this panel, so it runs only after the title and grid are in place;
        // the collector it returns is kept for getRefactoredData and release.
        parametersCollector = RestManualRefactoringHelper.addRefactorRestParameters(this, group);

    }

    @Override
    public RestRefactoringData getRefactoredData() {
        // The result starts from the old item's name and the old RestMethod; the checks below
        // override only what the user's controls supply.
        RestManualRefactoringHelper.RefactoredMethod refactoredMethod = new RestManualRefactoringHelper.RefactoredMethod(oldItem.getName(), (RestMethod) oldItem);
        // A blank or whitespace-only name is ignored, so clearing the field keeps the old name
        // rather than producing an empty one.
        if (nameField != null && StringUtils.isNotBlank(nameField.getText())) {
            refactoredMethod.setName(nameField.getText());
        }
        if (methodCombo != null) {
            // The selected combo text is turned into the enum constant by its exact name, so the
            // combo must hold HttpMethod names such as "GET" or "POST".
            refactoredMethod.setMethod(RestRequestInterface.HttpMethod.valueOf(methodCombo.getSelectionModel().getSelectedItem()));
        }
        if (parametersCollector.getRefactoredParameters() != null) {
            for (RestRefactoringParameter p : parametersCollector.getRefactoredParameters()) {
                refactoredMethod.addParameter(p);
            }
        }
        // New representations are copied only when the user picks "Overwrite"; any other choice
        // adds none from the new item.
        if (representationCombo != null && representationCombo.getSelectionModel().getSelectedItem().equals(
                "Overwrite")) {
            RestManualRefactoringHelper.addNewRepresentations(refactoredMethod, (RestRefactoringMethod) newItem);
        }

        return refactoredMethod;
    }

    @Override
    public void release() {
        // The collector is set only by buildContent, so the null check covers a panel whose
        // content was never built.
        if (parametersCollector != null) {
            parametersCollector.release();
        }
    }
}
