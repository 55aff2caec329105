/*
 * Validation rule that compares the first top-level selection of a document's first operation with
 * a name given at construction. checkDocument reports at most one error and stops at the first
 * stage that fails: no operation, no selection set, no selections, and finally a first selection
 * whose name differs or that has no name. Every error goes through reportError, which takes its
 * position from the node's source location.
 */
package com.eviware.soapui.impl.graphql.validation;

import com.eviware.soapui.support.MessageSupport;

import graphql.language.Document;
import graphql.language.NamedNode;
import graphql.language.Node;
import graphql.language.OperationDefinition;
import graphql.language.Selection;
import graphql.language.SelectionSet;
import graphql.validation.AbstractRule;
import graphql.validation.ValidationContext;
import graphql.validation.ValidationErrorCollector;
import graphql.validation.ValidationErrorType;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OperationOnCorrectName extends AbstractRule {

    private static final MessageSupport messages = MessageSupport.getMessages(OperationOnCorrectName.class);

    /**
     * Compared with StringUtils.equals, so a null expectedName matches only a selection whose name
     * is also null.
     */
    private String expectedName;

    public OperationOnCorrectName(ValidationContext validationContext, ValidationErrorCollector errorCollector, String expectedName) {
        super(validationContext, errorCollector);

        this.expectedName = expectedName;
    }

    /**
     * Validates that the first selection of the first operation has the expected name (e.g. in
     * 'query squirrelQuery { happyPath { squirrel } }' the checked name is 'happyPath')
     *
     * @param document Root of GraphQL query string
     */
    @Override
    public void checkDocument(Document document) {
        List<OperationDefinition> operationDefinitions = document.getDefinitionsOfType(OperationDefinition.class);

        if (operationDefinitions.isEmpty()) {
            // The first three checks report on the whole document; the name check reports on the
            // selection itself.
            reportError(document, messages.get("OperationOnCorrectName.Definition.Operation.Empty"));
            return;
        }

        // Later operations and later selections are never examined; for example, in { a b } only a
        // is compared.
        SelectionSet selectionSet = operationDefinitions.get(0).getSelectionSet();
        if (selectionSet == null) {
            reportError(document, messages.get("OperationOnCorrectName.Selection.Set.Empty"));
            return;
        }

        List<Selection> selections = selectionSet.getSelections();
        if (selections.isEmpty()) {
            reportError(document, messages.get("OperationOnCorrectName.Selections.Empty"));
            return;
        }

        Selection root = selections.get(0);

        if (root instanceof NamedNode) {
            if (!StringUtils.equals(((NamedNode) root).getName(), expectedName)) {
                reportError(root, messages.get("OperationOnCorrectName.NamedNode.Empty"));
            }
        } else {
            // A selection that is not a NamedNode fails with the same message as a name mismatch.
            reportError(root, messages.get("OperationOnCorrectName.NamedNode.Empty"));
        }
    }

    /**
     * Reports a validation error at the given node
     *
     * @param node  A node that contains error
     * @param error Error message
     */
    private void reportError(Node node, String error) {
        // Each error is added through AbstractRule.addError, so it reaches the collector given at
        // construction, located at the node's source position.
        addError(ValidationErrorType.VariableTypeMismatch, node.getSourceLocation(), error);
    }
}
