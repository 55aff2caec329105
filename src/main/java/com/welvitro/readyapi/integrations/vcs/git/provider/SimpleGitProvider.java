/*
 * Serves plain Git accounts through the GitProvider interface: credentials are read from
 * GitCredentialStorage, and repositories come from the URLs GitRepositoryStorage keeps for the
 * account. Adding an account shows a dialog and stores whatever credentials it returns. Search and
 * paging both build their lists with knownRepositories, which names each repository after the last
 * segment of its URL. Connection testing is refused because there is no server to call.
 */
package com.welvitro.readyapi.integrations.vcs.git.provider;

import com.eviware.soapui.support.UISupport;
import com.welvitro.readyapi.integrations.vcs.git.GitRepositoryStorage;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsType;
import com.welvitro.readyapi.integrations.vcs.git.auth.GitCredentialStorage;
import com.welvitro.readyapi.integrations.vcs.git.ui.SimpleGitAuthenticationDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Plain Git accounts (user name and password over HTTPS, or an SSH key); they belong to no
 * server, so they are only tried against a repository.
 */
class SimpleGitProvider implements GitProvider {
    private final CredentialsType type;

    SimpleGitProvider(CredentialsType type) {
        this.type = type;
    }

    @Override
    public CredentialsType getType() {
        return type;
    }

    @Override
    public Credentials getGitCredentials(UUID credentialsId) {
        return GitCredentialStorage.instance().getCredentials(credentialsId);
    }

    @Override
    public void testConnection(UUID credentialsId) {
        throw new UnsupportedOperationException("A plain Git account is tested against a repository");
    }

    @Override
    public UUID addAccount() {
        SimpleGitAuthenticationDialog dialog = new SimpleGitAuthenticationDialog();
        UISupport.showDialog(dialog);
        Credentials credentials = dialog.getCredentials();
        // When the dialog returns no credentials, nothing is stored and null is returned instead
        // of an id.
        return credentials == null ? null : GitCredentialStorage.instance().addCredentials(credentials);
    }

    /**
     * A plain account knows no server to ask, so its repositories are the ones it was used with.
     */
    @Override
    public List<Repository> searchRepositories(UUID credentialsId, String filterText) {
        // A null filter becomes "", which every name contains, so all known repositories match.
        // Both sides are lower-cased with Locale.ROOT, so matching ignores case whatever the
        // default locale is.
        String filter = filterText == null ? "" : filterText.toLowerCase(Locale.ROOT);
        List<Repository> result = new ArrayList<>();
        for (Repository repository : knownRepositories(credentialsId)) {
            if (repository.getName().toLowerCase(Locale.ROOT).contains(filter)) {
                result.add(repository);
            }
        }
        return result;
    }

    @Override
    public Iterator<List<Repository>> getRepositoriesPageIterator(UUID credentialsId) {
        List<Repository> repositories = knownRepositories(credentialsId);
        // With no repositories the iterator yields no pages at all, not one empty page. Otherwise
        // it yields a single page holding every repository.
        return repositories.isEmpty() ? List.<List<Repository>>of().iterator() : List.of(repositories).iterator();
    }

    private static List<Repository> knownRepositories(UUID credentialsId) {
        List<Repository> repositories = new ArrayList<>();
        for (String url : GitRepositoryStorage.instance().getRepositoryList(credentialsId)) {
            String name = url.replaceAll("/+$", "").replaceAll("\\.git$", "");
            name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf(':')) + 1);
            // Stored URLs carry no date or visibility, so the date is null, the repository counts
            // as not private and the URL doubles as the description.
            repositories.add(new Repository(name, url, null, false, url));
        }
        return repositories;
    }
}
