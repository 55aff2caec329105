/*
 * Carries out the host's version-control requests with JGit on the repository that contains the
 * project's root folder: activation, remote setup, pull, fetch-and-diff, status, commit, push,
 * revert, history, branches, tags and clone. Most methods open that repository afresh through
 * open(projectRoot(...)), wrap it in a Git object and close both with try-with-resources; the two
 * update listings are the exception, since their VcsUpdate objects keep the repository to compute
 * diffs later. Network calls after setup take no credentials argument: setupRemoteRepository and
 * cloneRepository link the remote URL to a stored credential id, and later calls look the account
 * up again by the origin URL through credentialsFor. Most JGit failures become
 * VcsIntegrationException, while commit and push report them as a failed CommitResult, and
 * activation and remote setup as a FAILED status or false.
 */
package com.welvitro.readyapi.integrations.vcs.git;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.ActivationStatus;
import com.eviware.soapui.plugins.vcs.CommitResult;
import com.eviware.soapui.plugins.vcs.HistoryEntry;
import com.eviware.soapui.plugins.vcs.LocalVcsUpdate;
import com.eviware.soapui.plugins.vcs.VcsBranch;
import com.eviware.soapui.plugins.vcs.VcsBranchStatus;
import com.eviware.soapui.plugins.vcs.VcsIntegration;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsLoadSaveSupport;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.plugins.vcs.VcsUpdate.VcsUpdateType;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsCache;
import com.welvitro.readyapi.integrations.vcs.git.auth.GitCredentialStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.eclipse.jgit.api.CreateBranchCommand;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.ListBranchCommand;
import org.eclipse.jgit.api.LogCommand;
import org.eclipse.jgit.api.PullResult;
import org.eclipse.jgit.api.Status;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.DiffFormatter;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.transport.PushResult;
import org.eclipse.jgit.transport.RemoteRefUpdate;
import org.eclipse.jgit.transport.URIish;
import org.eclipse.jgit.treewalk.CanonicalTreeParser;
import org.eclipse.jgit.treewalk.filter.PathFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Version control of projects with Git, run through JGit. A project is under Git when its folder
 * (a composite project) or the folder of its file lies in a Git working tree; "origin" is its
 * remote repository, reached with the Git account the remote URL is linked to.
 */
public enum GitIntegration implements VcsIntegration {
    /**
     * The single shared instance; it holds no state of its own, and every call works from the
     * project or folder it is given.
     */
    INSTANCE;

    private static final Logger logger = LoggerFactory.getLogger(GitIntegration.class);
    /**
     * The only remote this code reads or writes; every fetch, pull, push and URL lookup goes to
     * it.
     */
    private static final String REMOTE = "origin";
    /**
     * Prefix of remote-tracking short names: branch main of origin is refs/remotes/origin/main,
     * which shortens to origin/main.
     */
    private static final String REMOTE_PREFIX = REMOTE + "/";
    /**
     * Key of the VcsBranch property that holds the full ref name of the branch.
     */
    public static final String REF_PROPERTY = "ref";

    @Override
    public String getName() {
        return "Git";
    }

    /**
     * Starts a repository in the project's folder unless the folder already lies in one.
     */
    @Override
    public ActivationStatus activateFor(WsdlProjectPro project) {
        // A project without a path has never been saved, so there is no folder to put a repository
        // in.
        if (project == null || project.getPath() == null) {
            return ActivationStatus.FAILED;
        }
        // The folder may already lie in a working tree that starts higher up; no nested repository
        // is made then.
        if (isActivatedFor(project)) {
            return ActivationStatus.SUCCESSFUL;
        }
        // Initialises a repository whose working tree is the project root; the returned Git handle
        // is only closed again.
        try (Git git = Git.init().setDirectory(projectRoot(project)).call()) {
            return ActivationStatus.SUCCESSFUL;
        } catch (GitAPIException e) {
            logger.error("Failed to create a Git repository for project " + project.getName(), e);
            return ActivationStatus.FAILED;
        }
    }

    @Override
    public boolean isActivatedFor(WsdlProjectPro project) {
        // The path check comes first because projectRoot cannot be built from a null path.
        return project != null && project.getPath() != null && isActivatedFor(projectRoot(project));
    }

