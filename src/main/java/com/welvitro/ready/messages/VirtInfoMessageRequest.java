/*
 * An immutable message naming the virtualization server to query by URL, with the username and
 * password to use and an integer request id. Each value is stored as given and returned unchanged
 * by its getter.
 */
package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Asks a virtualization server for the virtual services it runs; the answer comes as a
 * {@link VirtInfoMessageResponse}.
 */
public class VirtInfoMessageRequest implements ReadyApiMessage {
    private final int requestId;
    private final String serverUrl;
    private final String username;
    private final String password;

    public VirtInfoMessageRequest(int requestId, String serverUrl, String username, String password) {
        this.requestId = requestId;
        this.serverUrl = serverUrl;
        this.username = username;
        this.password = password;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
