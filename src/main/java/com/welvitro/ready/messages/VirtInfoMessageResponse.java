package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

import java.util.List;

/**
 * The virtual services of a virtualization server, or the error that kept them from being read.
 */
public class VirtInfoMessageResponse implements ReadyApiMessage {
    private final List<String> virtInfo;
    private final String errorMessage;

    public VirtInfoMessageResponse(List<String> virtInfo, String errorMessage) {
        this.virtInfo = virtInfo;
        this.errorMessage = errorMessage;
    }

    public List<String> getVirtInfo() {
        return virtInfo;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
