/*
 * Acts as a singleton java.net.Authenticator, answering password prompts from proxy settings or
 * from per-URL stored credentials. Server prompts over non-SOCKS protocols look up credentials
 * through a UrlClientLoader for the requesting URL, unless server lookup has been switched off.
 * SOCKS server prompts and proxy prompts use the configured proxy username and password when a
 * proxy is enabled. Server lookup is governed by a counter guarded by a fair lock: each disable
 * increments it, each enable decrements it, and lookup runs only at zero.
 */
package com.eviware.soapui.impl.wsdl.support.http;

import com.eviware.soapui.impl.wsdl.support.wsdl.UrlClientLoader;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.ProxySettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;

public class ProxySettingsAndServerAuthenticator extends Authenticator {

    private static final MessageSupport messages = MessageSupport.getMessages(
            ProxySettingsAndServerAuthenticator.class);
    private static final String SOCKS_PROTOCOL = "SOCKS";
    private static final ProxySettingsAndServerAuthenticator INSTANCE = new ProxySettingsAndServerAuthenticator();

    /**
     * Number of outstanding disable requests; never below zero, and zero means server credentials
     * are looked up.
     */
    private int blocksCount = 0;
    /**
     * Fair mode grants the lock in arrival order between threads changing and reading blocksCount.
     */
    private final ReentrantLock reentrantLock = new ReentrantLock(true);

    public static ProxySettingsAndServerAuthenticator getInstance() {
        return INSTANCE;
    }

    //Singletone
    private ProxySettingsAndServerAuthenticator() {
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // Prompts not matched by either branch below fall through to the base Authenticator.
        if (getRequestorType() == RequestorType.SERVER) {
            if (isServerRequestorEnabled() && !isSocksProtocol()) {
                UrlClientLoader client = new UrlClientLoader(getRequestingURL().toString());
                CredentialsProvider credentialsProviderBuffered = client.getCredentialsProvider();

                if (credentialsProviderBuffered == null) {
                    return null;
                }

                // The realm is the prompt when it has text, otherwise any realm; the scheme is
                // uppercased, and a null scheme stays null.
                Credentials credentials = credentialsProviderBuffered.getCredentials(new AuthScope(getRequestingHost(),
                        getRequestingPort(),
                        StringUtils.hasContent(getRequestingPrompt()) ? getRequestingPrompt() : AuthScope.ANY_REALM,
                        getRequestingScheme() == null ? null : getRequestingScheme().toUpperCase()));

                // A missing credential, user or password returns null, so no credentials are
                // supplied for this prompt.
                if (credentials == null || credentials.getUserPrincipal() == null
                        || credentials.getPassword() == null) {
                    return null;
                }

                return new PasswordAuthentication(credentials.getUserPrincipal().getName(),
                        credentials.getPassword().toCharArray());
            } else if (ProxyUtils.isProxyEnabled() && !ProxyUtils.isAutoProxy() && isSocksProtocol()) {
                return getProxyPasswordAuthentication();
            }
        }

        if (getRequestorType() == RequestorType.PROXY && ProxyUtils.isProxyEnabled()) {
            return getProxyPasswordAuthentication();
        }
        return super.getPasswordAuthentication();
    }

    private boolean isSocksProtocol() {
        // Case-insensitive substring match, so "SOCKS5" and "socks" both count.
        return getRequestingProtocol().toUpperCase().contains(SOCKS_PROTOCOL);
    }

    /**
     * Username defaults to null and password to an empty string before property expansion; any
     * exception is logged and null returned instead of credentials.
     */
    private PasswordAuthentication getProxyPasswordAuthentication() {
        Settings settings = ApplicationEnvironment.getProxySettings();
        try {
            String proxyUsername = PropertyExpander.expandProperties(
                    settings.getString(ProxySettings.USERNAME, null));
            String proxyPassword = PropertyExpander.expandProperties(
                    settings.getString(ProxySettings.PASSWORD, ""));

            return new PasswordAuthentication(proxyUsername, proxyPassword.toCharArray());
        } catch (Exception e) {
            Logging.logError(e, messages.get("ProxySettingsAndServerAuthenticator.ErrorMessage"));
            return null;
        }

    }

    /**
     * Method returns serverRequestor status
     *
     * @return serverRequestor enabled or disabled
     */
    private boolean isServerRequestorEnabled() {
        reentrantLock.lock();
        try {
            return blocksCount == 0;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Method enables or disabled serverRequestor
     *
     * @param enabled true or false
     */
    public void enableServerRequestor(boolean enabled) {
        reentrantLock.lock();
        try {
            // Example: two disables then one enable leave the count at 1, so lookups stay off
            // until a second enable.
            blocksCount = enabled ? blocksCount - 1 : blocksCount + 1;

            // An enable without a matching disable would go negative; clamping keeps the next
            // disable effective at once.
            if (blocksCount < 0) {
                blocksCount = 0;
            }
        } finally {
            reentrantLock.unlock();
        }
    }
}
