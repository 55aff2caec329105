/*
 * Declares what a version control backend offers for a project: activation, remote setup and sync,
 * local changes with commit, revert and discard, history, branches and tags. Most calls take the
 * loaded WsdlProjectPro, and a few take the project's root folder instead.
 */
package com.eviware.soapui.plugins.vcs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A version control system for composite projects: the repository of a project (or of a project
 * folder), its changes, commits, branches, tags and remote repository. Failures are reported as
 * {@link VcsIntegrationException}.
 */
public interface VcsIntegration {
    String getName();

    ActivationStatus activateFor(WsdlProjectPro project);

    boolean isActivatedFor(WsdlProjectPro project);

    boolean isActivatedFor(File projectRoot);

    boolean hasRemoteRepository(WsdlProjectPro project);

    boolean hasRemoteRepository(File projectRoot);

    /**
     * The boolean result reports whether the remote repository was set up with the given
     * identifier and credentials.
     */
    boolean setupRemoteRepository(WsdlProjectPro project, String repositoryIdentifier, Credentials credentials);

    void disconnectFromRemoteRepository(WsdlProjectPro project);

    void updateFromRemoteRepository(File projectRoot);

    Collection<VcsUpdate> getRemoteRepositoryUpdates(File projectRoot);

    Collection<VcsUpdate> getLocalRepositoryUpdates(WsdlProjectPro project);

    boolean hasUncommittedChanges(WsdlProjectPro project);

    /**
     * commit and revert act on a collection of updates rather than on a project, such as the
     * collection getLocalRepositoryUpdates returns.
     */
    CommitResult commit(Collection<VcsUpdate> updates, String message);

    CommitResult pushToRemote(WsdlProjectPro project);

    void revert(Collection<VcsUpdate> updates);

    void discardAllChanges(WsdlProjectPro project);

    List<HistoryEntry> getProjectHistory(WsdlProjectPro project);

    VcsBranchStatus getBranchStatus(WsdlProjectPro project);

    VcsBranch getCurrentBranch(WsdlProjectPro project);

    /**
     * The flag chooses whether remote branches are listed along with the local ones.
     */
    List<VcsBranch> getBranchList(WsdlProjectPro project, boolean includeRemoteBranches);

    /**
     * This is the only method here that declares a checked exception.
     */
    VcsBranch createBranch(WsdlProjectPro project, String branchName) throws IOException;

    boolean switchBranch(WsdlProjectPro project, VcsBranch branch);

    void createTag(WsdlProjectPro project, String tagName);

    Set<String> getAvailableTags(WsdlProjectPro project);
}
