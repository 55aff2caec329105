package com.eviware.soapui.plugins.vcs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.dialogs.SelectGitProfileDialog;
import com.eviware.soapui.plugins.vcs.dialogs.SelectGitRepositoryDialog;

/**
 * The dialogs that ask the user where a project is shared to.
 */
public class GitUserInteractions {
    private GitUserInteractions() {
    }

    /**
     * Asks for a Git account and then for a repository of that account. Choosing a local
     * repository instead of an account gives a result without an account or a repository.
     *
     * @return the choice, or null when the user cancelled either dialog
     */
    public static GitRepositoryInfo getRepositoryInfoFromUser(WsdlProjectPro project) {
        GitRepositoryInfo repositoryInfo = new GitRepositoryInfo();
        if (!SelectGitProfileDialog.selectProfileForShare(repositoryInfo, project)) {
            return null;
        }
        if (repositoryInfo.getCredentialsId() != null && !SelectGitRepositoryDialog.selectRepository(repositoryInfo)) {
            return null;
        }
        return repositoryInfo;
    }
}
