/*
 * Wraps a JDK HttpURLConnection. Every request setting and all I/O go straight to that delegate,
 * but headers set through setRequestProperty or addRequestProperty, and the bytes written to the
 * output stream, are also copied into local state, each guarded by its own monitor. Response
 * getters call the delegate first and then responseArrived, whose AtomicBoolean lets the
 * dispatcher's fireIntercepted run at most once, on whichever thread first reads the response.
 * Listeners then read the kept body and headers through the copying getters. TLS methods go to the
 * delegate when it is an HttpsURLConnection; otherwise they use the superclass fields or throw
 * IllegalStateException.
 */
package com.eviware.soapui.impl.rest.discovery.internalbrowser;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * An HTTP(S) connection that hands all its work to the JDK's own connection and keeps a copy of
 * what it sends (method, headers, body). When the response has arrived the
 * {@link URLConnectionDispatcher} tells its listeners, once per connection. It is an
 * {@link HttpsURLConnection} so that callers can set TLS options; for a plain HTTP connection those
 * are kept but not used.
 */
public class InterceptingURLConnection extends HttpsURLConnection {

    /**
     * Bodies larger than this are passed on but not kept for the listeners.
     */
    private static final int MAX_KEPT_BODY = 10 * 1024 * 1024;

    /**
     * Does the real connection work; of this wrapper's inherited state only connected and the TLS
     * settings are used.
     */
    private final HttpURLConnection delegate;
    private final URLConnectionDispatcher dispatcher;
    /**
     * Keeps the order in which header names were first set; guarded by itself because listeners
     * may read it on another thread.
     */
    private final Map<String, List<String>> sentHeaders = new LinkedHashMap<>();
    private final ByteArrayOutputStream requestBody = new ByteArrayOutputStream();
    /**
     * One-shot flag: the first response getter sets it and later ones find it already set.
     */
    private final AtomicBoolean dispatched = new AtomicBoolean();
    /**
     * Created once, so every write passes through the same copying stream.
     */
    private OutputStream outputStream;

    InterceptingURLConnection(URL url, HttpURLConnection delegate, URLConnectionDispatcher dispatcher) {
        super(url);
        this.delegate = delegate;
        this.dispatcher = dispatcher;
    }

    /**
     * The body written to the request so far (all of it once the response has arrived); empty
     * for a request without a body or one too large to keep.
     */
    public byte[] getRequestBody() {
        synchronized (requestBody) {
            return requestBody.toByteArray();
        }
    }

    /**
     * The request headers the caller set, by name.
     */
    public Map<String, List<String>> getSentRequestHeaders() {
        synchronized (sentHeaders) {
            Map<String, List<String>> copy = new LinkedHashMap<>();
            // Both the map and each value list are copied and made unmodifiable, so a listener can
            // neither change the kept headers nor see later changes.
            sentHeaders.forEach((name, values) -> copy.put(name, Collections.unmodifiableList(new ArrayList<>(values))));
            return Collections.unmodifiableMap(copy);
        }
    }

    /**
     * Tells the listeners of the dispatcher, the first time the response is read.
     */
    private void responseArrived() {
        if (dispatched.compareAndSet(false, true)) {
            dispatcher.fireIntercepted(this);
        }
    }

    /* request */

    @Override
    public void connect() throws IOException {
        delegate.connect();
        // Marks the wrapper itself as connected, since the delegate's state is not visible through
        // the inherited field.
        connected = true;
    }

