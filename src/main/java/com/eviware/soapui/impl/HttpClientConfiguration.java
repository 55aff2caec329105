/*
 * Holds the settings of an HTTP client connection and converts them to and from the persisted XML
 * config. The keystore password is plain text in memory and is encrypted only at the persistence
 * boundary: the config constructor decrypts it and getConfig encrypts it again. The scheme is not
 * persisted; it comes from the builder or setter, or is derived on demand from whether a keystore
 * path is set. The nested Builder offers a fluent way to set every field, the scheme included.
 */
package com.eviware.soapui.impl;

import com.eviware.soapui.config.HttpClientConfigurationConfig;
import com.eviware.soapui.settings.AESCipher;
import com.eviware.soapui.support.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClientConfiguration {
    private static final Logger log = LoggerFactory.getLogger(HttpClientConfiguration.class);

    private String name;
    private String host;
    private int port;
    private String keystorePath;
    /**
     * Plain text here; it is encrypted only when written out by getConfig.
     */
    private String keystorePassword;
    private int connectionTimeout;
    private int maxRetries;
    private int socketTimeout;
    /**
     * Not read from or written to the XML config; getOrInitializeHttpScheme fills it when it is
     * null or empty.
     */
    private String httpScheme;

    /**
     * Leaves the strings null and the numbers 0 until the setters are called.
     */
    public HttpClientConfiguration() {}

    /**
     * Leaves httpScheme null, so it is later derived from keystorePath.
     */
    public HttpClientConfiguration(String name, String host, int port, String keystorePath, String keystorePassword,
            int connectionTimeout, int maxRetries, int socketTimeout) {
        this.name = name;
        this.host = host;
        this.port = port;
        this.keystorePath = keystorePath;
        this.keystorePassword = keystorePassword;
        this.connectionTimeout = connectionTimeout;
        this.maxRetries = maxRetries;
        this.socketTimeout = socketTimeout;
    }

    public HttpClientConfiguration(HttpClientConfigurationConfig config) {
        this.name = config.getName();
        this.host = config.getHost();
        this.port = config.getPort();
        this.keystorePath = config.getKeystorePath();
        // A decryption failure is logged and leaves the password null rather than throwing out of
        // the constructor.
        this.keystorePassword = decodePassword(config.getKeystorePassword());
        this.connectionTimeout = config.getConnectionTimeout();
        this.maxRetries = config.getMaxRetries();
        this.socketTimeout = config.getSocketTimeout();
    }

    /**
     * The only constructor that also copies httpScheme.
     */
    private HttpClientConfiguration(Builder builder) {
        this.name = builder.name;
        this.host = builder.host;
        this.port = builder.port;
        this.keystorePath = builder.keystorePath;
        this.keystorePassword = builder.keystorePassword;
        this.connectionTimeout = builder.connectionTimeout;
        this.maxRetries = builder.maxRetries;
        this.socketTimeout = builder.socketTimeout;
        this.httpScheme = builder.httpScheme;
    }

    /**
     * Builds a new XML config each call; httpScheme is not written, so after a round trip through
     * the config constructor it is derived again from keystorePath.
     */
    public HttpClientConfigurationConfig getConfig() {
        HttpClientConfigurationConfig config = HttpClientConfigurationConfig.Factory.newInstance();
        config.setName(this.name);
        config.setHost(this.host);
        config.setPort(this.port);
        config.setKeystorePath(this.keystorePath);
        config.setKeystorePassword(encodePassword(this.keystorePassword));
        config.setConnectionTimeout(this.connectionTimeout);
        config.setMaxRetries(this.maxRetries);
        config.setSocketTimeout(this.socketTimeout);
        return config;
    }

    /**
     * Returns null both for a null password and when encryption throws, after logging, so the
     * written config then has a null password.
     */
    private String encodePassword(String password) {
        if (password == null) {
            return null;
        }
        try {
            return AESCipher.encrypt(password);
        } catch (Exception e) {
            log.error("Failed to encode password", e);
        }
        return null;
    }

    /**
     * Mirrors encodePassword: null in gives null out, and a failed decryption is logged and
     * returns null.
     */
    private String decodePassword(String encodedPassword) {
        if (encodedPassword == null) {
            return null;
        }
        try {
            return AESCipher.decrypt(encodedPassword);
        } catch (Exception e) {
            log.error("Failed to decode password", e);
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getKeystorePath() {
        return keystorePath;
    }

    /**
     * The decrypted value, or null if none was stored or decoding failed.
     */
    public String getKeystorePassword() {
        return keystorePassword;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setKeystorePath(String keystorePath) {
        this.keystorePath = keystorePath;
    }

    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public String getHttpScheme() {
        return httpScheme;
    }

    public void setHttpScheme(String httpScheme) {
        this.httpScheme = httpScheme;
    }

    /**
     * Derives and stores the scheme only when it is null or empty, so later calls return the
     * stored value even if keystorePath changes afterwards. Example: with an empty keystorePath
     * the result is "http"; with any non-empty path it is "https".
     */
    public String getOrInitializeHttpScheme() {
        if(StringUtils.isNullOrEmpty(httpScheme)) {
            initHttpScheme();
        }
        return getHttpScheme();
    }

    private void initHttpScheme() {
        this.httpScheme = StringUtils.isNullOrEmpty(this.keystorePath) ? "http" : "https";
    }

    /**
     * Any field left unset stays null or 0; build passes the builder to the private constructor,
     * which copies every field.
     */
    public static class Builder {
        private String name;
        private String host;
        private int port;
        private String keystorePath;
        private String keystorePassword;
        private int connectionTimeout;
        private int maxRetries;
        private int socketTimeout;
        private String httpScheme;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder keystorePath(String keystorePath) {
            this.keystorePath = keystorePath;
            return this;
        }

        public Builder keystorePassword(String keystorePassword) {
            this.keystorePassword = keystorePassword;
            return this;
        }

        public Builder connectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        public Builder maxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder socketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        public Builder httpScheme(String httpScheme) {
            this.httpScheme = httpScheme;
            return this;
        }

        public HttpClientConfiguration build() {
            return new HttpClientConfiguration(this);
        }
    }
}
