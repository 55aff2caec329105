package com.eviware.soapui.plugins.vcs.ui.parts;

/**
 * Marks the Git panel part whose texts are read from the "GitBranchPart" message keys (branch
 * combo, create-branch button and the switch-branch questions).
 */
public interface GitBranchPartMessages {
}
