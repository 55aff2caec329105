package com.eviware.soapui.plugins.vcs;

/**
 * Whether version control could be switched on for a project.
 */
public enum ActivationStatus {
    SUCCESSFUL, FAILED
}
