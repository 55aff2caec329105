package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm;

/**
 * How a compared node stands in the merge: not decided yet, or decided for one of the two sides.
 */
public enum MergeState {
    /**
     * Not resolved: the result keeps what the merge put there.
     */
    NONE,
    /**
     * Resolved with the local (ours) version.
     */
    OURS,
    /**
     * Resolved with the remote (theirs) version.
     */
    THEIRS
}
