/*
 * Requests module licences over HTTP for one licence flow. requestLicense takes the flow's request
 * parameters and adds the trial flag. It form-encodes them through encode and posts them to the
 * address the flow gives for the module, and the answer body, read as properties, becomes an
 * SlmModuleLicenseInfo. Each client builds one HttpClient and reuses it for all of its requests.
 */
package com.welvitro.ready.license.slm;

import com.welvitro.ready.license.LicenseFlowParameters;
import com.welvitro.ready.license.LicensedModule;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asks the licence server for a module's licence: it posts the flow's parameters as a form to
 * the module's licence address. A 200 answer carries the licence as properties text; any other
 * answer, or no answer, means no licence.
 */
public class SlmLicenseClient {

    private static final Logger log = LoggerFactory.getLogger(SlmConsts.LICENSE_LOG_NAME);

    private final LicenseFlowParameters flowParameters;
    /**
     * Connecting may take at most 3 seconds and the whole request is capped at 10 below; passing
     * either limit throws an IOException, so a silent server yields null rather than a hang.
     */
    private final HttpClient httpClient = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(3)).build();

    public SlmLicenseClient(LicenseFlowParameters flowParameters) {
        this.flowParameters = flowParameters;
    }

    public LicenseFlowParameters getFlowParameters() {
        return flowParameters;
    }

    /**
     * The granted licence, or null when the server refused or could not be reached.
     */
    public ModuleLicenseInfo requestLicense(LicensedModule module, boolean trial) {
        Map<String, String> parameters = flowParameters.getRequestParameters();
        parameters.put("trial", String.valueOf(trial));
        URI uri = flowParameters.getLicenseApiUri(module);
        HttpRequest request = HttpRequest.newBuilder(uri)
                .timeout(Duration.ofSeconds(10))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(encode(parameters)))
                .build();
        try {
            HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
            // Only exactly 200 counts as a grant; a 201 or 204 is logged and treated as a refusal
            // just like a 403.
            if (response.statusCode() != 200) {
                log.info("Licence server {} refused a licence for {}: {} {}", uri, module.name(), response.statusCode(), response.body());
                return null;
            }
            Properties licence = new Properties();
            // Properties.load reads lines such as "type=TRIAL" into key-value pairs; an empty body
            // gives an empty licence, not null.
            licence.load(new StringReader(response.body()));
            log.info("Licence server {} granted a licence for {}", uri, module.name());
            return new SlmModuleLicenseInfo(module, licence);
        } catch (IOException e) {
            log.warn("Licence server {} could not be reached: {}", uri, e.toString());
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that send cleared, so the calling thread can still see
            // that it was interrupted.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /**
     * Joins the entries as key=value pairs separated by &, each part UTF-8 URL-encoded, in the
     * map's iteration order; for example user "a b" and trial true become "user=a+b&trial=true".
     */
    private static String encode(Map<String, String> parameters) {
        return parameters.entrySet().stream()
                .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
    }
}
