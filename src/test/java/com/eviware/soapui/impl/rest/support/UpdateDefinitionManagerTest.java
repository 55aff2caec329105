/*
 * Writes two WADL versions from one template to a temporary folder and imports the first into a
 * new REST service. A refactoring model is loaded from the second, and UpdateDefinitionManager
 * applies that model to the service. Resources are found by path through a linear search that
 * returns null when nothing matches, so both a removed resource and an added one can be checked.
 */
package com.eviware.soapui.impl.rest.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A REST service imported from a WADL is updated from a new version of it the way the Update
 * Definition wizard does for WADL: the new WADL is read into a refactoring model, and the update
 * adds the new resource, brings the kept resource's parameter in line and drops the resource the
 * definition no longer has.
 */
class UpdateDefinitionManagerTest {

    /**
     * The template has four %s slots: extra attributes for the limit parameter, then the path,
     * method name and id of a second resource. v1 fills them with nothing, orders, POST and
     * createOrder; v2 fills them with required="true", users, GET and listUsers.
     */
    private static final String WADL = """
            <application xmlns="http://wadl.dev.java.net/2009/02">
              <resources base="http://localhost/shop">
                <resource path="pets"><method name="GET" id="listPets">
                  <request><param name="limit" style="query"%s/></request></method></resource>
                <resource path="%s"><method name="%s" id="%s"/></resource>
              </resources>
            </application>
            """;

    @Test
    void serviceFollowsNewDefinition(@TempDir Path dir) throws Exception {
        // The importers are given a URL string, so each file is written and its file URL returned.
        String v1 = write(dir, "v1.wadl", WADL.formatted("", "orders", "POST", "createOrder"));
        String v2 = write(dir, "v2.wadl", WADL.formatted(" required=\"true\"", "users", "GET", "listUsers"));
        WsdlProject project = new WsdlProject();
        RestService service = (RestService) project.addNewInterface("Shop", AbstractRestService.REST_TYPE);
        new WadlImporter(service).importDefinition(v1);
        // This is the baseline: in v1, limit carries no required attribute and is not required.
        assertFalse(find(service, "pets").getRestMethodList().get(0).getParams().getProperty("limit").getRequired());

        // Loading v2 builds the refactoring model only; the service changes when updateDefinition
        // runs.
        UpdateDefinitionManager manager = new UpdateDefinitionManager(
                new WadlImporter(service).loadRestRefactorServer(v2, true));
        // The flag is set before updateDefinition so that this update applies it to orders, which
        // v2 no longer has.
        manager.setDeleteCustomResources(true);
        manager.updateDefinition(service);

        assertNull(find(service, "orders"));
        RestResource users = find(service, "users");
        assertNotNull(users);
        assertEquals(HttpMethod.GET, users.getRestMethodList().get(0).getMethod());
        RestParamProperty limit = find(service, "pets").getRestMethodList().get(0).getParams().getProperty("limit");
        assertNotNull(limit);
        assertTrue(limit.getRequired());
    }

    private static String write(Path dir, String name, String content) throws Exception {
        Path file = dir.resolve(name);
        Files.writeString(file, content);
        // Converts the path to a file: URL string, for example one ending in /v1.wadl inside the
        // temporary folder.
        return file.toUri().toURL().toString();
    }

    /**
     * Compares resource paths exactly as stored, for example "pets" rather than "/pets", and
     * returns the first match.
     */
    private static RestResource find(AbstractRestService service, String path) {
        for (RestResource resource : service.getResourceList()) {
            if (path.equals(resource.getPath())) {
                return resource;
            }
        }
        // A null result marks a missing resource, which the orders assertion depends on.
        return null;
    }
}
