/*
 * Sets up the injector and a REST mock service on a free port, with a POST /pets action that has
 * two responses, Cat ("meow") and Dog ("woof"). The action's dispatcher is set to query match
 * through the factory, and the resulting dispatcher is given one query that maps a JSON path value
 * to the Dog response. Two JSON bodies are then posted to the running mock. One of them matches
 * the query, and the other falls through to the default response. The runner is stopped in
 * finally.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.mock.MockRunner;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A REST virtual action dispatched by query match answers a request whose JSON body matches a
 * query with that query's response, any other request with the default response, and keeps its
 * queries in the project file.
 */
class QueryMatchMockOperationDispatcherTest {

    @Test
    void queryMatchChoosesResponseByJsonPathOfRequest(@TempDir Path dir) throws Exception {
        // The returned core is discarded; the call is made for the set-up it performs before the
        // mock starts.
        SoapUIPro.createInjector(dir.resolve("settings.xml").toString(), null).getInstance(SoapUICore.class);
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        WsdlProject project = new WsdlProject();
        RestMockService mockService = project.addNewRestMockService("Pets mock");
        mockService.setHost("127.0.0.1");
        mockService.setPort(port);
        mockService.setPath("/api");
        RestMockAction action = mockService.addEmptyMockAction(RestRequestInterface.HttpMethod.POST, "/pets");
        action.addNewMockResponse("Cat").setResponseContent("meow");
        action.addNewMockResponse("Dog").setResponseContent("woof");
        // After the factory is set, the action holds a QueryMatchMockOperationDispatcher, so the
        // cast on the next line holds.
        action.setDispatcher(new ProQueryMatchMockOperationDispatcher.ProFactory());
        QueryMatchMockOperationDispatcher dispatcher = (QueryMatchMockOperationDispatcher) action.getDispatcher();
        // The query reads $.pet from the request body, and when it equals "dog" the response named
        // "Dog" is chosen; the response is referred to by its name.
        QueryMatchMockOperationDispatcher.Query query = dispatcher.addQuery("Dogs");
        query.setQuery("$.pet");
        query.setMatch("dog");
        query.setResponse("Dog");
        // The query is written into the action's config at once, so it is kept in the project file
        // without a separate save step.
        assertEquals("$.pet", action.getConfig().getQueryMatchDispatch().getQueryArray(0).getQuery());

        HttpClient client = HttpClient.newHttpClient();
        MockRunner runner = mockService.start();
        try {
            // For {"pet":"dog"}, $.pet is "dog", which selects Dog and gives woof; "cat" matches
            // no query, so the default response, Cat, answers with meow.
            assertEquals("woof", post(client, port, "{\"pet\":\"dog\"}"));
            assertEquals("meow", post(client, port, "{\"pet\":\"cat\"}"));
        } finally {
            runner.stop();
        }
    }

    /**
     * Posts the body as JSON to /api/pets on the mock's port and returns the response body as a
     * string.
     */
    private static String post(HttpClient client, int port, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/api/pets"))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build();
        return client.send(request, HttpResponse.BodyHandlers.ofString()).body();
    }
}
