package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Asks for the program to be restarted, naming what needs the restart.
 */
public class RestartRequestedMessage implements ReadyApiMessage {
    private final String reason;

    public RestartRequestedMessage(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
