/*
 * Shows a dialog that compares one existing REST parameter with its counterpart from a refactoring
 * source and collects the user's choices. The constructor stores both parameters before building
 * the dialog, and buildDiffGrid adds an editable diff row only for each property that differs.
 * Every dialog also gets a keep-value checkbox. handleOk reads whichever controls exist into a
 * RefactoredParameter and closes the dialog. getRefactoredParameter exposes that result to the
 * caller afterwards.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.geometry.Insets;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;

public class ParametersDiffDialog extends RestRefactoringBaseDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(ParametersDiffDialog.class);

    private RestParamProperty oldParameter;
    private RestRefactoringParameter newParameter;
    private TextField nameField;
    private TextArea descriptionArea;
    private ComboBox<String> styleCombo;
    private ComboBox<Boolean> requiredCombo;
    /**
     * Stays null until handleOk runs, so a dialog closed any other way leaves nothing for
     * getRefactoredParameter to return.
     */
    private RestManualRefactoringHelper.RefactoredParameter refactoredParameter;
    private CheckBox keepValueCheckBox;


    public ParametersDiffDialog(RestRefactoringParameter newParameter, RestParamProperty oldParameter) {
        // Both parameters are assigned before buildDialog, because building the title and diff
        // rows reads their names and properties.
        super();
        this.newParameter = newParameter;
        this.oldParameter = oldParameter;
        buildDialog();
    }

    @Override
    protected void buildDialog() {
        super.buildDialog();
        setTitle(messages.get("ParametersDiffDialog.Title"));
        BorderPane borderPane = new BorderPane();
        BorderPane diffPane = new BorderPane();
        // The title pairs the old and new names, for example "id" and "userId", so the user sees
        // which parameter is being compared.
        diffPane.setTop(RestManualRefactoringHelper.createTitle(oldParameter.getName(), newParameter.getName()));
        diffPane.setPadding(new Insets(8.0, 8.0, 8.0, 8.0));
        // The diff pane is placed in a scroll pane, so a long description area can still be
        // reached when the dialog is small.
        borderPane.setCenter(new ScrollPane(diffPane));
        getDialogPane().setContent(borderPane);
        // Runs last so that the grid becomes the centre of the diff pane that is already placed in
        // the dialog content.
        buildDiffGrid(diffPane);
    }

    @SuppressWarnings("unchecked")
    private void buildDiffGrid(BorderPane parent) {
        GridPane diffPane = RestManualRefactoringHelper.buildParametersGrid();
        // if parameters name are different - create name diff full text field
        if (!StringUtils.sameString(oldParameter.getName(), newParameter.getName())) {
            nameField = RestManualRefactoringHelper.addTextFieldsDiff(diffPane, "Name",
                    oldParameter.getName(), newParameter.getName());
        }
        // if parameters descriptions are different - create description diff textarea
        if (!StringUtils.sameString(oldParameter.getDescription(), newParameter.getDescription())) {
            descriptionArea = RestManualRefactoringHelper.addTextAreasDiff(diffPane, "Description",
                    oldParameter.getDescription(), newParameter.getDescription());
        }
        // if style parameters are different - create combo diff master-detail
        if (!StringUtils.sameString(oldParameter.getStyle().toString(), newParameter.getStyle())) {
            // The choices offered are every ParameterStyle constant name, so whatever the user
            // selects can be matched back to that enum by name.
            List<String> styles = Stream.of(RestParamsPropertyHolder.ParameterStyle.values()).map(RestParamsPropertyHolder.ParameterStyle::name).collect(Collectors.toList());
            styleCombo = RestManualRefactoringHelper.addComboDiff(diffPane, "Style",
                    oldParameter.getStyle().toString(), styles, newParameter.getStyle());
        }
        // if boolean parameters are different - create master-detail combo boolean diff
        if (oldParameter.getRequired() != newParameter.isRequired()) {
            requiredCombo = RestManualRefactoringHelper.addBooleanDiff(diffPane, "Required",
                    oldParameter.getRequired(), newParameter.isRequired());
        }
        // Added in every case, unlike the diff rows above, so handleOk can always read it without
        // a null check.
        keepValueCheckBox = RestManualRefactoringHelper.addCheckBox(diffPane, messages.get("ParametersDiffDialog.KeepValue"), true);
        parent.setCenter(diffPane);

    }

    @Override
    protected void handleOk() {
        // The result starts from the old name and both parameters; each control below overrides
        // only its own property, and only when that control was created.
        refactoredParameter = new RestManualRefactoringHelper.RefactoredParameter(oldParameter.getName(), oldParameter, newParameter);
        if (nameField != null && org.apache.commons.lang3.StringUtils.isNotBlank(nameField.getText())) {
            refactoredParameter.setName(nameField.getText());
        }
        // Unlike the name, the description is taken even when blank, so the user can clear it.
        if (descriptionArea != null) {
            refactoredParameter.setDescription(descriptionArea.getText());
        }
        if (styleCombo != null) {
            String style = styleCombo.getSelectionModel().getSelectedItem();
            refactoredParameter.setStyle(style);
        }
        if (requiredCombo != null) {
            refactoredParameter.setRequired(requiredCombo.getSelectionModel().getSelectedItem());
        }
        // When keep-value is checked, the old parameter's current value becomes the default.
        // Otherwise the new default is used only if it is not blank, and if it is blank no default
        // is set.
        if (keepValueCheckBox.isSelected()) {
            refactoredParameter.setDefaultValue(oldParameter.getValue());
        } else if (org.apache.commons.lang3.StringUtils.isNotBlank(newParameter.getDefaultValue())) {
            refactoredParameter.setDefaultValue(newParameter.getDefaultValue());
        }
        // The dialog closes only after refactoredParameter is fully filled in, so the caller reads
        // a complete result.
        close();
    }

    public RestManualRefactoringHelper.RefactoredParameter getRefactoredParameter() {
        return refactoredParameter;
    }
}
