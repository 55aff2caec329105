/*
 * Validates a JSON node against a JSON schema and turns failures into one assertion exception that
 * carries an assertion error per problem. A schema processing failure becomes a single error.
 * Validation reports are filtered to error and fatal entries, and each one is prefixed with the
 * instance and schema pointers when the entry has them.
 */
package com.welvitro.swagger;

import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.support.MessageSupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.github.fge.jsonschema.core.exceptions.ProcessingException;
import com.github.fge.jsonschema.core.report.LogLevel;
import com.github.fge.jsonschema.core.report.ProcessingMessage;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.main.JsonSchema;
import com.google.common.collect.Lists;

import java.util.List;

public class ValidationSupport {

    private static final MessageSupport messages = MessageSupport.getMessages(ValidationSupport.class);

    static void validateMessage(JsonSchema jsonSchema, JsonNode contentObject) throws AssertionException {
        ProcessingReport report = null;

        try {
            // The true argument asks for a deep check, so validation goes on into child nodes
            // after a parent fails and gathers more messages in one report.
            report = jsonSchema.validate(contentObject, true);
        } catch (ProcessingException pe) {
            throw new AssertionException(new com.eviware.soapui.model.testsuite.AssertionError(pe.getProcessingMessage().getMessage()));
        }
        if (!report.isSuccess()) {
            List<com.eviware.soapui.model.testsuite.AssertionError> errors = Lists.newArrayList();
            for (ProcessingMessage message : report) {
                // Warning and info entries are dropped. If a failed report holds only those
                // entries, no exception is thrown.
                if (message.getLogLevel() == LogLevel.ERROR || message.getLogLevel() == LogLevel.FATAL) {
                    try {
                        JsonNode node = message.asJson();

                        // Empty strings are used when the message JSON lacks an instance or schema
                        // pointer. For example, a mismatch at /items/0 against /properties/items
                        // is formatted with both pointers, while a missing instance node leaves
                        // the first one blank.
                        String checkedPath = "";
                        String schemaPath = "";

                        JsonNode checkedInstanceNode = node.get("instance");
                        if (checkedInstanceNode != null) {
                            JsonNode checkedPathNode = checkedInstanceNode.get("pointer");
                            if (checkedPathNode != null) {
                                checkedPath = checkedPathNode.asText();
                            }
                        }

                        JsonNode schema = node.get("schema");
                        if (schema != null) {
                            JsonNode schemaNode = schema.get("pointer");
                            if (schemaNode != null) {
                                schemaPath = schemaNode.asText();
                            }
                        }
                        errors.add(new com.eviware.soapui.model.testsuite.AssertionError(
                                messages.get("ValidationSupport.SchemaTypeMismatch.LogMessage", checkedPath, schemaPath)  + message.getMessage()));
                    } catch (Exception e) {
                        errors.add(new com.eviware.soapui.model.testsuite.AssertionError(message.getMessage()));
                    }
                }
            }
            if (!errors.isEmpty()) {
                throw new AssertionException(errors.toArray(new com.eviware.soapui.model.testsuite.AssertionError[errors.size()]));
            }
        }
    }
}
