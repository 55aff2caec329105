/*
 * Captures, in public final fields, the settings a load-test HTTP client needs, copied from an
 * existing client and a Settings object. from reads connection limits from the client's connection
 * manager, which it casts to SoapUIMultiThreadedHttpConnectionManager, so any other manager type
 * raises ClassCastException. Socket timeout and the timing and compression flags come from
 * HttpSettings, while redirect following is fixed on with a limit of 10. The credentials provider,
 * route planner and auth scheme lookup are taken from the source client.
 */
package com.eviware.soapui.impl.wsdl.support.http;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.HttpSettings;
import com.welvitro.ready.core.Logging;

import javax.net.ssl.SSLContext;

import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.config.Lookup;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;

/**
 * The type LoadtestHttpClientConfig.
 */
public final class LoadTestHttpClientConfig {

    public final int maxTotalConnections;
    public final int defaultMaxPerRoute;
    /**
     * Milliseconds; from uses 60000 when the setting is absent.
     */
    public final long socketTimeoutMs;
    public final boolean includeRequestInTimeTaken;
    public final boolean compressionEnabled;
    public final boolean decompressionDisabled;
    public final boolean followRedirects;
    public final int maxRedirects;
    /**
     * Null unless the socket factory is a SoapUISSLSocketFactory, and also null when factory
     * creation failed.
     */
    public final SSLContext sslContext;
    /**
     * Null if initSSLSocketFactory threw.
     */
    public final SSLConnectionSocketFactory sslSocketFactory;
    public final CredentialsProvider credentialsProvider;
    public final HttpRoutePlanner routePlanner;
    public final Lookup<AuthSchemeProvider> authSchemeProviders;

    private LoadTestHttpClientConfig(int maxTotalConnections, int defaultMaxPerRoute, long socketTimeoutMs,
            boolean includeRequestInTimeTaken, boolean compressionEnabled, boolean decompressionDisabled,
            boolean followRedirects, int maxRedirects, SSLContext sslContext,
            SSLConnectionSocketFactory sslSocketFactory, CredentialsProvider credentialsProvider,
            HttpRoutePlanner routePlanner, Lookup<AuthSchemeProvider> authSchemeProviders) {
        this.maxTotalConnections = maxTotalConnections;
        this.defaultMaxPerRoute = defaultMaxPerRoute;
        this.socketTimeoutMs = socketTimeoutMs;
        this.includeRequestInTimeTaken = includeRequestInTimeTaken;
        this.compressionEnabled = compressionEnabled;
        this.decompressionDisabled = decompressionDisabled;
        this.followRedirects = followRedirects;
        this.maxRedirects = maxRedirects;
        this.sslContext = sslContext;
        this.sslSocketFactory = sslSocketFactory;
        this.credentialsProvider = credentialsProvider;
        this.routePlanner = routePlanner;
        this.authSchemeProviders = authSchemeProviders;
    }

    /**
     * From loadtest http client config.
     *
     * @param client   the client
     * @param settings the settings
     * @return the loadtest http client config
     */
    public static LoadTestHttpClientConfig from(HttpClientSupport.SoapUIHttpClient client, Settings settings) {
        SoapUIMultiThreadedHttpConnectionManager cm =
                (SoapUIMultiThreadedHttpConnectionManager) client.getHttpClientConnectionManager();
        long socketTimeout = settings.getLong(HttpSettings.SOCKET_TIMEOUT, 60000L);
        boolean includeRequest = settings.getBoolean(HttpSettings.INCLUDE_REQUEST_IN_TIME_TAKEN);
        boolean compression = settings.getBoolean(HttpSettings.RESPONSE_COMPRESSION);
        boolean noDecompress = settings.getBoolean(HttpSettings.DISABLE_RESPONSE_DECOMPRESSION);

        SSLContext sslCtx = null;
        SSLConnectionSocketFactory sslFactory = null;
        // An SSL setup error is logged rather than thrown, so callers may receive a config with
        // both SSL fields null and must handle that.
        try {
            sslFactory = HttpClientSupport.SoapUIHttpClient.initSSLSocketFactory();
            if (sslFactory instanceof SoapUISSLSocketFactory) {
                sslCtx = ((SoapUISSLSocketFactory) sslFactory).getSslContext();
            }
        } catch (Exception e) {
            Logging.logError(e, "Failed to init SSL socket factory for load-test HTTP client config");
        }

        // Arguments are positional and must follow the private constructor's order; true and 10
        // fill followRedirects and maxRedirects.
        return new LoadTestHttpClientConfig(cm.getMaxTotal(), cm.getDefaultMaxPerRoute(), socketTimeout,
                includeRequest, compression, noDecompress, true, 10, sslCtx, sslFactory,
                client.getCredentialsProvider(), client.getRoutePlanner(), client.authProviders);
    }
}
