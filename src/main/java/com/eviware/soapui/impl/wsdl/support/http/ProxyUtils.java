package com.eviware.soapui.impl.wsdl.support.http;

import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.ProxySettings;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.io.IOException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The proxy the program's HTTP requests go through, as the proxy settings give it: none, the
 * system's proxy (automatic) or a manual host and port. updateProxyFromSettings puts the settings
 * in force by installing the matching default ProxySelector, and the authenticator that answers
 * proxy challenges with the proxy user name and password.
 */
public final class ProxyUtils {

    /**
     * The JVM's own selector, which follows the system's proxy configuration.
     */
    private static final ProxySelector SYSTEM_PROXY_SELECTOR = ProxySelector.getDefault();
    private static final int DEFAULT_PORT = 8080;
    private static final Logger log = LoggerFactory.getLogger(ProxyUtils.class);

    private ProxyUtils() {
    }

    public static boolean isProxyEnabled() {
        return getSettings().getBoolean(ProxySettings.ENABLE_PROXY, false);
    }

    public static boolean isAutoProxy() {
        return getSettings().getBoolean(ProxySettings.AUTO_PROXY, false);
    }

    public static synchronized void updateProxyFromSettings() {
        ProxySelector.setDefault(createProxySelector());
        Authenticator.setDefault(ProxySettingsAndServerAuthenticator.getInstance());
    }

    /**
     * The selector for the current settings: direct connections when the proxy is off or has no
     * host, the system's selector for an automatic proxy, else the manual host and port (expanded
     * for property expressions; port 8080 when none or no number is set) for HTTP and HTTPS.
     */
    static ProxySelector createProxySelector() {
        if (!isProxyEnabled()) {
            return new FixedProxySelector(Proxy.NO_PROXY);
        }
        if (isAutoProxy()) {
            return SYSTEM_PROXY_SELECTOR != null ? SYSTEM_PROXY_SELECTOR : new FixedProxySelector(Proxy.NO_PROXY);
        }
        Settings settings = getSettings();
        String host = PropertyExpander.expandProperties(settings.getString(ProxySettings.HOST, ""));
        if (StringUtils.isBlank(host)) {
            return new FixedProxySelector(Proxy.NO_PROXY);
        }
        String port = PropertyExpander.expandProperties(settings.getString(ProxySettings.PORT, ""));
        return new FixedProxySelector(new Proxy(Proxy.Type.HTTP,
                InetSocketAddress.createUnresolved(host.trim(), NumberUtils.toInt(StringUtils.trim(port), DEFAULT_PORT))));
    }

    private static Settings getSettings() {
        return ApplicationEnvironment.getProxySettings();
    }

    /**
     * Sends HTTP and HTTPS connections through one proxy and every other kind directly.
     */
    private static final class FixedProxySelector extends ProxySelector {
        private final Proxy proxy;

        private FixedProxySelector(Proxy proxy) {
            this.proxy = proxy;
        }

        @Override
        public List<Proxy> select(URI uri) {
            String scheme = uri == null ? null : uri.getScheme();
            boolean http = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
            return List.of(http ? proxy : Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException failure) {
            // The proxy stays selected; the request itself reports the failure to the user.
            log.warn("Connection to [{}] through proxy [{}] failed: {}", uri, address, failure.getMessage());
        }
    }
}
