package com.welvitro.readyapi.integrations.vcs.git.provider;

import com.welvitro.readyapi.integrations.vcs.git.GitException;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsType;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * A place Git accounts come from (a hosting provider, or plain Git over HTTPS or SSH): signs
 * accounts in and hands out the credentials that reach its repositories.
 */
public interface GitProvider {
    CredentialsType getType();

    /**
     * The stored account's credentials, with an expired access token renewed; null when the
     * account no longer exists.
     */
    Credentials getGitCredentials(UUID credentialsId);

    /**
     * Asks the provider whether the stored account may sign in.
     *
     * @throws GitException                  when the provider can't be reached or refuses the account
     * @throws UnsupportedOperationException for plain Git accounts, which have no server to ask
     *                                       until a repository is chosen
     */
    void testConnection(UUID credentialsId) throws GitException;

    /**
     * Signs a new account in the way the provider takes (a dialog, or the provider's page in the
     * browser) and stores it.
     *
     * @return the new account's id, or null when the user cancelled or signing in failed
     */
    UUID addAccount();

    /**
     * The account's repositories whose name contains the text, ignoring case.
     */
    List<Repository> searchRepositories(UUID credentialsId, String filterText) throws GitException;

    /**
     * The account's repositories a page at a time, most recently changed first where the provider
     * sorts them. A page that fails to load makes next() throw.
     */
    Iterator<List<Repository>> getRepositoriesPageIterator(UUID credentialsId) throws GitException;
}
