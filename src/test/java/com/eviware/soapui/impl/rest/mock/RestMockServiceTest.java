package com.eviware.soapui.impl.rest.mock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.mock.MockRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A REST virtual service started on a local port answers a matching request with its action's response,
 * and no longer listens once stopped.
 */
class RestMockServiceTest {

    @Test
    void startedRestMockAnswersMatchingRequestWithItsResponse(@TempDir Path dir) throws Exception {
        // The returned core is discarded; the call is made only for the set-up it performs before
        // the mock starts.
        SoapUIPro.createInjector(dir.resolve("settings.xml").toString(), null).getInstance(SoapUICore.class);
        int port;
        // Binding port 0 and closing the socket at once yields a port number that the mock then
        // binds itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        WsdlProject project = new WsdlProject();
        RestMockService mockService = project.addNewRestMockService("Pets mock");
        mockService.setHost("127.0.0.1");
        mockService.setPort(port);
        mockService.setPath("/api");
        RestMockAction action = mockService.addEmptyMockAction(RestRequestInterface.HttpMethod.GET, "/pets");
        RestMockResponse response = action.addNewMockResponse("Pets");
        response.setMediaType("application/json");
        response.setResponseHttpStatus(201);
        // ${#MockService#petName} expands to the mock service property added on the next line.
        // Expansion happens when a request is served, so the body becomes {"pets":["Rex"]}.
        response.setResponseContent("{\"pets\":[\"${#MockService#petName}\"]}");
        mockService.getPropertyHolder().addProperty("petName").setValue("Rex");

        HttpClient client = HttpClient.newHttpClient();
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/api/pets")).GET().build();
        MockRunner runner = mockService.start();
        try {
            assertTrue(runner.isRunning());
            HttpResponse<String> answer = client.send(request, HttpResponse.BodyHandlers.ofString());
            assertEquals(201, answer.statusCode());
            assertEquals("{\"pets\":[\"Rex\"]}", answer.body());
            // The media type is matched by prefix because a charset may follow it in the header.
            assertTrue(answer.headers().firstValue("Content-Type").orElse("").startsWith("application/json"));
        } finally {
            runner.stop();
        }
        assertFalse(runner.isRunning());
        // Once stopped, nothing listens on the port, so the connection attempt fails with an
        // IOException.
        assertThrows(IOException.class, () -> client.send(request, HttpResponse.BodyHandlers.ofString()));
    }
}
