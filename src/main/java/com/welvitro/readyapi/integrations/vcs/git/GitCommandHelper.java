package com.welvitro.readyapi.integrations.vcs.git;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.ResetCommand;
import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.DiffFormatter;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.transport.CredentialsProvider;
import org.eclipse.jgit.transport.UsernamePasswordCredentialsProvider;
import org.eclipse.jgit.treewalk.AbstractTreeIterator;
import org.eclipse.jgit.treewalk.CanonicalTreeParser;
import org.eclipse.jgit.treewalk.EmptyTreeIterator;
import org.eclipse.jgit.treewalk.FileTreeIterator;
import org.eclipse.jgit.treewalk.filter.PathFilter;

/**
 * Git commands on the repository that holds a project (a composite project is a folder inside a
 * Git working tree), run through JGit.
 */
public class GitCommandHelper {
    private static final String REMOTE = "origin";

    /**
     * Opens the repository whose working tree holds the given file or folder; null when there is
     * none.
     */
    public static Repository openRepository(String path) throws IOException {
        FileRepositoryBuilder builder = new FileRepositoryBuilder().findGitDir(new File(path).getAbsoluteFile());
        return builder.getGitDir() == null ? null : builder.build();
    }

    /**
     * The fetch URL of the project's "origin" remote, or null when the project is not in a
     * repository or has no remote.
     */
    public static String getRemoteRepositoryUrl(WsdlProject project) {
        try (Repository repository = openRepository(project.getPath())) {
            return repository == null ? null : repository.getConfig().getString("remote", REMOTE, "url");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Lists the remote's references with the given account, which fails when the URL or the
     * account is wrong.
     */
    public static void testConnection(String repositoryUrl, Credentials credentials) throws GitException {
        try {
            Git.lsRemoteRepository().setRemote(repositoryUrl).setCredentialsProvider(createCredentialsProvider(credentials))
                    .call();
        } catch (Exception e) {
            throw new GitException(e);
        }
    }

    /**
     * Logs in with a user name and password, or with the access token in the form each provider
     * takes over HTTPS. Null for no account.
     */
    public static CredentialsProvider createCredentialsProvider(Credentials credentials) {
        if (credentials == null) {
            return null;
        }
        switch (credentials.getType()) {
            case GIT_HTTPS:
                return new UsernamePasswordCredentialsProvider(credentials.getUserName(), credentials.getPassword());
            case GIT_SSH:
                return new UsernamePasswordCredentialsProvider("", credentials.getPassword());
            case GITLAB:
                return new UsernamePasswordCredentialsProvider("oauth2", credentials.getAccessToken());
            case BITBUCKET:
                return new UsernamePasswordCredentialsProvider("x-token-auth", credentials.getAccessToken());
            case GITLAB_ENTERPRISE:
            case BITBUCKET_SERVER:
                return new UsernamePasswordCredentialsProvider(credentials.getUserName(), credentials.getAccessToken());
            default:
                return new UsernamePasswordCredentialsProvider(credentials.getAccessToken(), "");
        }
    }

    /**
     * The user.name of the repository's (or the user's global) Git configuration; null when unset.
     */
    public static String getAuthorName(String projectPath) {
        try (Repository repository = openRepository(projectPath)) {
            return repository == null ? null : repository.getConfig().getString("user", null, "name");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * When the project's repository last fetched from a remote (the time FETCH_HEAD was written),
     * in milliseconds; 0 when it never did.
     */
    public static long getLastPullTime(WsdlProject project) {
        try (Repository repository = openRepository(project.getPath())) {
            return repository == null ? 0 : new File(repository.getDirectory(), "FETCH_HEAD").lastModified();
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Drops every uncommitted change: tracked files go back to the last commit and untracked
     * files in the project's folder are deleted.
     */
    public static void discardAllChanges(WsdlProject project) {
        try (Repository repository = openRepository(project.getPath()); Git git = new Git(repository)) {
            String folder = relativePath(repository, project.getPath());
            git.reset().setMode(ResetCommand.ResetType.HARD).call();
            Set<String> untracked = new HashSet<>();
            for (String file : git.status().call().getUntracked()) {
                if (folder.isEmpty() || file.equals(folder) || file.startsWith(folder + "/")) {
                    untracked.add(file);
                }
            }
            if (!untracked.isEmpty()) {
                git.clean().setPaths(untracked).call();
            }
        } catch (Exception e) {
            throw new VcsIntegrationException(e);
        }
    }

    /**
     * The changes of one path between the last commit (an empty tree before the first commit)
     * and the working tree.
     */
    public static List<DiffEntry> getLocalFileChanges(DiffFormatter diffFormatter, ObjectReader objectReader,
                                                      Repository repository, String relativePath) throws IOException {
        ObjectId headTree = repository.resolve("HEAD^{tree}");
        AbstractTreeIterator oldTree = headTree == null ? new EmptyTreeIterator()
                : new CanonicalTreeParser(null, objectReader, headTree);
        diffFormatter.setPathFilter(PathFilter.create(relativePath));
        return diffFormatter.scan(oldTree, new FileTreeIterator(repository));
    }

    /**
     * The provider's web page for opening a pull (merge) request from the project's current
     * branch; null for plain Git accounts, which have no such page.
     */
    public static String buildPullRequestUrl(WsdlProject project, String repositoryUrl, Credentials credentials)
            throws IOException {
        String branch;
        try (Repository repository = openRepository(project.getPath())) {
            branch = URLEncoder.encode(repository.getBranch(), StandardCharsets.UTF_8);
        }
        String base = webUrl(repositoryUrl);
        switch (credentials.getType()) {
            case GITHUB:
            case GITHUB_ENTERPRISE:
                return base + "/compare/" + branch + "?expand=1";
            case GITLAB:
            case GITLAB_ENTERPRISE:
                return base + "/-/merge_requests/new?merge_request%5Bsource_branch%5D=" + branch;
            case BITBUCKET:
                return base + "/pull-requests/new?source=" + branch;
            case BITBUCKET_SERVER:
                return base + "/pull-requests?create&sourceBranch=refs/heads/" + branch;
            default:
                return null;
        }
    }

    /**
     * https://host/owner/repo for both https://[user@]host/owner/repo.git and git@host:owner/repo.git.
     */
    private static String webUrl(String repositoryUrl) {
        String url = repositoryUrl.endsWith(".git") ? repositoryUrl.substring(0, repositoryUrl.length() - 4) : repositoryUrl;
        if (url.startsWith("git@")) {
            url = "https://" + url.substring(4).replaceFirst(":", "/");
        }
        return url.replaceFirst("^(https?://)[^/@]+@", "$1");
    }

    private static String relativePath(Repository repository, String path) {
        String relative = repository.getWorkTree().getAbsoluteFile().toPath()
                .relativize(new File(path).getAbsoluteFile().toPath()).toString().replace(File.separatorChar, '/');
        return relative;
    }
}
