package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

/**
 * A JavaFX dialog of the REST refactoring wizard with OK and Cancel buttons. OK calls handleOk,
 * which decides whether to close; Cancel closes the dialog without a result.
 */
public abstract class RestRefactoringBaseDialog extends Dialog<ButtonType> {

    protected RestRefactoringBaseDialog() {
        setResizable(true);
    }

    /**
     * Adds the buttons; subclasses put their content in the dialog pane after calling this.
     */
    protected void buildDialog() {
        getDialogPane().getButtonTypes().setAll(ButtonType.OK, ButtonType.CANCEL);
        Node okButton = getDialogPane().lookupButton(ButtonType.OK);
        okButton.addEventFilter(ActionEvent.ACTION, event -> {
            event.consume();
            handleOk();
        });
    }

    /**
     * Takes over the user's input; called when OK is pressed.
     */
    protected abstract void handleOk();
}
