/*
 * Builds a GraphQL service from a schema file written to a temporary folder, then calls the static
 * validation helpers directly. The type registry and binding operation name come once from the
 * imported "user" operation and are reused for every check, so each assertion differs only in the
 * query or response text. validateQuery returns its problems as a list, while validateResponse
 * adds them to a list passed in by the caller.
 */
package com.eviware.soapui.impl.graphql.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.graphql.support.GraphQLImporter;
import com.eviware.soapui.impl.graphql.utils.GraphQLUtils;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.editor.xml.support.ValidationError;
import com.fasterxml.jackson.core.JsonFactory;

import graphql.schema.idl.TypeDefinitionRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A query of an imported GraphQL operation is checked against the service's schema (fields, and
 * the operation it calls), and its response against the JSON Schema built from the query.
 */
class GraphQLValidationUtilsTest {

    @Test
    void checksQueriesAndResponsesAgainstTheSchema(@TempDir Path dir) throws Exception {
        Path schema = dir.resolve("users.graphqls");
        // The Query type has two fields, user(id) and users, and User has id, name and age; the
        // checks below select from these.
        Files.writeString(schema, "type Query { user(id: ID!): User\n users: [User] }\n"
                + "type User { id: ID!\n name: String\n age: Int }\n");
        WsdlProject project = new WsdlProject();
        GraphQLService service = new GraphQLImporter(project).importDefinition(schema.toString());
        GraphQLOperation operation = service.getQueriesGroup().getOperationByName("user");
        GraphQLRequest request = operation.getRequestAt(0);
        TypeDefinitionRegistry registry = GraphQLUtils.getTypeDefinitionRegistry(request);
        // validateQuery is given this name as the operation the query must call, which is how a
        // query for users becomes an error.
        String operationName = operation.getBindingOperationName();

        // The query the import made for the operation is valid.
        assertEquals(List.of(), GraphQLValidationUtils.validateQuery(registry, request.getQuery(), operationName));
        // A field the type lacks, a query calling another operation, and broken syntax are not.
        assertFalse(GraphQLValidationUtils.validateQuery(registry, "query { user(id: \"1\") { id email } }",
                operationName).isEmpty());
        // Syntax and fields are valid here, so the only fault is calling users instead of the
        // named operation, which gives exactly one error.
        assertEquals(1, GraphQLValidationUtils.validateQuery(registry, "query { users { id } }", operationName).size());
        assertFalse(GraphQLValidationUtils.validateQuery(registry, "query { user(id: ", operationName).isEmpty());

        // validateResponse takes the request and derives the expected shape from its query, so
        // setting it here makes a user with id and name the expected response.
        request.setQuery("query { user(id: \"1\") { id name } }");
        assertTrue(validateResponse(registry, request, "{\"data\": {\"user\": {\"id\": \"1\", \"name\": \"Ann\"}}}").isEmpty());
        List<ValidationError> wrongType = validateResponse(registry, request,
                "{\"data\": {\"user\": {\"id\": \"1\",\n \"name\": 7}}}");
        assertEquals(1, wrongType.size());
        assertEquals(2, wrongType.get(0).getLineNumber());
        // Leaving out the selected name field is likewise one error.
        assertEquals(1, validateResponse(registry, request, "{\"data\": {\"user\": {\"id\": \"1\"}}}").size());
        // A body holding only an errors node and no data gives a single error whose message names
        // that node.
        List<ValidationError> errorNode = validateResponse(registry, request, "{\"errors\": [{\"message\": \"no\"}]}");
        assertEquals(1, errorNode.size());
        assertTrue(errorNode.get(0).getMessage().contains("errors"));
    }

    /**
     * Passes the response both as text and as a fresh Jackson parser over the same string, and
     * returns the list that validateResponse filled.
     */
    private static List<ValidationError> validateResponse(TypeDefinitionRegistry registry, GraphQLRequest request,
                                                          String response) throws Exception {
        List<ValidationError> errors = new ArrayList<>();
        GraphQLValidationUtils.validateResponse(registry, request, response, errors,
                new JsonFactory().createParser(response));
        return errors;
    }
}
