/*
 * Shows the differences between an existing REST request and its counterpart from a refactoring
 * source, and converts the user's edits into refactoring data. buildContent uses the pair diffs
 * from the diff summary to build rows for name, description, media type and request content. It
 * stores the controls the helper returns. getRefactoredData reads those controls into a
 * RefactoredRequest that starts from the old request.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringData;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringRequest;

import java.util.HashMap;

import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.StringUtils;

public class RequestRefactoringPanel extends ModelItemRefactoringPanel {
    private TextField nameField;
    private TextArea descriptionArea;
    private TextField mediaTypeField;
    private TextArea requestContentArea;

    public RequestRefactoringPanel(ModelItemDiffSummary diffSummary) {
        super(diffSummary);
    }

    @Override
    protected void buildContent() {
        HashMap<String, Pair<String, String>> group = diffSummary.getPairDiffs();
        RestRequest oldRequest = (RestRequest) diffSummary.getOldOperation();
        RestRefactoringRequest newRequest = (RestRefactoringRequest) diffSummary.getNewOperation();
        GridPane summaryPane = RestManualRefactoringHelper.buildParametersGrid();
        nameField = RestManualRefactoringHelper.addRefactorNameRow(summaryPane, group);
        // Each row builder receives the same pair-diff map. Any control left null is skipped in
        // getRefactoredData.
        descriptionArea = RestManualRefactoringHelper.addRefactorDescriptionRow(summaryPane, group);
        mediaTypeField = RestManualRefactoringHelper.addRefactorMediaType(summaryPane, group);
        requestContentArea = RestManualRefactoringHelper.addRefactorRequestContentRow(summaryPane, group);
        // The title is built from the new and old requests, and the summary grid is added under
        // it.
        getChildren().addAll(RestManualRefactoringHelper.createTitle(newRequest, oldRequest), summaryPane);
    }

    @Override
    public RestRefactoringData getRefactoredData() {
        // The result starts from the old request and its name; only controls that exist change it.
        RestManualRefactoringHelper.RefactoredRequest refactoredRequest = new RestManualRefactoringHelper.RefactoredRequest(oldItem.getName(), (RestRequest) oldItem);
        // The name is applied only when it is not blank, so clearing the field keeps the old name.
        if (nameField != null && StringUtils.isNotBlank(nameField.getText())) {
            refactoredRequest.setName(nameField.getText());
        }
        if (descriptionArea != null) {
            // Description, media type and request content are copied as typed, even when empty, so
            // the user can clear any of them.
            refactoredRequest.setDescription(descriptionArea.getText());
        }
        if (mediaTypeField != null) {
            refactoredRequest.setMediaType(mediaTypeField.getText());
        }
        if (requestContentArea != null) {
            refactoredRequest.setRequestContent(requestContentArea.getText());
        }
        return refactoredRequest;
    }
}
