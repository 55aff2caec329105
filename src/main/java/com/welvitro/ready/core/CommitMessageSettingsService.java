package com.welvitro.ready.core;

/**
 * Reads the commit message settings: whether the last commit message is offered again, and
 * that message.
 */
public class CommitMessageSettingsService {

    static final String KEEP_PREVIOUS_COMMIT_MESSAGE = "VcsSettings@keepPreviousCommitMsg";
    static final String LAST_COMMIT_MESSAGE = "VcsSettings@lastCommitMsg";

    public boolean shouldKeepPreviousCommitMessage() {
        return ApplicationEnvironment.getSettings().getBoolean(KEEP_PREVIOUS_COMMIT_MESSAGE, true);
    }

    public String getPreviousCommitMessage() {
        return ApplicationEnvironment.getSettings().getString(LAST_COMMIT_MESSAGE, "");
    }
}
