/*
 * Forwards a mock request to a live endpoint over HTTP and returns the live response, retrying
 * failed sends. The target scheme, host, port, timeouts, retry count and keystore come from an
 * HttpClientConfiguration, while path, query, method, body and headers come from the mock request.
 * A retained HttpClient.Builder is rebuilt into a new HttpClient when the configuration or the JVM
 * proxy settings change, so the current client is replaced rather than modified. The client
 * registers on the event bus at construction and must be released to stop receiving proxy updates.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.impl;

import com.eviware.soapui.impl.HttpClientConfiguration;
import com.eviware.soapui.impl.support.AbstractMockRequest;
import com.eviware.soapui.impl.wsdl.support.http.ProxySettingsUpdatedMessage;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ThreadPools;

import jakarta.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.Authenticator;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.net.ssl.SSLContext;

import net.engio.mbassy.listener.Handler;

import org.apache.commons.ssl.KeyMaterial;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.ssl.SSLContextBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RouteToLiveClient implements Releasable {
    private static final Logger log = LoggerFactory.getLogger(RouteToLiveClient.class);
    /**
     * Kept after the first build so later rebuilds keep the redirect policy, executor, proxy and
     * authenticator already set.
     */
    private final HttpClient.Builder builder;
    private HttpClientConfiguration configuration;
    /**
     * Replaced on every rebuild; requests read this field at send time, so they use the newest
     * client.
     */
    private HttpClient realClient;

    public RouteToLiveClient(HttpClientConfiguration configuration) {
        this.configuration = configuration;
        this.builder = HttpClient.newBuilder()
                .connectTimeout(Duration.ofMillis(configuration.getConnectionTimeout()))
                .followRedirects(HttpClient.Redirect.ALWAYS)
                .executor(ThreadPools.getThreadPool());
        // Proxy and authenticator are set only when the JVM has defaults, otherwise HttpClient's
        // own defaults apply.
        Optional.ofNullable(ProxySelector.getDefault())
                .ifPresent(this.builder::proxy);
        Optional.ofNullable(Authenticator.getDefault())
                .ifPresent(this.builder::authenticator);
        // When no SSL context can be obtained, the builder keeps HttpClient's default.
        sslContext().ifPresent(this.builder::sslContext);
        this.realClient = builder.build();
        EventBus.getEventBus().register(this);
    }

    @Override
    public void release() {
        // After this the instance no longer reacts to proxy changes and holds no HttpClient, so it
        // should not be used to send again.
        EventBus.getEventBus().unregister(this);
        this.realClient = null;
    }

    /**
     * Host, port, scheme, socket timeout and retry count are read from the configuration per
     * request, so only the connect timeout and SSL context need a rebuild; if the new SSL context
     * cannot be made, the previous one stays on the builder.
     */
    public void setConfiguration(HttpClientConfiguration configuration) {
        this.configuration = configuration;
        this.builder.connectTimeout(Duration.ofMillis(configuration.getConnectionTimeout()));
        sslContext().ifPresent(this.builder::sslContext);
        this.realClient = builder.build();
    }

    @Nullable
    public HttpResponse<byte[]> send(AbstractMockRequest mockRequest) {
        var request = buildRequest(mockRequest);
        // Attempts run one after another and the lazy stream stops at the first non-null response;
        // with maxRetries 3, a failure then a success makes two attempts. A maxRetries of 0 makes
        // no attempt and returns null, as does a request that cannot be built.
        return request.flatMap(req -> IntStream.range(0, configuration.getMaxRetries())
                .mapToObj(i -> doSendRequest(req))
                .filter(Objects::nonNull)
                .findFirst()
        ).orElse(null);
    }

    public CompletableFuture<HttpResponse<byte[]>> sendAsync(AbstractMockRequest mockRequest) {
        var request = buildRequest(mockRequest);
        // The first attempt counts as retry 1, so doResendRequest caps total attempts at
        // maxRetries; unlike send, one attempt is made even when maxRetries is 0.
        return request.map(req ->
                        realClient.sendAsync(req, HttpResponse.BodyHandlers.ofByteArray())
                                .thenComposeAsync(res -> doResendRequest(req, res, 1))
                )
                .orElse(CompletableFuture.completedFuture(null));
    }

    private Optional<HttpRequest> buildRequest(AbstractMockRequest mockRequest) {
        try {
            // HTTP/1.1 is forced; the body is the request content encoded with the platform
            // default charset, or empty when content is null, and the socket timeout applies per
            // request.
            HttpRequest.Builder requestBuilder = HttpRequest.newBuilder()
                    .uri(redirect(mockRequest))
                    .version(HttpClient.Version.HTTP_1_1)
                    .method(mockRequest.getMethod().getName(),
                            HttpRequest.BodyPublishers.ofByteArray(
                                    Optional.ofNullable(mockRequest.getRequestContent())
                                            .map(String::getBytes)
                                            .orElse(new byte[0])
                            )
                    ).timeout(Duration.ofMillis(configuration.getSocketTimeout()));
            var headers = parseHeaders(mockRequest);
            // Skipped when the mock request carries no headers.
            if (headers.length != 0) {
                requestBuilder.headers(headers);
            }
            return Optional.of(requestBuilder.build());
        } catch (URISyntaxException e) {
            log.error("Error building request", e);
            return Optional.empty();
        }
    }

    /**
     * Keeps the incoming path and query but swaps scheme, host and port for the configured live
     * target, so path /orders with query id=5 goes to the configured host and port as
     * /orders?id=5.
     */
    private URI redirect(AbstractMockRequest request) throws URISyntaxException {
        var uriBuilder = new URIBuilder()
                .setScheme(configuration.getOrInitializeHttpScheme())
                .setHost(configuration.getHost())
                .setPort(configuration.getPort())
                .setPath(request.getPath());
        if (!StringUtils.isNullOrEmpty(request.getQueryString())) {
            // The custom query is set as received, without re-encoding its parameters.
            uriBuilder.setCustomQuery(request.getQueryString());
        }
        return uriBuilder.build();
    }

    private String[] parseHeaders(AbstractMockRequest mockRequest) {
        // Produces the alternating name, value array HttpRequest.Builder.headers expects; multiple
        // values are joined by commas, so Accept with a and b becomes "Accept", "a,b".
        return mockRequest.getRequestHeaders().entrySet().stream()
                .flatMap(entry -> Stream.of(entry.getKey(), String.join(",", entry.getValue())))
                .toArray(String[]::new);
    }

    private CompletableFuture<HttpResponse<byte[]>> doResendRequest(HttpRequest request, HttpResponse<byte[]> response, int retryCount) {
        // A null response marks a failed attempt; retryCount counts attempts already made.
        if (response != null) {
            return CompletableFuture.completedFuture(response);
        } else if (retryCount >= configuration.getMaxRetries()) {
            log.error("Request failed after {} retries", retryCount);
            return CompletableFuture.completedFuture(null);
        } else {
            log.warn("Request failed, retrying... (attempt {})", retryCount);
            return doSendRequestAsync(request)
                    .thenComposeAsync(res -> doResendRequest(request, res, retryCount + 1));
        }
    }

    /**
     * Any exception becomes null so the retry loop in send moves on to the next attempt.
     */
    private HttpResponse<byte[]> doSendRequest(HttpRequest request) {
        try {
            return realClient.send(request, HttpResponse.BodyHandlers.ofByteArray());
        } catch (Exception e) {
            log.warn("Failed to send request: {}", e.toString());
            traceLogs(e);
        }
        return null;
    }

    private CompletableFuture<HttpResponse<byte[]>> doSendRequestAsync(HttpRequest request) {
        try {
            // Only exceptions thrown while starting the send are caught here; they yield a null
            // response that doResendRequest treats as a failed attempt.
            return realClient.sendAsync(request, HttpResponse.BodyHandlers.ofByteArray());
        } catch (Exception e) {
            log.warn("Failed to send async request: {}", e.toString());
            traceLogs(e);
        }
        return CompletableFuture.completedFuture(null);
    }

    private Optional<SSLContext> sslContext() {
        Optional<KeyStore> keyStore = buildKeyStore();
        // A configured keystore wins; only when none is usable does the JVM default context apply.
        // If a keystore loads but the context cannot be built, the result is empty rather than the
        // default.
        return keyStore.map(this::buildSSLContext)
                .orElseGet(this::defaultSSLContext);
    }

    private Optional<SSLContext> buildSSLContext(KeyStore keyStore) {
        try {
            return Optional.of(SSLContextBuilder.create()
                    .loadKeyMaterial(keyStore, Optional.ofNullable(configuration.getKeystorePassword()).orElse("").toCharArray())
                    .build());
        } catch (GeneralSecurityException e) {
            log.error("Error building SSL context", e);
            return Optional.empty();
        }
    }

    private Optional<KeyStore> buildKeyStore() {
        // A null or blank path means no client certificate and is not logged as an error; a null
        // password is treated as empty.
        if (isKeyStorePathInvalid(configuration.getKeystorePath())) {
            return Optional.empty();
        }
        File keystoreFile = new File(configuration.getKeystorePath());
        if (!keystoreFile.exists()) {
            log.error("Keystore file not found: {}", configuration.getKeystorePath());
            return Optional.empty();
        }
        try {
            KeyMaterial keyMaterial = new KeyMaterial(keystoreFile, Optional.ofNullable(configuration.getKeystorePassword()).orElse("").toCharArray());
            return Optional.ofNullable(keyMaterial.getKeyStore());
        } catch (IOException | GeneralSecurityException e) {
            log.error("Error loading keystore", e);
            return Optional.empty();
        }
    }

    private boolean isKeyStorePathInvalid(String keyStorePath) {
        return keyStorePath == null || keyStorePath.trim().isBlank();
    }

    private Optional<SSLContext> defaultSSLContext() {
        try {
            return Optional.of(SSLContext.getDefault());
        } catch (NoSuchAlgorithmException e) {
            log.error("Error getting default SSL context", e);
            return Optional.empty();
        }
    }

    private void traceLogs(Exception e) {
        // Each stack frame is logged as its own trace line, keeping the warning above to one line.
        Arrays.stream(e.getStackTrace())
                .map(StackTraceElement::toString)
                .forEach(log::trace);
    }

    @Handler
    private void handleProxyUpdated(ProxySettingsUpdatedMessage message) {
        // Re-reads the JVM defaults; if a default has become null, the builder keeps the previous
        // proxy or authenticator.
        Optional.ofNullable(ProxySelector.getDefault())
                .ifPresent(builder::proxy);
        Optional.ofNullable(Authenticator.getDefault())
                .ifPresent(builder::authenticator);
        this.realClient = builder.build();
    }
}
