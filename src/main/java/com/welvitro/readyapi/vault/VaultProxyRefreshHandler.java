/*
 * Keeps vault sessions in step with the proxy configuration. On construction it subscribes itself
 * to the event bus, and each proxy-settings update message triggers a refresh of the shared
 * session store's sessions.
 */
package com.welvitro.readyapi.vault;

import com.eviware.soapui.impl.wsdl.support.http.ProxySettingsUpdatedMessage;
import com.welvitro.ready.core.EventBus;

import net.engio.mbassy.listener.Handler;
import net.engio.mbassy.listener.Listener;
import net.engio.mbassy.listener.References;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Refreshes the vault sessions when the proxy settings change.
 */
@Listener(references = References.Strong)
public class VaultProxyRefreshHandler {

    private static final Logger log = LoggerFactory.getLogger(VaultProxyRefreshHandler.class);

    /**
     * Strong references keep the bus from dropping this handler while no other code holds it.
     */
    public VaultProxyRefreshHandler() {
        EventBus.getEventBus().register(this);
        log.info("Vault proxy refresh handler registered on the event bus");
    }

    @Handler
    public void onProxySettingsUpdated(ProxySettingsUpdatedMessage message) {
        log.debug("Proxy settings changed; refreshing vault sessions");
        VaultSessionStore.getInstance().refreshSessions();
    }
}
