package com.eviware.soapui.plugins.vcs;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.BranchConfig;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.RevWalkUtils;
import org.eclipse.jgit.revwalk.filter.RevFilter;
import org.eclipse.jgit.transport.RefSpec;
import org.eclipse.jgit.transport.RemoteConfig;

/**
 * Represents the status of a branch relative to its remote tracking counterpart.
 */
public class VcsBranchStatus {
    private final int aheadCount;
    private final int behindCount;

    private VcsBranchStatus(int aheadCount, int behindCount) {
        this.aheadCount = aheadCount;
        this.behindCount = behindCount;
    }

    /**
     * Returns a {@link VcsBranchStatus} with ahead and behind commit counts
     * for the given ref name and git object, or null if there is no remote tracking branch
     * or commit count could not be determined.
     * @param git the git object
     * @param refName the local ref name
     * @return the branch status, or null if it cannot be determined
     */
    public static VcsBranchStatus of(Git git, String refName) throws IOException {
        final Repository repository = git.getRepository();

        // Normalize to short name (e.g., "master")
        String shortName = Repository.shortenRefName(refName);
        String fullLocalRef = "refs/heads/" + shortName;

        // Find the remote tracking ref
        String remoteTrackingRef = findRemoteTrackingRef(repository, shortName, fullLocalRef);
        // Each lookup returning null means no upstream is known, and the status is null instead of
        // zero counts.
        if (remoteTrackingRef == null) return null;

        Ref upstreamRef = repository.exactRef(remoteTrackingRef);
        if (upstreamRef == null) return null;

        Ref localRef = repository.exactRef(fullLocalRef);
        if (localRef == null) return null;

        int aheadCount = 0;
        int behindCount = 0;

        try (RevWalk revWalk = new RevWalk(repository)) {
            RevCommit localCommit = revWalk.parseCommit(localRef.getObjectId());
            RevCommit upstreamCommit = revWalk.parseCommit(upstreamRef.getObjectId());

            // MERGE_BASE makes next() return the common ancestor of the two marked commits.
            revWalk.setRevFilter(RevFilter.MERGE_BASE);
            revWalk.markStart(localCommit);
            revWalk.markStart(upstreamCommit);

            RevCommit mergeBase = revWalk.next();

            // reset clears the start marks and flags left by the merge-base walk; without it the
            // counting walks would reuse that state.
            revWalk.reset();
            revWalk.setRevFilter(RevFilter.ALL);

            // Counts commits reachable from the start but not from the merge base. Example: local
            // has 2 commits past the merge base and upstream has 3, giving ahead 2 and behind 3.
            aheadCount = RevWalkUtils.count(revWalk, localCommit, mergeBase);
            behindCount = RevWalkUtils.count(revWalk, upstreamCommit, mergeBase);
        }

        return new VcsBranchStatus(aheadCount, behindCount);
    }

    /**
     * Determines the remote tracking ref from the given local ref using git config.
     *
     * @param repository   the repository
     * @param shortName    the short branch name (e.g., "master")
     * @param fullLocalRef the full local ref (e.g., "refs/heads/master")
     * @return the remote tracking ref, or null if not found
     */
    private static String findRemoteTrackingRef(Repository repository, String shortName, String fullLocalRef) {
        // Get remote name from branch config, fallback to "origin"
        BranchConfig branchConfig = new BranchConfig(repository.getConfig(), shortName);
        String remoteName = branchConfig.getRemote();
        if (remoteName == null) {
            remoteName = "origin";
        }

        try {
            RemoteConfig remoteConfig = new RemoteConfig(repository.getConfig(), remoteName);
            List<RefSpec> fetchRefSpecs = remoteConfig.getFetchRefSpecs();

            // Matches the local ref against the source side of the remote's fetch specs, so the
            // upstream is assumed to share the local branch name.
            Optional<RefSpec> matchingSpec = fetchRefSpecs.stream()
                    .filter(spec -> spec.matchSource(fullLocalRef))
                    .findFirst();

            if (!matchingSpec.isPresent()) {
                return null;
            }

            RefSpec spec = matchingSpec.get();
            RefSpec expanded = spec.expandFromSource(fullLocalRef);

            return expanded.getDestination();
        } catch (Exception e) {
            return null;
        }
    }

    public int getAheadCommitCount() {
        return aheadCount;
    }

    public int getBehindCommitCount() {
        return behindCount;
    }
}
