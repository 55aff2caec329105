package com.welvitro.ready.core.event;

public class ToolbarVisibilityChangeMessage implements ReadyApiMessage {

    private final boolean visible;

    public ToolbarVisibilityChangeMessage(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
