/*
 * Static helpers that check GraphQL traffic against a schema held in a TypeDefinitionRegistry.
 * validateQuery parses a query and runs the GraphQL validator on it, turning a syntax error into
 * one InvalidSyntax error. validateResponse checks a JSON response: an errors container, missing
 * or non-object data, or an unparsable request query each add one error and stop the check.
 * Otherwise it derives a JSON Schema from the root type and the first operation's selection set,
 * and adds each violation with its starting line. The schema builders recurse over GraphQL types:
 * objects and interfaces become closed objects, lists become arrays, non-null wrappers are
 * unwrapped, enums become value lists, and scalars become JSON types.
 */
package com.eviware.soapui.impl.graphql.validation;

import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.utils.GraphQLUtils;
import com.eviware.soapui.impl.rest.json.JsonServiceUtils;
import com.eviware.soapui.support.JsonValidationError;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.NodeRange;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.networknt.schema.JsonNodePath;
import com.networknt.schema.JsonSchema;
import com.networknt.schema.JsonType;
import com.networknt.schema.PathType;
import com.networknt.schema.ValidationMessage;
import com.networknt.schema.ValidatorTypeCode;

import graphql.language.Document;
import graphql.language.Field;
import graphql.language.OperationDefinition;
import graphql.language.Selection;
import graphql.language.SelectionSet;
import graphql.parser.InvalidSyntaxException;
import graphql.parser.Parser;
import graphql.schema.GraphQLEnumType;
import graphql.schema.GraphQLEnumValueDefinition;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.GraphQLImplementingType;
import graphql.schema.GraphQLInterfaceType;
import graphql.schema.GraphQLList;
import graphql.schema.GraphQLNonNull;
import graphql.schema.GraphQLObjectType;
import graphql.schema.GraphQLScalarType;
import graphql.schema.GraphQLSchema;
import graphql.schema.GraphQLType;
import graphql.schema.GraphQLTypeUtil;
import graphql.schema.idl.TypeDefinitionRegistry;
import graphql.schema.idl.UnExecutableSchemaGenerator;
import graphql.validation.ValidationError;
import graphql.validation.ValidationErrorType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class GraphQLValidationUtils {
    private static final MessageSupport messages = MessageSupport.getMessages(GraphQLValidationUtils.class);

    private static final Logger logger = LogManager.getLogger(GraphQLValidationUtils.class);

    /**
     * Shared static instances: validateQuery parses with this parser, while validateResponse
     * creates a new Parser for each call.
     */
    private static final GraphQLValidator graphQLValidator = new GraphQLValidator();
    private static final Parser graphQLParser = new Parser();

    private static final String DATA_FIELD = "data";
    private static final String ERRORS_FIELD = "errors";

    /**
     * Creates the JSON nodes from which the response schema is built.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    private GraphQLValidationUtils() {
        //Utility class isn't expected to be instantiated
    }

    /**
     * Validates query string
     *
     * @param typeRegistry - an object which represents our GraphQL schema
     * @param query        - GraphQL query string
     * @param operationId  - operation identifier passed to the validator
     * @return list of errors
     */
    public static List<ValidationError> validateQuery(TypeDefinitionRegistry typeRegistry, String query, String operationId) {
        // A new schema is built from the registry on every call; it is only used for validation,
        // so no runtime wiring is needed.
        GraphQLSchema graphQLSchema = UnExecutableSchemaGenerator.makeUnExecutableSchema(typeRegistry);
        List<ValidationError> result;

        try {
            Document graphQLQuery = graphQLParser.parseDocument(query);
            result = graphQLValidator.validateDocument(graphQLSchema, graphQLQuery, operationId);
        } catch (InvalidSyntaxException e) {
            //In case of syntax error, Parser throws an exception
            result = new ArrayList<>();
            // A syntax error becomes a list with exactly one error, which carries the parser's
            // message and has no source location set.
            result.add(ValidationError.newValidationError()
                    .validationErrorType(ValidationErrorType.InvalidSyntax)
                    .description(e.getMessage())
                    .build());
        }

        return result;
    }

    /**
     * Validates GraphQL response by JSON Schema
     *
     * @param typeRegistry - an object which represents our GraphQL schema
     * @param request      - an object which contains GraphQL request
     * @param response     - GraphQL response string
     * @param errors       - target list where to add validation errors
     * @param jsonParser   - parser of the response, used to map JSON pointers to line numbers
     */
    public static void validateResponse(TypeDefinitionRegistry typeRegistry, GraphQLRequest request, String response,
                                        List<com.eviware.soapui.support.editor.xml.support.ValidationError> errors,
                                        JsonParser jsonParser) {
        // nodeRangeMap links each JSON pointer in the response to its line range, as read through
        // jsonParser; that parser must read the same text as response for the line numbers to
        // match.
        JsonNode rootNode = JsonServiceUtils.createJsonNode(response);
        JsonNode actualErrorNode = rootNode.get(ERRORS_FIELD);
        Map<JsonPointer, NodeRange> nodeRangeMap = JsonServiceUtils.getDefaultLineNumberMapper()
                .mapLineNumber(jsonParser, false);

        // An errors array or object stops the check with one error at the line where "/errors"
        // starts, and data is not examined; a scalar errors value, such as null, is not a
        // container and does not count.
        if (actualErrorNode != null && actualErrorNode.isContainerNode()) {
            ValidationMessage message = new ValidationMessage.Builder()
                    .instanceLocation(new JsonNodePath(PathType.LEGACY).append(ERRORS_FIELD))
                    .format(new MessageFormat("{1}"))
                    .arguments(new String[]{messages.get("GraphQLValidationUtils.ErrorNode.Exists")})
                    .build();
            int lineNumber = nodeRangeMap.get(JsonPointer.compile("/" + ERRORS_FIELD)).startLine;
            errors.add(new JsonValidationError(message, lineNumber));
            return;
        }

        JsonNode actualDataNode = rootNode.get(DATA_FIELD);
        // Absent, null or non-object data gives one error with line -1, meaning no line.
        if (actualDataNode == null || !actualDataNode.isObject()) {
            ValidationMessage message = new ValidationMessage.Builder()
                    .instanceLocation(new JsonNodePath(PathType.LEGACY))
                    .format(new MessageFormat("{1}"))
                    .arguments(new String[]{messages.get("GraphQLValidationUtils.DataNode.NotExists")})
                    .build();
            errors.add(new JsonValidationError(message, -1));
            return;
        }

        Document gqlQuery;
        try {
            // The request's query is parsed again to learn which fields the response should
            // contain; a syntax error gives one error with line -1 and stops the check.
            gqlQuery = new Parser().parseDocument(request.getQuery());
        } catch (InvalidSyntaxException e) {
            ValidationMessage message = new ValidationMessage.Builder()
                    .instanceLocation(new JsonNodePath(PathType.LEGACY))
                    .format(new MessageFormat("{1}"))
                    .arguments(new String[]{messages.get("GraphQLValidationUtils.Parser.Error")})
                    .build();
            errors.add(new JsonValidationError(message, -1));
            return;
        }
        JsonSchema jsonSchema = buildJsonSchema(typeRegistry, request, gqlQuery);
        // A null schema means the request is neither a query nor a mutation, or the schema lacks
        // that root type; only a warning is then logged and no errors are added.
        if (jsonSchema != null) {
            addSchemaErrors(errors, rootNode, nodeRangeMap, jsonSchema);
        } else {
            logger.warn("Json schema for response is null");
        }
    }

    private static JsonSchema buildJsonSchema(TypeDefinitionRegistry typeRegistry, GraphQLRequest request,
                                              Document gqlQuery) {
        GraphQLSchema graphQLSchema = UnExecutableSchemaGenerator.makeUnExecutableSchema(typeRegistry);
        GraphQLObjectType rootTypeNode = null;
        // Any other operation kind, such as a subscription, leaves rootTypeNode null.
        if (GraphQLUtils.isQuery(request)) {
            rootTypeNode = graphQLSchema.getQueryType();
        } else if (GraphQLUtils.isMutation(request)) {
            rootTypeNode = graphQLSchema.getMutationType();
        }

        if (rootTypeNode == null) {
            return null;
        }

        // Example: for query { user { id } } where user has type User and User.id has type ID!,
        // data becomes {type: object, properties: {user: {type: object, properties: {id: {type:
        // string}}, additionalProperties: false, required: [id]}}, additionalProperties: false,
        // required: [user]}.
        ObjectNode responseSchemaNode = createResponseSchemaNode(rootTypeNode, getOperationSelectionSet(gqlQuery));
        return JsonServiceUtils.getJsonSchemaFactory().getSchema(responseSchemaNode);
    }

    private static ObjectNode createResponseSchemaNode(GraphQLType rootType, SelectionSet rootSelectionSet) {
        // The top level only requires an object and describes data; other members such as errors
        // are not constrained, and data is not marked required because its presence was already
        // checked.
        ObjectNode responseSchemaNode = objectMapper.createObjectNode();
        responseSchemaNode.set(ValidatorTypeCode.TYPE.getValue(), new TextNode(JsonType.OBJECT.toString()));
        ObjectNode propertiesNode = objectMapper.createObjectNode();
        responseSchemaNode.set(ValidatorTypeCode.PROPERTIES.getValue(), propertiesNode);
        ObjectNode dataSchemaNode = objectMapper.createObjectNode();
        propertiesNode.set(DATA_FIELD, dataSchemaNode);
        populateSchemaNode(rootType, rootSelectionSet, dataSchemaNode);

        return responseSchemaNode;
    }

    private static void addSchemaErrors(List<com.eviware.soapui.support.editor.xml.support.ValidationError> errors,
                                        JsonNode rootNode, Map<JsonPointer, NodeRange> nodeRangeMap,
                                        JsonSchema jsonSchema) {
        for (ValidationMessage schemaError : jsonSchema.validate(rootNode)) {
            // The violation's instance location is turned into a JSON pointer so its starting line
            // can be looked up in the range map.
            JsonPointer paths = JsonServiceUtils.getJsonPathFromErrorMessage(schemaError.getInstanceLocation().toString());
            int firstLine = -1;

            if (nodeRangeMap.isEmpty()) {
                firstLine = 0;
            } else {
                try {
                    firstLine = nodeRangeMap.get(paths).startLine;
                } catch (Exception ex) {
                    logger.error(ex.getMessage(), ex);
                }
            }

            errors.add(new JsonValidationError(schemaError, firstLine));
        }
    }

    private static SelectionSet getOperationSelectionSet(Document gqlQuery) {
        List<OperationDefinition> operationDefinitions = gqlQuery.getDefinitionsOfType(OperationDefinition.class);
        // A document with only fragments yields a null selection set, which leaves data typed as
        // an object with no properties.
        if (operationDefinitions.isEmpty()) {
            return null;
        }

        // Only the first operation is used, even when the document holds several.
        return operationDefinitions.get(0).getSelectionSet();
    }

    private static void populateSchemaNode(GraphQLType rootType, SelectionSet rootSelectionSet, ObjectNode schemaNode) {
        // Unions and any other type match no branch and leave the node empty, and an empty schema
        // accepts any value.
        if (rootType instanceof GraphQLScalarType) {
            schemaNode.set(ValidatorTypeCode.TYPE.getValue(), new TextNode(toJsonType(rootType)));
        } else if (rootType instanceof GraphQLObjectType
                || rootType instanceof GraphQLInterfaceType) {
            populateObjectSchema((GraphQLImplementingType) rootType, rootSelectionSet, schemaNode);
        } else if (rootType instanceof GraphQLList) {
            populateArraySchema((GraphQLList) rootType, rootSelectionSet, schemaNode);
        } else if (rootType instanceof GraphQLNonNull) {
            // Non-null wrappers are only unwrapped; nullable and non-null types produce the same
            // node, since no null type is added anywhere.
            populateSchemaNode(((GraphQLNonNull) rootType).getWrappedType(), rootSelectionSet, schemaNode);
        } else if (rootType instanceof GraphQLEnumType) {
            populateEnumSchema((GraphQLEnumType) rootType, schemaNode);
        }
    }

    private static void populateObjectSchema(GraphQLImplementingType rootType, SelectionSet rootSelectionSet,
                                             ObjectNode schemaNode) {
        schemaNode.set(ValidatorTypeCode.TYPE.getValue(), new TextNode(JsonType.OBJECT.toString()));
        if (rootSelectionSet == null) {
            return;
        }

        ObjectNode propertiesNode = objectMapper.createObjectNode();
        schemaNode.set(ValidatorTypeCode.PROPERTIES.getValue(), propertiesNode);
        ArrayNode requiredArrayNode = objectMapper.createArrayNode();

        for (Selection selection : rootSelectionSet.getSelections()) {
            // Only Field selections are read, so fields reached through inline fragments or
            // fragment spreads are not added.
            if (selection instanceof Field) {
                Field field = (Field) selection;
                GraphQLFieldDefinition fieldDefinition = rootType.getFieldDefinition(field.getName());
                // An unknown field name ends the method at once: properties already built stay,
                // but additionalProperties and required are never set on this node.
                if (fieldDefinition == null) {
                    return;
                }

                ObjectNode propertySchemaNode = objectMapper.createObjectNode();
                // The key is the definition's name, not the field's alias, so an aliased field is
                // expected in the response under its schema name.
                propertiesNode.set(fieldDefinition.getName(), propertySchemaNode);
                populateSchemaNode(fieldDefinition.getType(), field.getSelectionSet(), propertySchemaNode);
                requiredArrayNode.add(new TextNode(fieldDefinition.getName()));
            }
        }

        // The object is closed, so any member that was not selected is a violation; required is
        // set only if at least one field was added, which has(0) checks.
        schemaNode.set(ValidatorTypeCode.ADDITIONAL_PROPERTIES.getValue(), BooleanNode.FALSE);
        if (requiredArrayNode.has(0)) {
            schemaNode.set(ValidatorTypeCode.REQUIRED.getValue(), requiredArrayNode);
        }
    }

    private static void populateArraySchema(GraphQLList rootType, SelectionSet rootSelectionSet, ObjectNode schemaNode) {
        schemaNode.set(ValidatorTypeCode.TYPE.getValue(), new TextNode(JsonType.ARRAY.toString()));
        ObjectNode propertySchemaNode = objectMapper.createObjectNode();
        schemaNode.set(ValidatorTypeCode.ITEMS.getValue(), propertySchemaNode);
        // Items are built from the wrapped type with the same selection set, so a nested list such
        // as [[Int]] gives nested array schemas.
        populateSchemaNode(rootType.getWrappedType(), rootSelectionSet, propertySchemaNode);
    }

    private static void populateEnumSchema(GraphQLEnumType rootType, ObjectNode schemaNode) {
        ArrayNode possibleValues = objectMapper.createArrayNode();
        // Allowed values are each definition's value converted with toString; no type is set, so
        // the enum list alone limits the value.
        schemaNode.set(ValidatorTypeCode.ENUM.getValue(), possibleValues);
        for (GraphQLEnumValueDefinition definition : rootType.getValues()) {
            possibleValues.add(new TextNode(definition.getValue().toString()));
        }
    }

    private static String toJsonType(GraphQLType scalarType) {
        // simplePrint gives the scalar's bare name, for example "Int"; any name not listed below,
        // such as ID, String or a custom scalar, maps to string.
        String simpleType = GraphQLTypeUtil.simplePrint(scalarType);
        switch (simpleType) {
            case "Int":
            case "BigInteger":
            case "Short":
            case "Long": {
                return JsonType.INTEGER.toString();
            }
            case "Float":
            case "BigDecimal": {
                return JsonType.NUMBER.toString();
            }
            case "Boolean": {
                return JsonType.BOOLEAN.toString();
            }
            default: {
                return JsonType.STRING.toString();
            }
        }
    }
}
