package com.welvitro.ready.core.event;

public class RefreshGitButtonMessage implements ReadyApiMessage {

    private final boolean gitConnected;

    public RefreshGitButtonMessage(boolean gitConnected) {
        this.gitConnected = gitConnected;
    }

    public boolean isGitConnected() {
        return gitConnected;
    }
}
