package com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator;

/**
 * The kind of a line in a unified diff: added ("+"), removed ("-") or neither (a context or
 * header line).
 */
public enum ChangeType {
    ADDED, REMOVED, NONE
}
