package com.welvitro.readyapi.integrations.vcs.git;

/**
 * A Git command failed; the cause is the JGit or transport error.
 */
public class GitException extends Exception {
    public GitException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
