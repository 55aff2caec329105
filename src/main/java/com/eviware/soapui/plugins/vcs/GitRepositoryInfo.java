package com.eviware.soapui.plugins.vcs;

import java.util.UUID;

/**
 * The repository a project is cloned from or shared to, and the Git profile whose credentials
 * reach it; the dialogs fill it in.
 */
public class GitRepositoryInfo {
    private String repositoryIdentifier;
    private UUID credentialsId;

    public String getRepositoryIdentifier() {
        return repositoryIdentifier;
    }

    public void setRepositoryIdentifier(String repositoryIdentifier) {
        this.repositoryIdentifier = repositoryIdentifier;
    }

    public UUID getCredentialsId() {
        return credentialsId;
    }

    public void setCredentialsId(UUID credentialsId) {
        this.credentialsId = credentialsId;
    }
}
