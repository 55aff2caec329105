/*
 * Writes a schema with two queries to a temporary file, imports it as a GraphQL API into a new
 * project under its file URL, and takes the pets operation. The factory registered for the
 * graphqltestqueryrequest type creates a step for that operation in a new test case. The step's
 * request must lead to a type registry built from the schema. The generated query must validate
 * with no errors, while a query for a field the Pet type lacks must give at least one error, which
 * shows validation really checks against the schema.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.graphql.support.GraphQLImporter;
import com.eviware.soapui.impl.graphql.utils.GraphQLUtils;
import com.eviware.soapui.impl.graphql.validation.GraphQLValidationUtils;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.GraphQLTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.GraphQLTestRequestTestStepWithSchema;

import graphql.schema.idl.TypeDefinitionRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A GraphQL Query step added for an operation of an API imported from a schema file (named by its
 * file URL, as the import dialog names it) gets a query that the schema accepts, and the step's
 * queries are checked against that schema.
 */
class GraphQLTestRequestTestStepWithSchemaFactoryTest {

    @Test
    void newQueryStepGetsAQueryTheSchemaAccepts(@TempDir Path dir) throws Exception {
        Path schema = dir.resolve("pets.graphql");
        // Pet has only id and name fields, pets takes no argument, and pet needs an id.
        Files.writeString(schema, "type Query { pets: [Pet]\n pet(id: ID!): Pet }\ntype Pet { id: ID!\n name: String }\n");
        WsdlProject project = new WsdlProject();
        // The schema is named by its file URL rather than a plain path.
        GraphQLService service = new GraphQLImporter(project).importDefinition(schema.toFile().toURI().toString());
        GraphQLOperation operation = service.getQueriesGroup().getOperationByName("pets");
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");

        GraphQLTestRequestTestStepWithSchemaFactory factory = (GraphQLTestRequestTestStepWithSchemaFactory)
                WsdlTestStepRegistry.getInstance().getFactory("graphqltestqueryrequest");
        GraphQLTestRequestTestStepWithSchema step = assertInstanceOf(GraphQLTestRequestTestStepWithSchema.class,
                testCase.addTestStep(factory.createNewTestStep(operation, "Pets")));
        GraphQLTestRequest request = step.getTestRequest();
        TypeDefinitionRegistry registry = GraphQLUtils.getTypeDefinitionRegistry(request);

        assertNotNull(registry);
        // An empty list means the generated query raised no validation errors.
        assertEquals(List.of(), GraphQLValidationUtils.validateQuery(registry, request.getQuery(), "pets"));
        // color is not a field of Pet, so this query must be rejected.
        assertFalse(GraphQLValidationUtils.validateQuery(registry, "query { pets { id color } }", "pets").isEmpty());
    }
}
