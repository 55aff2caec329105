/*
 * Passes changes of an OAuth 2 profile's access token and ID token statuses to an
 * OAuth2AccessTokenStatusChangeListener, which names the profile. The owner calls register to
 * attach this manager to the profile and unregister to detach it, and a flag makes each call
 * idempotent. Each matching property event becomes a status value and is handed to the listener on
 * the event thread.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenStatusConfig;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Follows the "accessTokenStatus" and "idTokenStatus" properties of a listener's OAuth 2 profile
 * and passes each change to the listener on the event thread. A status that becomes unset is
 * passed as UNKNOWN.
 */
public class OAuth2AccessTokenStatusChangeManager implements PropertyChangeListener {

    static final String ACCESS_TOKEN_STATUS_PROPERTY = "accessTokenStatus";
    static final String ID_TOKEN_STATUS_PROPERTY = "idTokenStatus";

    private final OAuth2AccessTokenStatusChangeListener listener;
    /**
     * Set by register and cleared by unregister. A second unregister finds it false and does not
     * touch the profile again.
     */
    private boolean registered;

    public OAuth2AccessTokenStatusChangeManager(OAuth2AccessTokenStatusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Registering twice adds the listener once.
     */
    public void register() {
        if (!registered) {
            listener.getProfile().addPropertyChangeListener(this);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            listener.getProfile().removePropertyChangeListener(this);
            registered = false;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        if (!ACCESS_TOKEN_STATUS_PROPERTY.equals(name) && !ID_TOKEN_STATUS_PROPERTY.equals(name)) {
            return;
        }
        // The instanceof pattern maps null, as for a cleared status, and any non-status value to
        // UNKNOWN. For example, clearing the ID token status calls
        // onIdTokenStatusChanged(UNKNOWN).
        AccessTokenStatusConfig.Enum status = evt.getNewValue() instanceof AccessTokenStatusConfig.Enum value
                ? value : AccessTokenStatusConfig.UNKNOWN;
        // The lambda captures the status computed above, so a queued notification delivers the
        // value of this event even if the profile changes again before it runs.
        Runnable notification = ACCESS_TOKEN_STATUS_PROPERTY.equals(name)
                ? () -> listener.onAccessTokenStatusChanged(status)
                : () -> listener.onIdTokenStatusChanged(status);
        // Listeners update Swing components, so calls off the event thread are queued with
        // invokeLater instead of being run directly.
        if (SwingUtilities.isEventDispatchThread()) {
            notification.run();
        } else {
            SwingUtilities.invokeLater(notification);
        }
    }
}
