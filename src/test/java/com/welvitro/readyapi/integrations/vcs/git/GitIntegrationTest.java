/*
 * Saves a new composite project into a folder in a temporary directory, activates Git for it and
 * makes the initial commit. It then adds a property, saves again and commits the local changes
 * with a message. Finally JGit opens the folder as a repository to check the head commit's
 * message, the commit count, and that a file in the head tree holds the new property value.
 */
package com.welvitro.readyapi.integrations.vcs.git;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.ActivationStatus;
import com.eviware.soapui.plugins.vcs.CommitResult;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.plugins.vcs.VcsUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collection;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A composite project is put under Git the way CreateLocalRepositoryAction does it, changed, and
 * its change committed through GitIntegration.
 */
class GitIntegrationTest {

    @Test
    void changedProjectIsCommittedToItsLocalRepository(@TempDir Path dir) throws Exception {
        // The core is created for its setup only, with settings in a file in the temporary folder;
        // the returned instance is not kept.
        SoapUIPro.createInjector(dir.resolve("readyapi-settings.xml").toString(), null).getInstance(SoapUICore.class);
        WsdlProjectPro project = new WsdlProjectPro();
        project.setName("Git project");
        project.setComposite(true, false);
        // This folder is both the save location and the repository root that JGit opens below.
        String location = dir.resolve("Git-project").toString();
        // As InitGitRepositoryAction.saveProject saves an unsaved project at the chosen location.
        project.setPath(location);
        project.save(location);
        assertFalse(project.hasEncryptionPassword(), "the save location became the project's password");
        // Activation must succeed before the initial commit, and that commit must leave nothing
        // uncommitted.
        assertEquals(ActivationStatus.SUCCESSFUL, GitIntegration.INSTANCE.activateFor(project));
        assertTrue(VcsUtils.makeInitialCommitIfNeed(project));
        assertFalse(GitIntegration.INSTANCE.hasUncommittedChanges(project));

        project.addProperty("endpoint").setValue("http://localhost/api");
        // Saving writes the new property to disk, so the local repository has updates to report.
        project.save();
        Collection<VcsUpdate> updates = GitIntegration.INSTANCE.getLocalRepositoryUpdates(project);
        assertFalse(updates.isEmpty());
        CommitResult result = GitIntegration.INSTANCE.commit(updates, "Add the endpoint property");
        // The result message is passed as the failure text, so a failed commit shows its reason.
        assertEquals(CommitResult.CommitStatus.SUCCESSFUL, result.getCommitStatus(), result.getResultMessage());
        assertFalse(GitIntegration.INSTANCE.hasUncommittedChanges(project));

        try (Git git = Git.open(new File(location))) {
            Repository repository = git.getRepository();
            // The log lists commits newest first, so its first entry is the head commit.
            RevCommit head = git.log().call().iterator().next();
            assertEquals("Add the endpoint property", head.getFullMessage());
            // The two commits are the initial one and the property change.
            assertEquals(2, count(git));
            String committed = null;
            // Walks every file of the head commit recursively, reads each blob as UTF-8 text and
            // remembers the path of one that contains the new endpoint value.
            try (TreeWalk walk = new TreeWalk(repository)) {
                walk.addTree(head.getTree());
                walk.setRecursive(true);
                while (walk.next()) {
                    String content = new String(repository.open(walk.getObjectId(0)).getBytes(), StandardCharsets.UTF_8);
                    if (content.contains("http://localhost/api")) {
                        committed = walk.getPathString();
                    }
                }
            }
            assertNotNull(committed, "no committed project file holds the new property");
        }
    }

    /**
     * Counts commits by iterating the whole log from the head.
     */
    private static int count(Git git) throws Exception {
        int n = 0;
        for (RevCommit ignored : git.log().call()) {
            n++;
        }
        return n;
    }
}