    @Override
    public boolean isActivatedFor(File projectRoot) {
        // A null repository means none was found; an I/O error while looking also counts as not
        // activated.
        try (Repository repository = GitCommandHelper.openRepository(projectRoot.getPath())) {
            return repository != null;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean hasRemoteRepository(WsdlProjectPro project) {
        // Checked first so projectRoot is only built for a saved project that lies in a
        // repository.
        return isActivatedFor(project) && hasRemoteRepository(projectRoot(project));
    }

    @Override
    public boolean hasRemoteRepository(File projectRoot) {
        // Only asks whether origin has a URL in the config; the remote itself is not contacted.
        return getRemoteUrl(projectRoot) != null;
    }

    /**
     * Makes the repository the project's "origin", links its URL to the account and fetches it.
     * When the remote already has the current branch, the local branch tracks it. False when the
     * remote can't be reached with the account.
     */
    @Override
    public boolean setupRemoteRepository(WsdlProjectPro project, String repositoryIdentifier, Credentials credentials) {
        // Tells the host's load/save code that a share is in progress for the whole setup; the
        // finally block ends it on success, failure and exception alike.
        VcsLoadSaveSupport.startShareProject();
        try (Repository repository = open(projectRoot(project)); Git git = new Git(repository)) {
            // Dropping any existing origin first leaves origin with only the URL given here.
            git.remoteRemove().setRemoteName(REMOTE).call();
            git.remoteAdd().setName(REMOTE).setUri(new URIish(repositoryIdentifier)).call();
            // The account is looked up in the credential storage; one not found there is still
            // used for the fetch below but is not stored against the URL.
            UUID credentialsId = findCredentialsId(credentials);
            if (credentialsId != null) {
                GitRepositoryStorage.instance().setCredentialId(repositoryIdentifier, credentialsId);
            }
            // The fetch is what tests the account: an unreachable remote or a refused login
            // throws, and the method then returns false.
            git.fetch().setRemote(REMOTE).setCredentialsProvider(GitCommandHelper.createCredentialsProvider(credentials))
                    .call();
            String branch = repository.getBranch();
            // Tracking is set only when origin already has a branch of the current name, e.g.
            // local main with refs/remotes/origin/main; for a remote without it, pushToRemote sets
            // tracking on the first push.
            if (branch != null && repository.exactRef(Constants.R_REMOTES + REMOTE_PREFIX + branch) != null) {
                // Writes branch.<name>.remote and branch.<name>.merge, the entries Git reads to
                // find a branch's upstream.
                StoredConfig config = repository.getConfig();
                config.setString("branch", branch, "remote", REMOTE);
                config.setString("branch", branch, "merge", Constants.R_HEADS + branch);
                config.save();
            }
            return true;
        } catch (Exception e) {
            logger.error("Failed to set up remote repository " + repositoryIdentifier, e);
            return false;
        } finally {
            VcsLoadSaveSupport.stopShareProject();
        }
    }

    @Override
    public void disconnectFromRemoteRepository(WsdlProjectPro project) {
        try (Repository repository = open(projectRoot(project)); Git git = new Git(repository)) {
            git.remoteRemove().setRemoteName(REMOTE).call();
        } catch (GitAPIException e) {
            throw new VcsIntegrationException("Failed to disconnect from the remote repository", e);
        }
    }

    @Override
    public void updateFromRemoteRepository(File projectRoot) {
        // A pull that ran but did not succeed, e.g. one that stopped on merge conflicts, becomes
        // an exception here, whereas the project overload returns false for it.
        if (!pull(projectRoot)) {
            throw new VcsIntegrationException("Pulling from the remote repository did not succeed");
        }
    }

    /**
     * Pulls the remote's changes into the project's repository.
     *
     * @return true when the pull succeeded, so the project should be reloaded
     */
    public boolean updateFromRemoteRepository(WsdlProjectPro project) {
        return pull(projectRoot(project));
    }

    private boolean pull(File projectRoot) {
        // Tells the host's load/save code that an update is in progress; finally ends it whether
        // the pull succeeds, fails or throws.
        VcsLoadSaveSupport.startUpdateProject();
        try (Repository repository = open(projectRoot); Git git = new Git(repository)) {
            // The branch of the same name is pulled, so a branch that tracks none yet still pulls.
            PullResult result = git.pull().setRemote(REMOTE).setRemoteBranchName(repository.getBranch())
                    .setCredentialsProvider(GitCommandHelper.createCredentialsProvider(credentialsFor(repository)))
                    .call();
            // False when the fetch or the merge or rebase step did not succeed; failures JGit
            // throws become VcsIntegrationException.
            return result.isSuccessful();
        } catch (GitAPIException | IOException e) {
            throw new VcsIntegrationException("Failed to pull from the remote repository", e);
        } finally {
            VcsLoadSaveSupport.stopUpdateProject();
        }
    }

    /**
     * Fetches the remote and lists the files that differ between the current branch and the
     * branch it tracks.
     */
    @Override
    public Collection<VcsUpdate> getRemoteRepositoryUpdates(File projectRoot) {
        List<VcsUpdate> updates = new ArrayList<>();
        // The repository stays open: the updates read their diffs from it later.
        Repository repository = open(projectRoot);
        try (Git git = new Git(repository)) {
            git.fetch().setRemote(REMOTE)
                    .setCredentialsProvider(GitCommandHelper.createCredentialsProvider(credentialsFor(repository))).call();
            // Null before the first commit; the diff then starts from an empty tree, so every file
            // of the remote branch shows as added.
            ObjectId localTree = repository.resolve(Constants.HEAD + "^{tree}");
            ObjectId remoteTree = repository.resolve(Constants.R_REMOTES + REMOTE_PREFIX + repository.getBranch() + "^{tree}");
            // No remote branch of the current name, e.g. a branch never pushed, gives an empty
            // list.
            if (remoteTree == null) {
                return updates;
            }
            // Used to limit the diff to the project's folder when the project lies below the top
            // of the working tree.
            String folder = relativeFolder(repository, projectRoot);
            try (ObjectReader reader = repository.newObjectReader();
                 DiffFormatter formatter = new DiffFormatter(new ByteArrayOutputStream())) {
                formatter.setRepository(repository);
                // With rename detection a moved file comes out as one RENAME entry, mapped to
                // MOVED, instead of a delete and an add.
                formatter.setDetectRenames(true);
                // An empty folder means the project root is the working tree itself;
                // PathFilter.create rejects an empty path, so no filter is set then.
                if (!folder.isEmpty()) {
                    formatter.setPathFilter(PathFilter.create(folder));
                }
                // Left unreset, this parser stands for an empty tree.
                CanonicalTreeParser oldTree = new CanonicalTreeParser();
                if (localTree != null) {
                    oldTree.reset(reader, localTree);
                }
                CanonicalTreeParser newTree = new CanonicalTreeParser(null, reader, remoteTree);
                for (DiffEntry entry : formatter.scan(oldTree, newTree)) {
                    // Each update keeps both tree ids so it can work out its own diff when asked.
                    updates.add(new RemoteVcsUpdate(entry, repository, localTree, remoteTree));
                }
            }
        } catch (GitAPIException | IOException e) {
            // Closed only on failure; on success the returned updates keep using it.
            repository.close();
            throw new VcsIntegrationException("Failed to read the changes of the remote repository", e);
        }
        return updates;
    }

    /**
     * The uncommitted changes of the files in the project's folder, with paths relative to the
     * repository's working tree.
     */
    @Override
    public Collection<VcsUpdate> getLocalRepositoryUpdates(WsdlProjectPro project) {
        // Keyed by path in insertion order, so a path that appears in several status sets yields
        // one update, with the last put winning unless putIfAbsent is used.
        Map<String, VcsUpdateType> changes = new LinkedHashMap<>();
        Repository repository = open(projectRoot(project));
        try (Git git = new Git(repository)) {
            String folder = relativeFolder(repository, projectRoot(project));
            // Status is limited to the project's folder unless the project root is the working
            // tree itself.
            var status = git.status();
            if (!folder.isEmpty()) {
                status.addPath(folder);
            }
            Status result = status.call();
            // Untracked files and files newly staged both count as ADDED.
            for (String path : result.getUntracked()) {
                changes.put(path, VcsUpdateType.ADDED);
            }
            for (String path : result.getAdded()) {
                changes.put(path, VcsUpdateType.ADDED);
            }
            // Changed files have staged changes against HEAD and count as MODIFIED.
            for (String path : result.getChanged()) {
                changes.put(path, VcsUpdateType.MODIFIED);
            }
            for (String path : result.getModified()) {
                // Modified files have unstaged working-tree changes; putIfAbsent keeps an earlier
                // ADDED, so a file staged as new and edited afterwards still shows as added.
                changes.putIfAbsent(path, VcsUpdateType.MODIFIED);
            }
            // Missing (gone from disk) and removed (gone from the index) both become DELETED and
            // overwrite any earlier type, e.g. a file staged as new and then deleted on disk.
            for (String path : result.getMissing()) {
                changes.put(path, VcsUpdateType.DELETED);
            }
            for (String path : result.getRemoved()) {
                changes.put(path, VcsUpdateType.DELETED);
            }
        } catch (GitAPIException e) {
            repository.close();
            throw new VcsIntegrationException("Failed to read the local changes", e);
        }
        List<VcsUpdate> updates = new ArrayList<>();
        for (Map.Entry<String, VcsUpdateType> change : changes.entrySet()) {
            // Each LocalVcsUpdate gets the repository, which stays open, as with the remote
            // updates.
            updates.add(new LocalVcsUpdate(project, change.getValue(), change.getKey(), repository));
        }
        return updates;
    }

    @Override
    public boolean hasUncommittedChanges(WsdlProjectPro project) {
        // Runs a full status listing, so it costs as much as getLocalRepositoryUpdates.
        return !getLocalRepositoryUpdates(project).isEmpty();
    }

    /**
     * Stages the given files (deleted ones are removed from the index) and commits them.
     */
    @Override
    public CommitResult commit(Collection<VcsUpdate> updates, String message) {
        if (updates == null || updates.isEmpty()) {
            return new CommitResult(CommitResult.CommitStatus.FAILED, "There are no changes to commit.");
        }
        // Every update is taken to belong to the first update's project; all paths go to that
        // project's repository.
        WsdlProject project = updates.iterator().next().getProject();
        try (Repository repository = open(projectRoot(project)); Git git = new Git(repository)) {
            for (VcsUpdate update : updates) {
                if (update.getType() == VcsUpdateType.DELETED) {
                    // Cached removal: the file is already gone from disk, only its index entry is
                    // dropped.
                    git.rm().setCached(true).addFilepattern(update.getRelativePath()).call();
                } else {
                    if (update.getType() == VcsUpdateType.MOVED && update.getOldRelativePath() != null) {
                        // For a move the old path is unstaged too, so the commit drops it as well
                        // as adding the new path.
                        git.rm().setCached(true).addFilepattern(update.getOldRelativePath()).call();
                    }
                    // Stages added and modified files and the new path of a move.
                    git.add().addFilepattern(update.getRelativePath()).call();
                }
            }
            // Commits the whole index, including anything staged before this call, not only the
            // given paths.
            RevCommit commit = git.commit().setMessage(message).call();
            return new CommitResult(CommitResult.CommitStatus.SUCCESSFUL,
                    "Committed " + updates.size() + " file(s) as " + commit.abbreviate(7).name() + ".");
        } catch (GitAPIException e) {
            logger.error("Commit failed", e);
            return new CommitResult(CommitResult.CommitStatus.FAILED, "Commit failed: " + e.getMessage());
        }
    }

    @Override
    public CommitResult pushToRemote(WsdlProjectPro project) {
        try (Repository repository = open(projectRoot(project)); Git git = new Git(repository)) {
            String branch = repository.getBranch();
            // Pushes only the current branch, to the branch of the same name on origin.
            Iterable<PushResult> results = git.push().setRemote(REMOTE).add(branch)
                    .setCredentialsProvider(GitCommandHelper.createCredentialsProvider(credentialsFor(repository)))
                    .call();
            for (PushResult result : results) {
                for (RemoteRefUpdate update : result.getRemoteUpdates()) {
                    // Any ref update that is neither OK nor UP_TO_DATE, e.g. one rejected as not a
                    // fast-forward, makes the whole push report failure, with the server's message
                    // when it sent one.
                    if (update.getStatus() != RemoteRefUpdate.Status.OK
                            && update.getStatus() != RemoteRefUpdate.Status.UP_TO_DATE) {
                        String reason = update.getMessage() != null ? update.getMessage() : update.getStatus().name();
                        return new CommitResult(CommitResult.CommitStatus.FAILED,
                                "Push of " + update.getRemoteName() + " was rejected: " + reason);
                    }
                }
            }
            // The pushed branch tracks its remote counterpart from now on.
            StoredConfig config = repository.getConfig();
            // Only written when the branch has no remote configured, so an existing upstream is
            // kept.
            if (config.getString("branch", branch, "remote") == null) {
                config.setString("branch", branch, "remote", REMOTE);
                config.setString("branch", branch, "merge", Constants.R_HEADS + branch);
                config.save();
            }
            return new CommitResult(CommitResult.CommitStatus.SUCCESSFUL, "Pushed branch " + branch + " to " + REMOTE + ".");
        } catch (GitAPIException | IOException e) {
            logger.error("Push failed", e);
            return new CommitResult(CommitResult.CommitStatus.FAILED, "Push failed: " + e.getMessage());
        }
    }

    /**
     * Puts the given files back as they were in the last commit; added files are deleted.
     */
    @Override
    public void revert(Collection<VcsUpdate> updates) {
        if (updates == null || updates.isEmpty()) {
            return;
        }
        WsdlProject project = updates.iterator().next().getProject();
        try (Repository repository = open(projectRoot(project)); Git git = new Git(repository)) {
            // A null HEAD means nothing has been committed yet, so no file has a committed version
            // to go back to.
            boolean hasHead = repository.resolve(Constants.HEAD) != null;
            for (VcsUpdate update : updates) {
                String path = update.getRelativePath();
                if (hasHead) {
                    // Unstages the path by resetting its index entry to HEAD.
                    git.reset().addPath(path).call();
                }
                // Files with nothing to return to are deleted: those reported as added, and every
                // file when there is no commit.
                if (update.getType() == VcsUpdateType.ADDED || !hasHead) {
                    if (!hasHead) {
                        // Without HEAD, reset has nothing to restore the index from, so the index
                        // entry is removed instead.
                        git.rm().setCached(true).addFilepattern(path).call();
                    }
                    File file = new File(repository.getWorkTree(), path);
                    // A file already gone counts as reverted; one that cannot be deleted stops the
                    // loop, leaving the paths before it reverted.
                    if (file.exists() && !file.delete()) {
                        throw new VcsIntegrationException("Could not delete " + file);
                    }
                } else {
                    // Restores the committed content of a modified or deleted file into the
                    // working tree.
                    git.checkout().setStartPoint(Constants.HEAD).addPath(path).call();
                }
            }
        } catch (GitAPIException | IOException e) {
            throw new VcsIntegrationException("Failed to revert the changes", e);
        }
    }

    @Override
    public void discardAllChanges(WsdlProjectPro project) {
        GitCommandHelper.discardAllChanges(project);
    }

    @Override
    public List<HistoryEntry> getProjectHistory(WsdlProjectPro project) {
        // Integer.MAX_VALUE as the limit lists the whole history.
        return getProjectHistory(project, Integer.MAX_VALUE);
    }

    /**
     * The newest commits that touched the project's folder, at most maxCount; empty before the
     * first commit.
     */
    public List<HistoryEntry> getProjectHistory(WsdlProjectPro project, int maxCount) {
        List<HistoryEntry> history = new ArrayList<>();
        try (Repository repository = open(projectRoot(project)); Git git = new Git(repository)) {
            // JGit's log cannot start from a missing HEAD, so an empty list is returned before it
            // runs.
            if (repository.resolve(Constants.HEAD) == null) {
                return history;
            }
            LogCommand log = git.log().setMaxCount(maxCount);
            String folder = relativeFolder(repository, projectRoot(project));
            if (!folder.isEmpty()) {
                // Only commits that changed something under the project's folder; with the project
                // at the top of the working tree, all commits.
                log.addPath(folder);
            }
            for (RevCommit commit : log.call()) {
                PersonIdent author = commit.getAuthorIdent();
                // Each entry holds the full commit id, the author's time and name, and the whole
                // message.
                history.add(new HistoryEntry(commit.getName(), Date.from(author.getWhenAsInstant()), author.getName(),
                        commit.getFullMessage()));
            }
        } catch (GitAPIException | IOException e) {
            throw new VcsIntegrationException("Failed to read the project history", e);
        }
        return history;
    }

    /**
     * How far the current branch is ahead of and behind the branch it tracks; null when it tracks
     * none.
     */
    @Override
    public VcsBranchStatus getBranchStatus(WsdlProjectPro project) {
        try (Repository repository = open(projectRoot(project)); Git git = new Git(repository)) {
            String fullBranch = repository.getFullBranch();
            // Null when HEAD cannot be resolved; the ahead and behind counts come from
            // VcsBranchStatus.
            return fullBranch == null ? null : VcsBranchStatus.of(git, fullBranch);
        } catch (IOException e) {
            throw new VcsIntegrationException("Failed to read the branch status", e);
        }
    }

    @Override
    public VcsBranch getCurrentBranch(WsdlProjectPro project) {
        try (Repository repository = open(projectRoot(project))) {
            String branch = repository.getBranch();
            // getBranch gives the short name and getFullBranch the full ref name stored under
            // REF_PROPERTY.
            return branch == null ? null : new VcsBranch(branch, true, Map.of(REF_PROPERTY, repository.getFullBranch()));
        } catch (IOException e) {
            throw new VcsIntegrationException("Failed to read the current branch", e);
        }
    }

    @Override
    public List<VcsBranch> getBranchList(WsdlProjectPro project, boolean includeRemoteBranches) {
        // Remote branches with the same name as a local one are kept in this overload.
        return getBranchList(project, includeRemoteBranches, false);
    }

    /**
     * The local branches and, if asked, the remote ones (named "origin/..."). With
     * skipTrackedRemoteBranches a remote branch that has a local branch of the same name is left
     * out, since switching to either gives the same branch.
     */
    public List<VcsBranch> getBranchList(WsdlProjectPro project, boolean includeRemoteBranches,
                                         boolean skipTrackedRemoteBranches) {
        List<VcsBranch> branches = new ArrayList<>();
        try (Repository repository = open(projectRoot(project)); Git git = new Git(repository)) {
            String current = repository.getFullBranch();
            var command = git.branchList();
            if (includeRemoteBranches) {
                // ALL lists refs/remotes as well as refs/heads; without it only local branches
                // come back.
                command.setListMode(ListBranchCommand.ListMode.ALL);
            }
            Set<String> localNames = new LinkedHashSet<>();
            List<Ref> remoteRefs = new ArrayList<>();
            for (Ref ref : command.call()) {
                // Local branches come first, in the order JGit lists them, and the checked-out one
                // is marked current.
                if (ref.getName().startsWith(Constants.R_HEADS)) {
                    String name = Repository.shortenRefName(ref.getName());
                    localNames.add(name);
                    branches.add(new VcsBranch(name, ref.getName().equals(current), Map.of(REF_PROPERTY, ref.getName())));
                } else if (ref.getName().startsWith(Constants.R_REMOTES) && !ref.getName().endsWith("/" + Constants.HEAD)) {
                    remoteRefs.add(ref);
                }
            }
            for (Ref ref : remoteRefs) {
                String name = Repository.shortenRefName(ref.getName());
                // origin/feature becomes feature for the match with local names; a branch of
                // another remote keeps its full short name and so does not match.
                String localName = name.startsWith(REMOTE_PREFIX) ? name.substring(REMOTE_PREFIX.length()) : name;
                if (skipTrackedRemoteBranches && localNames.contains(localName)) {
                    continue;
                }
                // Remote branches are never marked current.
                branches.add(new VcsBranch(name, false, Map.of(REF_PROPERTY, ref.getName())));
            }
        } catch (GitAPIException | IOException e) {
            throw new VcsIntegrationException("Failed to list the branches", e);
        }
        return branches;
    }

    /**
     * Creates a branch at the current commit; the project stays on its current branch.
     */
    @Override
    public VcsBranch createBranch(WsdlProjectPro project, String branchName) throws IOException {
        try (Repository repository = open(projectRoot(project)); Git git = new Git(repository)) {
            // Without a start point the branch starts at HEAD; JGit throws when the name already
            // exists.
            Ref ref = git.branchCreate().setName(branchName).call();
            return new VcsBranch(branchName, false, Map.of(REF_PROPERTY, ref.getName()));
        } catch (GitAPIException e) {
            throw new VcsIntegrationException("Failed to create branch " + branchName, e);
        }
    }

    /**
     * Checks the branch out. A remote branch ("origin/name") is checked out as the local branch
     * "name", which is created to track it when missing. False when the branch does not exist.
     */
    @Override
    public boolean switchBranch(WsdlProjectPro project, VcsBranch branch) {
        try (Repository repository = open(projectRoot(project)); Git git = new Git(repository)) {
            String name = branch.getName();
            // A local branch of exactly this name wins, even when the name starts with origin/.
            if (repository.exactRef(Constants.R_HEADS + name) != null) {
                git.checkout().setName(name).call();
                return true;
            }
            // Both feature and origin/feature lead to refs/remotes/origin/feature.
            String remoteRef = Constants.R_REMOTES + (name.startsWith(REMOTE_PREFIX) ? name : REMOTE_PREFIX + name);
            if (repository.exactRef(remoteRef) == null) {
                return false;
            }
            // Strips origin/ again: refs/remotes/origin/feature gives feature.
            String localName = Repository.shortenRefName(remoteRef).substring(REMOTE_PREFIX.length());
            // When the user picked origin/feature and a local feature exists, that local branch is
            // checked out as it stands, not moved to the remote's commit.
            if (repository.exactRef(Constants.R_HEADS + localName) != null) {
                git.checkout().setName(localName).call();
            } else {
                // Creates the local branch at the remote commit with tracking set, then checks it
                // out.
                git.checkout().setCreateBranch(true).setName(localName).setStartPoint(remoteRef)
                        .setUpstreamMode(CreateBranchCommand.SetupUpstreamMode.TRACK).call();
            }
            return true;
        } catch (GitAPIException | IOException e) {
            throw new VcsIntegrationException("Failed to switch to branch " + branch.getName(), e);
        }
    }

    @Override
    public void createTag(WsdlProjectPro project, String tagName) {
        try (Repository repository = open(projectRoot(project)); Git git = new Git(repository)) {
            // With no object given, the tag goes on the commit HEAD points to.
            git.tag().setName(tagName).call();
        } catch (GitAPIException e) {
            throw new VcsIntegrationException("Failed to create tag " + tagName, e);
        }
    }

    @Override
    public Set<String> getAvailableTags(WsdlProjectPro project) {
        // The TreeSet keeps the short tag names sorted and without duplicates.
        Set<String> tags = new TreeSet<>();
        try (Repository repository = open(projectRoot(project)); Git git = new Git(repository)) {
            for (Ref ref : git.tagList().call()) {
                tags.add(Repository.shortenRefName(ref.getName()));
            }
        } catch (GitAPIException e) {
            throw new VcsIntegrationException("Failed to list the tags", e);
        }
        return tags;
    }

    /**
     * Clones the repository into the folder with the given account, and links the repository URL
     * to that account for later pulls and pushes.
     */
    public void cloneRepository(String repositoryIdentifier, Credentials credentials, File directory) {
        // The Git handle the clone returns is closed at once; the working copy stays in the
        // folder.
        try (Git git = Git.cloneRepository().setURI(repositoryIdentifier).setDirectory(directory)
                .setCredentialsProvider(GitCommandHelper.createCredentialsProvider(credentials)).call()) {
            // The URL is linked only after a successful clone and only to an account found in the
            // credential storage.
            UUID credentialsId = findCredentialsId(credentials);
            if (credentialsId != null) {
                GitRepositoryStorage.instance().setCredentialId(repositoryIdentifier, credentialsId);
            }
        } catch (GitAPIException e) {
            throw new VcsIntegrationException("Failed to clone " + repositoryIdentifier, e);
        }
    }

    /**
     * The folder of a composite project, or the folder that holds a project file.
     */
    private static File projectRoot(WsdlProject project) {
        File path = new File(project.getPath()).getAbsoluteFile();
        // For a composite project the path is the folder itself; for a project file such as
        // /work/api/project.xml the root is /work/api.
        return path.isDirectory() ? path : path.getParentFile();
    }

    private static Repository open(File projectRoot) {
        try {
            Repository repository = GitCommandHelper.openRepository(projectRoot.getPath());
            if (repository == null) {
                // Raised as VcsIntegrationException so callers need not check for null.
                throw new VcsIntegrationException(projectRoot + " is not in a Git repository");
            }
            return repository;
        } catch (IOException e) {
            throw new VcsIntegrationException("Failed to open the Git repository of " + projectRoot, e);
        }
    }

    private static String getRemoteUrl(File projectRoot) {
        try (Repository repository = GitCommandHelper.openRepository(projectRoot.getPath())) {
            // remote.origin.url from the repository config; null when origin is not set or the
            // folder lies in no repository.
            return repository == null ? null : repository.getConfig().getString("remote", REMOTE, "url");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The account linked to the repository's remote URL, with an expired token refreshed; null
     * when none is linked (a public repository or a local file URL).
     */
    private static Credentials credentialsFor(Repository repository) {
        return CredentialsCache.getActualisedGitCredentials(repository.getConfig().getString("remote", REMOTE, "url"));
    }

    private static UUID findCredentialsId(Credentials credentials) {
        if (credentials == null) {
            return null;
        }
        // Matches by reference, not equals, so only the very Credentials object held in the
        // storage is found; the first match is taken.
        return GitCredentialStorage.instance().getFilteredCredentialsIdList(entry -> entry.getValue() == credentials)
                .stream().findFirst().orElse(null);
    }

    /**
     * The project's folder relative to the working tree, with "/" separators; empty when they are
     * the same.
     */
    private static String relativeFolder(Repository repository, File projectRoot) {
        // Working tree /work and project root /work/apis/shop give apis/shop; both are made
        // absolute first because relativize needs two paths of the same kind.
        return repository.getWorkTree().getAbsoluteFile().toPath().relativize(projectRoot.getAbsoluteFile().toPath())
                .toString().replace(File.separatorChar, '/');
    }

    /**
     * A file that the remote branch changed, with the diff from the local commit to the remote one.
     */
    private static class RemoteVcsUpdate extends VcsUpdate {
        /**
         * Maps JGit's change types onto the host's; a copy counts as a new file.
         */
        private static final Map<DiffEntry.ChangeType, VcsUpdateType> TYPES = new HashMap<>();

        static {
            TYPES.put(DiffEntry.ChangeType.ADD, VcsUpdateType.ADDED);
            TYPES.put(DiffEntry.ChangeType.DELETE, VcsUpdateType.DELETED);
            TYPES.put(DiffEntry.ChangeType.MODIFY, VcsUpdateType.MODIFIED);
            TYPES.put(DiffEntry.ChangeType.RENAME, VcsUpdateType.MOVED);
            TYPES.put(DiffEntry.ChangeType.COPY, VcsUpdateType.ADDED);
        }

        private final ObjectId localTree;
        private final ObjectId remoteTree;

        RemoteVcsUpdate(DiffEntry entry, Repository repository, ObjectId localTree, ObjectId remoteTree) {
            // The update's path is the new path, or the old one for a deletion, which has no new
            // path; its old path is the new path for an addition, where JGit's old path is
            // /dev/null, and JGit's old path otherwise.
            super(null, TYPES.get(entry.getChangeType()),
                    entry.getChangeType() == DiffEntry.ChangeType.DELETE ? entry.getOldPath() : entry.getNewPath(),
                    entry.getChangeType() == DiffEntry.ChangeType.ADD ? entry.getNewPath() : entry.getOldPath(),
                    repository);
            this.localTree = localTree;
            this.remoteTree = remoteTree;
        }

        @Override
        protected String computeFileDiff() throws IOException {
            try (ByteArrayOutputStream out = new ByteArrayOutputStream();
                 DiffFormatter formatter = new DiffFormatter(out);
                 ObjectReader reader = repository.newObjectReader()) {
                formatter.setRepository(repository);
                // Limits the scan to this update's path.
                formatter.setPathFilter(PathFilter.create(getRelativePath()));
                CanonicalTreeParser oldTree = new CanonicalTreeParser();
                if (localTree != null) {
                    oldTree.reset(reader, localTree);
                }
                List<DiffEntry> entries = formatter.scan(oldTree, new CanonicalTreeParser(null, reader, remoteTree));
                if (entries.isEmpty()) {
                    // Null when the two trees no longer differ at this path.
                    return null;
                }
                // Only the first matching entry is written out as the diff.
                formatter.format(entries.get(0));
                formatter.flush();
                // Decoded with the platform's default charset.
                return out.toString();
            }
        }
    }
}
