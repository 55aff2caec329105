/*
 * Holds the request state shared by SwaggerHub calls: a client, a path and an ordered list of
 * query parameters. buildUri forms the URL from them and createRequest wraps it in a GET.
 * Subclasses set the path and add parameters before creating the request, and execute sends it
 * through the client.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.Logging;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.SwaggerHubParam;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;

public class SwaggerHubService {

    static final String V1_PATH = "/v1";
    static final String SPECS_PATH = "/specs";
    static final String REGISTRY_PATH = "/apiproxy/registry";

    final SwaggerhubClient client;
    /**
     * Kept in insertion order and not cleared by anything here, so parameters added across several
     * calls on one instance all reach the query.
     */
    private final List<SwaggerHubParam> params = new LinkedList<>();
    private String path = "";

    public SwaggerHubService(SwaggerhubClient client) {
        if (client == null) {
            throw new IllegalArgumentException("Swagger client cannot be null.");
        }
        this.client = client;
    }

    void addParam(SwaggerHubParam param) {
        params.add(param);
    }

    HttpRequestBase createRequest() {
        return new HttpGet(buildUri());
    }

    String buildUri() {
        String uriString = "";
        try {
            URIBuilder uriBuilder = new URIBuilder(client.getBaseUri());
            // The path is appended to any path already in the base URI, so a base path /base and
            // path /specs give /base/specs; a null base path counts as empty.
            uriBuilder.setPath(StringUtils.emptyIfNull(uriBuilder.getPath()) + getPath());
            params.forEach(param -> uriBuilder.addParameter(param.getName(), param.getValue()));

            uriString = uriBuilder.build().toString();
        } catch (URISyntaxException e) {
            Logging.logError(e);
        }
        return uriString;
    }

    HttpResponse execute(HttpRequestBase request) throws IOException {
        return client.execute(request);
    }

    public String getPath() {
        return path;
    }

    void setPath(String path) {
        this.path = path;
    }
}
