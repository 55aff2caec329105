/*
 * Writes an OpenAPI 3 YAML definition to a temporary file, lets SwaggerUtils choose an importer
 * for its URL and runs it with logging turned off. The single imported model item is the REST
 * service. Its resources, methods, query parameter and request are then checked against the two
 * paths of the definition.
 */
package com.welvitro.swagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder.ParameterStyle;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An OpenAPI 3 file imported the way the silent Swagger importer does (the importer SwaggerUtils
 * picks for the file, run with the import options) becomes a REST service with a resource per
 * path, a method per operation and the operation's query parameter.
 */
class OpenAPI3ImporterTest {

    /**
     * Two paths with one operation each: GET /pets with a required integer query parameter named
     * limit, and POST /orders with a JSON request body.
     */
    private static final String DEFINITION = """
            openapi: 3.0.1
            info:
              title: Pet Store
              version: "1.0"
            paths:
              /pets:
                get:
                  operationId: listPets
                  parameters:
                    - name: limit
                      in: query
                      required: true
                      schema: {type: integer}
                  responses:
                    "200": {description: the pets}
              /orders:
                post:
                  operationId: createOrder
                  requestBody:
                    content:
                      application/json: {schema: {type: object}}
                  responses:
                    "201": {description: created}
            """;

    @Test
    void openApi3FileBecomesRestServiceWithResourcesMethodsAndParameter(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("petstore.yaml");
        Files.writeString(file, DEFINITION);
        // The importer is given the file's URL, not its path.
        String url = file.toUri().toURL().toString();
        WsdlProject project = new WsdlProject();

        AbstractSwaggerImporter importer = SwaggerUtils.createSwaggerImporter(url, project);
        assertTrue(importer instanceof OpenAPI3Importer);
        // The lambda only changes the import options, turning the logger off, before the import
        // runs.
        ModelItem[] imported = importer.importDefinition(url, params -> params.withDisableLogger(true));

        assertEquals(1, imported.length);
        AbstractRestService service = (AbstractRestService) imported[0];
        assertEquals("Pet Store", service.getName());
        // One interface in the project shows that the service was added to the project and not
        // only returned.
        assertEquals(1, project.getInterfaceCount());
        // There is one resource per path, /pets and /orders.
        assertEquals(2, service.getResourceCount());
        assertTrue(service.getDefinitionContext().isCached());

        // Resources are named after their paths, so the lookup by name uses "/pets".
        RestResource pets = service.getResourceByName("/pets");
        assertNotNull(pets);
        assertEquals("/pets", pets.getPath());
        assertEquals(1, pets.getRestMethodCount());
        RestMethod list = pets.getRestMethodList().get(0);
        // The method takes the operationId as its name and the operation's verb as its HTTP
        // method.
        assertEquals("listPets", list.getName());
        assertEquals(HttpMethod.GET, list.getMethod());
        RestParamProperty limit = list.getParams().getProperty("limit");
        assertNotNull(limit);
        // "in: query" maps to the query style, and "required: true" maps to the required flag.
        assertEquals(ParameterStyle.QUERY, limit.getStyle());
        assertTrue(limit.getRequired());

        RestResource orders = service.getResourceByName("/orders");
        assertNotNull(orders);
        RestMethod create = orders.getRestMethodList().get(0);
        assertEquals("createOrder", create.getName());
        assertEquals(HttpMethod.POST, create.getMethod());
        // The POST operation gets exactly one request from the import.
        assertEquals(1, create.getRequestCount());
    }
}
