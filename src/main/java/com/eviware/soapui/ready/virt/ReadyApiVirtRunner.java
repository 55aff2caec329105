package com.eviware.soapui.ready.virt;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.teststeps.virtrunner.VirtRunnerCredentials;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Starts and stops the virtual services of a project: here, in this program's mock engine, or on
 * a remote virtualization server reached over HTTP. After each call getExitCode tells how it
 * went: 0 done, 1 no such virtual service, 2 the server could not be reached, 3 any other error.
 */
public class ReadyApiVirtRunner implements VirtRunnerCredentials {
    public static final int EXIT_OK = 0;
    public static final int EXIT_NOT_FOUND = 1;
    public static final int EXIT_CONNECTION_FAILED = 2;
    public static final int EXIT_INTERNAL_ERROR = 3;
    /**
     * Where a virtualization server takes the start and stop commands of a virtual service, below
     * its base URL.
     */
    static final String VIRTS_PATH = "/api/v1/virts/";
    private static final Duration TIMEOUT = Duration.ofSeconds(30);
    private static final Logger log = LogManager.getLogger(ReadyApiVirtRunner.class);

    private final WsdlProject project;
    private volatile int exitCode;
    private volatile String username;
    private volatile String password;

    public ReadyApiVirtRunner(WsdlProject project) {
        this.project = project;
    }

    public WsdlProject getProject() {
        return project;
    }

    /**
     * The outcome of the last run or stop.
     */
    public int getExitCode() {
        return exitCode;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Starts the project's virtual service of that name here, unless it runs already.
     */
    public synchronized void run(String virtName) {
        MockService<?, ?> mockService = findMockService(virtName);
        if (mockService == null) {
            exitCode = EXIT_NOT_FOUND;
            return;
        }
        try {
            if (findRunner(mockService) == null) {
                mockService.start();
            }
            exitCode = EXIT_OK;
        } catch (Exception e) {
            log.error("Failed to start virtual service " + virtName, e);
            exitCode = EXIT_INTERNAL_ERROR;
        }
    }

    /**
     * Stops the project's virtual service of that name here; one that is not running stays so.
     */
    public synchronized void stop(String virtName) {
        MockService<?, ?> mockService = findMockService(virtName);
        if (mockService == null) {
            exitCode = EXIT_NOT_FOUND;
            return;
        }
        try {
            MockRunner runner = findRunner(mockService);
            if (runner != null) {
                runner.stop();
            }
            exitCode = EXIT_OK;
        } catch (Exception e) {
            log.error("Failed to stop virtual service " + virtName, e);
            exitCode = EXIT_INTERNAL_ERROR;
        }
    }

    /**
     * Asks the virtualization server at serverUrl to start its virtual service of that name.
     */
    public synchronized void run(String virtName, String serverUrl) {
        exitCode = sendCommand(virtName, serverUrl, "start");
    }

    /**
     * Asks the virtualization server at serverUrl to stop its virtual service of that name.
     */
    public synchronized void stop(String virtName, String serverUrl) {
        exitCode = sendCommand(virtName, serverUrl, "stop");
    }

    private int sendCommand(String virtName, String serverUrl, String command) {
        String base = serverUrl.contains("://") ? serverUrl : "http://" + serverUrl;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        try {
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + VIRTS_PATH
                            + URLEncoder.encode(virtName, StandardCharsets.UTF_8).replace("+", "%20") + "/" + command))
                    .timeout(TIMEOUT)
                    .POST(HttpRequest.BodyPublishers.noBody());
            if (username != null) {
                String token = username + ":" + (password == null ? "" : password);
                request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
            }
            HttpResponse<String> response = HttpClient.newBuilder().connectTimeout(TIMEOUT).build()
                    .send(request.build(), HttpResponse.BodyHandlers.ofString());
            int status = response.statusCode();
            if (status / 100 == 2) {
                return EXIT_OK;
            }
            log.error("The virtualization server answered {} to {} {}: {}", status, command, virtName, response.body());
            return status == 404 ? EXIT_NOT_FOUND : EXIT_INTERNAL_ERROR;
        } catch (IOException | IllegalArgumentException e) {
            log.error("Failed to reach the virtualization server at " + serverUrl, e);
            return EXIT_CONNECTION_FAILED;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return EXIT_INTERNAL_ERROR;
        }
    }

    private MockService<?, ?> findMockService(String virtName) {
        List<MockService<?, ?>> services = new ArrayList<>();
        services.addAll(project.getMockServiceList());
        services.addAll(project.getRestMockServiceList());
        for (MockService<?, ?> service : services) {
            if (service.getName().equals(virtName)) {
                return service;
            }
        }
        return null;
    }

    private static MockRunner findRunner(MockService<?, ?> mockService) {
        for (MockRunner runner : SoapUIProCore.getInstance().getMockEngine().getMockRunners()) {
            if (runner.isRunning() && runner.getMockContext().getMockService() == mockService) {
                return runner;
            }
        }
        return null;
    }
}