    @Override
    public void disconnect() {
        delegate.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public void setRequestProperty(String key, String value) {
        delegate.setRequestProperty(key, value);
        // A null key is not recorded here.
        if (key != null) {
            synchronized (sentHeaders) {
                // Replaces all earlier values of that name: add "a", add "b", then set "c" leaves
                // ["c"]. Names are kept exactly as given, so "Accept" and "accept" are separate
                // entries here.
                List<String> values = new ArrayList<>();
                values.add(value);
                sentHeaders.put(key, values);
            }
        }
    }

    @Override
    public void addRequestProperty(String key, String value) {
        delegate.addRequestProperty(key, value);
        if (key != null) {
            synchronized (sentHeaders) {
                // Appends to the values kept for that name, creating the list the first time.
                sentHeaders.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
    }

    @Override
    public String getRequestProperty(String key) {
        return delegate.getRequestProperty(key);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (outputStream == null) {
            // Each write goes to the delegate first, so a write that throws is never kept.
            outputStream = new FilterOutputStream(delegate.getOutputStream()) {
                @Override
                public void write(int b) throws IOException {
                    out.write(b);
                    keep(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    keep(b, off, len);
                }
            };
        }
        return outputStream;
    }

    private void keep(byte[] bytes, int off, int len) {
        synchronized (requestBody) {
            // Each write is kept whole or not at all. With 9 MiB kept, a 2 MiB write is passed on
            // but not kept, while a 512 KiB write that follows still fits and is kept.
            if (requestBody.size() + len <= MAX_KEPT_BODY) {
                requestBody.write(bytes, off, len);
            }
        }
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        delegate.setDoOutput(doOutput);
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public void setDoInput(boolean doInput) {
        delegate.setDoInput(doInput);
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public void setUseCaches(boolean useCaches) {
        delegate.setUseCaches(useCaches);
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean allowUserInteraction) {
        delegate.setAllowUserInteraction(allowUserInteraction);
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public void setIfModifiedSince(long ifModifiedSince) {
        delegate.setIfModifiedSince(ifModifiedSince);
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public void setConnectTimeout(int timeout) {
        delegate.setConnectTimeout(timeout);
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public void setReadTimeout(int timeout) {
        delegate.setReadTimeout(timeout);
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    /* response */

    @Override
    public InputStream getInputStream() throws IOException {
        InputStream in = delegate.getInputStream();
        // Fires only after the delegate returned; when the delegate throws (for example on an
        // error status), nothing fires here, but getErrorStream or getResponseCode can still fire.
        responseArrived();
        return in;
    }

    @Override
    public InputStream getErrorStream() {
        InputStream in = delegate.getErrorStream();
        // A null error stream means there is no error body, and it does not count as a response.
        if (in != null) {
            responseArrived();
        }
        return in;
    }

    @Override
    public int getResponseCode() throws IOException {
        int code = delegate.getResponseCode();
        // -1 means the reply was not valid HTTP, so it does not count as a response.
        if (code != -1) {
            responseArrived();
        }
        return code;
    }

    @Override
    public String getResponseMessage() throws IOException {
        String message = delegate.getResponseMessage();
        responseArrived();
        return message;
    }

    @Override
    public String getHeaderField(String name) {
        String value = delegate.getHeaderField(name);
        // Header getters fire even when the header is absent and the value is null.
        responseArrived();
        return value;
    }

    @Override
    public String getHeaderField(int n) {
        String value = delegate.getHeaderField(n);
        responseArrived();
        return value;
    }

    @Override
    public String getHeaderFieldKey(int n) {
        String key = delegate.getHeaderFieldKey(n);
        responseArrived();
        return key;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        Map<String, List<String>> fields = delegate.getHeaderFields();
        responseArrived();
        return fields;
    }

    @Override
    public long getHeaderFieldDate(String name, long defaultValue) {
        long value = delegate.getHeaderFieldDate(name, defaultValue);
        responseArrived();
        return value;
    }

    @Override
    public int getHeaderFieldInt(String name, int defaultValue) {
        int value = delegate.getHeaderFieldInt(name, defaultValue);
        responseArrived();
        return value;
    }

    @Override
    public long getHeaderFieldLong(String name, long defaultValue) {
        long value = delegate.getHeaderFieldLong(name, defaultValue);
        responseArrived();
        return value;
    }

    @Override
    public String getContentType() {
        // Goes through the overridden header getter, so these content and date helpers fire the
        // listeners too.
        return getHeaderField("content-type");
    }

    @Override
    public String getContentEncoding() {
        return getHeaderField("content-encoding");
    }

    @Override
    public int getContentLength() {
        // -1 stands for an unknown length here, as in URLConnection.
        return getHeaderFieldInt("content-length", -1);
    }

    @Override
    public long getContentLengthLong() {
        return getHeaderFieldLong("content-length", -1);
    }

    @Override
    public long getDate() {
        return getHeaderFieldDate("date", 0);
    }

    @Override
    public long getExpiration() {
        return getHeaderFieldDate("expires", 0);
    }

    @Override
    public long getLastModified() {
        return getHeaderFieldDate("last-modified", 0);
    }

    @Override
    public Object getContent() throws IOException {
        Object content = delegate.getContent();
        responseArrived();
        return content;
    }

    /* TLS */

    private HttpsURLConnection https() {
        // Null for a plain HTTP delegate; each TLS method checks this first.
        return delegate instanceof HttpsURLConnection httpsConnection ? httpsConnection : null;
    }

    @Override
    public String getCipherSuite() {
        if (https() == null) {
            // A plain HTTP connection throws here instead of returning a cipher suite.
            throw new IllegalStateException("[" + url + "] is not an HTTPS connection");
        }
        return https().getCipherSuite();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        if (https() == null) {
            throw new IllegalStateException("[" + url + "] is not an HTTPS connection");
        }
        return https().getLocalCertificates();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        if (https() == null) {
            throw new IllegalStateException("[" + url + "] is not an HTTPS connection");
        }
        return https().getServerCertificates();
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory factory) {
        // Also stored in the superclass, so the getter can return it when the delegate is plain
        // HTTP and does not use it.
        super.setSSLSocketFactory(factory);
        if (https() != null) {
            https().setSSLSocketFactory(factory);
        }
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        // Reads from the delegate when it is HTTPS, since that is the factory that is actually
        // used.
        return https() != null ? https().getSSLSocketFactory() : super.getSSLSocketFactory();
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier verifier) {
        super.setHostnameVerifier(verifier);
        if (https() != null) {
            https().setHostnameVerifier(verifier);
        }
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return https() != null ? https().getHostnameVerifier() : super.getHostnameVerifier();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ":" + url;
    }
}
