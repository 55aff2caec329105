/*
 * Holds the target of a Swagger service as an https base URI built from a host name, plus an API
 * key, and sends requests through the shared HTTP client. The constructors all chain down to the
 * scheme-and-host form. That form builds the base URI once and derives the on-premise flag from
 * it, and neither changes afterwards. The key starts empty, is replaced only by non-blank values
 * and is cleared again by forgetCredentials.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.welvitro.ready.core.Logging;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;

/**
 * Simple Swagger client that executes requests through the shared HTTP client.
 */
public class SwaggerhubClient {

    public static final String API_SWAGGERHUB_ENDPOINT = "api.swaggerhub.com";
    public static final String APP_SWAGGERHUB_ENDPOINT = "app.swaggerhub.com";
    static final String CLIENT_NULL_MESSAGE = "Swagger client cannot be null.";
    static final String HTTPS_SCHEME = "https";

    private final String baseUri;

    private String apiKey = "";
    private boolean onPrem;

    public SwaggerhubClient() {
        this(API_SWAGGERHUB_ENDPOINT);
    }

    public SwaggerhubClient(final String swaggerhubHost) {
        this(HTTPS_SCHEME, swaggerhubHost);
    }

    /**
     * Both the base URI and the on-prem flag are fixed here, so pointing at another host needs a
     * new client.
     */
    public SwaggerhubClient(final String scheme, final String swaggerhubHost) {
        baseUri = buildBaseUri(scheme, swaggerhubHost);
        setOnPrem(SwaggerHubServiceUtils.isOnPremise(baseUri));
    }

    private String buildBaseUri(final String scheme, final String swaggerhubHost) {
        final URIBuilder builder = new URIBuilder();
        builder.setScheme(scheme);
        builder.setHost(swaggerhubHost);
        String baseUri = "";
        try {
            baseUri = builder.build().toString();
        } catch (final URISyntaxException e) {
            Logging.logError(e);
        }
        return baseUri;
    }

    /**
     * Uses the shared client on every call. The caller owns the returned response and must close
     * it.
     */
    public CloseableHttpResponse execute(final HttpRequestBase request) throws IOException {
        return getHttpClient().execute(request);
    }

    public void forgetCredentials() {
        apiKey = "";
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getBaseUri() {
        return baseUri;
    }

    private CloseableHttpClient getHttpClient() {
        return HttpClientSupport.getHttpClient();
    }

    public boolean isOnPrem() {
        return onPrem;
    }

    private void setOnPrem(final boolean onPrem) {
        this.onPrem = onPrem;
    }

    /**
     * A blank or null key is ignored and the current key stays in place, so only forgetCredentials
     * can clear it.
     */
    public void setCredentials(final String apiKey) {
        if (StringUtils.isBlank(apiKey)) {
            return;
        }

        this.apiKey = apiKey;
    }
}
