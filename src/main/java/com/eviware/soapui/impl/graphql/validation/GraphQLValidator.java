package com.eviware.soapui.impl.graphql.validation;

import graphql.language.Document;
import graphql.schema.GraphQLSchema;
import graphql.validation.AbstractRule;
import graphql.validation.ValidationContext;
import graphql.validation.ValidationError;
import graphql.validation.ValidationErrorCollector;
import graphql.validation.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Checks a GraphQL query document against a schema with all the standard GraphQL validation rules,
 * plus the rule that the query calls the expected operation (OperationOnCorrectName).
 */
public class GraphQLValidator {

    /**
     * Validates the document against the schema.
     *
     * @param schema      the schema the query is checked against
     * @param document    the parsed query
     * @param operationId the name of the field the first selection of the query must call
     * @return the validation errors, empty when the query is valid
     */
    public List<ValidationError> validateDocument(GraphQLSchema schema, Document document, String operationId) {
        // A validator per call, so the expected operation name is not shared between threads.
        return new OperationValidator(operationId).validateDocument(schema, document, Locale.getDefault());
    }

    /**
     * The standard validator with the operation name rule added to its rules.
     */
    private static class OperationValidator extends Validator {
        private final String operationId;

        OperationValidator(String operationId) {
            this.operationId = operationId;
        }

        @Override
        public List<AbstractRule> createRules(ValidationContext validationContext,
                                              ValidationErrorCollector validationErrorCollector) {
            List<AbstractRule> rules = new ArrayList<>(super.createRules(validationContext, validationErrorCollector));
            rules.add(new OperationOnCorrectName(validationContext, validationErrorCollector, operationId));
            return rules;
        }
    }
}
