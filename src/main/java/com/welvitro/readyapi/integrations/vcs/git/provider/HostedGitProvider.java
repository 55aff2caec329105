/*
 * Talks to GitHub, GitLab and Bitbucket, on their own services or on self-hosted servers, through
 * their REST interfaces with the account's bearer token over java.net.http. The CredentialsType
 * chosen at construction picks the interface root, the paging query and the JSON fields read for
 * each repository. Credentials come from the credential storage through getGitCredentials, which
 * may renew an expired token first, and requireCredentials turns a missing account into a
 * GitException. getRepositoriesPageIterator fetches one page per next() call, and
 * searchRepositories filters the first pages by name. Adding an account goes through OAuth2 for
 * GitLab and Bitbucket and through a token dialog for the other types.
 */
package com.welvitro.readyapi.integrations.vcs.git.provider;

import com.eviware.soapui.support.UISupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvitro.ready.core.Logging;
import com.welvitro.readyapi.integrations.vcs.git.GitException;
import com.welvitro.readyapi.integrations.vcs.git.GitRepositoryStorage;
import com.welvitro.readyapi.integrations.vcs.git.auth.AccessTokenParams;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsCache;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsType;
import com.welvitro.readyapi.integrations.vcs.git.auth.EnterpriseProviderCredentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.GitCredentialStorage;
import com.welvitro.readyapi.integrations.vcs.git.providers.bitbucket.BitbucketOAuth2;
import com.welvitro.readyapi.integrations.vcs.git.providers.gitlab.GitLabOAuth2;
import com.welvitro.readyapi.integrations.vcs.git.ui.TokenAuthDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.UUID;

/**
 * Accounts of a hosting provider (GitHub, GitLab, Bitbucket and their self-hosted servers), which
 * sign in with an access token and answer on a REST interface.
 */
class HostedGitProvider implements GitProvider {
    /**
     * Sent as the page size in every listing request and also compared with each page's length to
     * find the last page, so changing it changes both.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * A search reads at most this many pages of the account's repositories.
     */
    private static final int MAX_SEARCH_PAGES = 20;
    /**
     * Shared by all instances and used only to parse response bodies.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Fixed per instance. Every switch below branches on it, and a type with no REST interface
     * makes apiBase and readPage throw IllegalArgumentException.
     */
    private final CredentialsType type;

    HostedGitProvider(CredentialsType type) {
        this.type = type;
    }

    @Override
    public CredentialsType getType() {
        return type;
    }

    /**
     * An expired Bitbucket token is renewed through a repository linked to the account when there
     * is one, which also stores the new tokens.
     */
    @Override
    public Credentials getGitCredentials(UUID credentialsId) {
        Credentials credentials = GitCredentialStorage.instance().getCredentials(credentialsId);
        // Returned unchanged when the account is missing, when its token has no expiry time, or
        // when the expiry is still in the future.
        if (credentials == null || credentials.getAccessTokenExpirationTime() == null
                || credentials.getAccessTokenExpirationTime().after(Calendar.getInstance())) {
            return credentials;
        }
        // Reached only with an expired token; the first linked repository stands for the account.
        List<String> repositories = GitRepositoryStorage.instance().getRepositoryList(credentialsId);
        if (!repositories.isEmpty()) {
            return CredentialsCache.getActualisedGitCredentials(repositories.get(0));
        }
        if (credentials.getType() == CredentialsType.BITBUCKET) {
            BitbucketOAuth2 oauth = new BitbucketOAuth2();
            // The refresh uses the stored refresh token. When it fails, the expired credentials
            // fall through to the last return.
            if (oauth.refreshTokens(credentials.getRefreshToken())) {
                AccessTokenParams tokens = oauth.getTokens();
                // The renewed credentials keep the type, name and email, take all three token
                // fields from the refresh, and replace the old entry under the same id.
                Credentials refreshed = new Credentials(credentials.getType(), credentials.getName(), tokens.accessToken,
                        tokens.refreshToken, tokens.accessTokenExpirationTime, credentials.getEmail());
                GitCredentialStorage.instance().setCredentials(credentialsId, refreshed);
                return refreshed;
            }
        }
        // Reached for an expired token on a non-Bitbucket account with no linked repository, and
        // after a failed refresh.
        return credentials;
    }

    /**
     * Reads the signed-in user from the provider's REST interface with the account's token.
     */
    @Override
    public void testConnection(UUID credentialsId) throws GitException {
        // A missing account is reported before any request is made.
        Credentials credentials = requireCredentials(credentialsId);
        // Only the status matters here: get throws on an answer outside 2xx, and the parsed body
        // is thrown away. IllegalArgumentException covers a malformed address from URI.create and
        // a type with no REST interface.
        try {
            get(credentials, userUrl(credentials));
        } catch (IOException | IllegalArgumentException e) {
            throw new GitException(e);
        }
    }

    private Credentials requireCredentials(UUID credentialsId) throws GitException {
        Credentials credentials = getGitCredentials(credentialsId);
        if (credentials == null) {
            throw new GitException(new IllegalArgumentException("No Git account is stored under " + credentialsId));
        }
        return credentials;
    }

    /**
     * Reads a JSON answer of the provider's REST interface with the account's token.
     */
    private JsonNode get(Credentials credentials, String url) throws IOException {
        // The request and the connection each time out after 30 seconds, and every provider type
        // gets the token as a Bearer header.
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(30))
                .header("Authorization", "Bearer " + credentials.getAccessToken())
                .header("Accept", "application/json")
                .GET().build();
        HttpResponse<String> response;
        try {
            // A new client is built on every call. NORMAL follows redirects except those from
            // HTTPS to HTTP.
            response = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30))
                    .followRedirects(HttpClient.Redirect.NORMAL).build()
                    .send(request, HttpResponse.BodyHandlers.ofString());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers still see the interruption after it is turned
            // into an IOException.
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while asking " + type.getVcsName(), e);
        }
        // Any status outside 200–299 fails, for example 401 for a revoked token or 404 for a wrong
        // endpoint. Redirects have already been followed at this point.
        if (response.statusCode() / 100 != 2) {
            throw new IOException(type.getVcsName() + " answered " + response.statusCode() + " to " + request.uri());
        }
        return MAPPER.readTree(response.body());
    }

    @Override
    public List<Repository> searchRepositories(UUID credentialsId, String filterText) throws GitException {
        // A null filter becomes the empty string, which every name contains, so all repositories
        // read are listed. Both sides are lowercased with ROOT so that locale-specific case rules
        // don't apply.
        String filter = filterText == null ? "" : filterText.toLowerCase(Locale.ROOT);
        List<Repository> result = new ArrayList<>();
        Iterator<List<Repository>> pages = getRepositoriesPageIterator(credentialsId);
        try {
            // Stops after MAX_SEARCH_PAGES pages, which is at most 600 repositories with a page
            // size of 30, or earlier when the iterator reports the last page.
            for (int page = 0; page < MAX_SEARCH_PAGES && pages.hasNext(); page++) {
                for (Repository repository : pages.next()) {
                    if (repository.getName().toLowerCase(Locale.ROOT).contains(filter)) {
                        result.add(repository);
                    }
                }
            }
        } catch (UncheckedIOException e) {
            // Page failures come out of next() as UncheckedIOException, and the GitException
            // carries the IOException inside it.
            throw new GitException(e.getCause());
        }
        return result;
    }

    @Override
    public Iterator<List<Repository>> getRepositoriesPageIterator(UUID credentialsId) throws GitException {
        // Credentials are looked up, and possibly renewed, once here; every page of this iterator
        // reuses them.
        Credentials credentials = requireCredentials(credentialsId);
        return new Iterator<>() {
            private int page = 1;
            private boolean last;

            @Override
            public boolean hasNext() {
                return !last;
            }

            @Override
            public List<Repository> next() {
                if (last) {
                    throw new NoSuchElementException();
                }
                try {
                    List<Repository> repositories = readPage(credentials, page++);
                    // A short page marks the end. A page of 30 leads to another request and a page
                    // of 12 ends the listing. When the total is a multiple of 30, the next request
                    // returns an empty page, which ends it.
                    last = repositories.size() < PAGE_SIZE;
                    return repositories;
                } catch (IOException e) {
                    // After a failure hasNext is false, so a loop over the pages stops instead of
                    // retrying; page has already moved on.
                    last = true;
                    throw new UncheckedIOException(e);
                }
            }
        };
    }

    /**
     * One page of the account's repositories, numbered from 1.
     */
    private List<Repository> readPage(Credentials credentials, int page) throws IOException {
        String base = apiBase(credentials);
        List<Repository> repositories = new ArrayList<>();
        switch (type) {
            case GITHUB:
            case GITHUB_ENTERPRISE:
                // GitHub numbers pages from 1 and sorts by last update, and the answer is a bare
                // JSON array.
                for (JsonNode repo : get(credentials, base + "/user/repos?sort=updated&per_page=" + PAGE_SIZE + "&page=" + page)) {
                    repositories.add(new Repository(repo.path("full_name").asText(), repo.path("clone_url").asText(),
                            date(repo.path("updated_at").asText(null)), repo.path("private").asBoolean(),
                            repo.path("description").asText(null)));
                }
                break;
            case GITLAB:
            case GITLAB_ENTERPRISE:
                // Lists only projects the user is a member of. Any visibility other than public,
                // such as internal, counts as private.
                for (JsonNode repo : get(credentials, base + "/projects?membership=true&order_by=last_activity_at&per_page="
                        + PAGE_SIZE + "&page=" + page)) {
                    repositories.add(new Repository(repo.path("path_with_namespace").asText(),
                            repo.path("http_url_to_repo").asText(), date(repo.path("last_activity_at").asText(null)),
                            !"public".equals(repo.path("visibility").asText()), repo.path("description").asText(null)));
                }
                break;
            case BITBUCKET:
                // Bitbucket Cloud wraps the items in values, and the minus sign sorts the newest
                // update first.
                for (JsonNode repo : get(credentials, base + "/repositories?role=member&sort=-updated_on&pagelen=" + PAGE_SIZE
                        + "&page=" + page).path("values")) {
                    repositories.add(new Repository(repo.path("full_name").asText(), cloneLink(repo, "https"),
                            date(repo.path("updated_on").asText(null)), repo.path("is_private").asBoolean(),
                            repo.path("description").asText(null)));
                }
                break;
            case BITBUCKET_SERVER:
                // Bitbucket Server pages by offset, so page 3 asks for start=(3-1)*30=60. It gives
                // no update time, so the date is null, and the name joins the project key and the
                // repository name with a slash.
                for (JsonNode repo : get(credentials, base + "/repos?limit=" + PAGE_SIZE + "&start=" + (page - 1) * PAGE_SIZE)
                        .path("values")) {
                    repositories.add(new Repository(repo.path("project").path("key").asText() + "/" + repo.path("name").asText(),
                            cloneLink(repo, "http"), null, !repo.path("public").asBoolean(),
                            repo.path("description").asText(null)));
                }
                break;
            default:
                throw new IllegalArgumentException("No REST interface for " + type.getVcsName());
        }
        return repositories;
    }

    private static String cloneLink(JsonNode repo, String name) {
        // Takes the href of the first clone link with that name. It gives null when none matches
        // or the links are absent, since path yields a missing node that iterates as empty.
        for (JsonNode link : repo.path("links").path("clone")) {
            if (name.equals(link.path("name").asText())) {
                return link.path("href").asText();
            }
        }
        return null;
    }

    private static Date date(String text) {
        // Missing dates arrive as null because asText(null) returns its default for a missing or
        // null node.
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            // Expects ISO-8601 text with an offset, such as a trailing Z; text without an offset
            // fails to parse and gives null.
            return Date.from(OffsetDateTime.parse(text).toInstant());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    @Override
    public UUID addAccount() {
        Credentials credentials;
        try {
            // Any exception, checked or not, is logged, shown to the user and turned into a null
            // id.
            credentials = signIn();
        } catch (Exception e) {
            Logging.logError(e, "Signing in to " + type.getVcsName() + " failed.");
            UISupport.showErrorMessage(e.getMessage());
            return null;
        }
        // Null credentials from signIn store nothing, and only real credentials get an id from the
        // storage.
        return credentials == null ? null : GitCredentialStorage.instance().addCredentials(credentials);
    }

    private Credentials signIn() throws Exception {
        switch (type) {
            case GITLAB:
                // GitLab and Bitbucket Cloud sign in through OAuth2, and every other type through
                // the token dialog.
                return new GitLabOAuth2().authorize(type.getVcsName());
            case BITBUCKET:
                return new BitbucketOAuth2().authorize(type.getVcsName());
            default: {
                TokenAuthDialog dialog = new TokenAuthDialog(type.getVcsName(), null) {
                    @Override
                    protected String getGenerateTokenUrl() {
                        return tokenPage();
                    }

                    @Override
                    protected Credentials createCredentials(String endPoint, String token) {
                        // Only GitHub's own service needs no endpoint; every other type that uses
                        // the dialog keeps the endpoint entered in it.
                        return type == CredentialsType.GITHUB
                                ? new Credentials(type, type.getVcsName(), token, null, null, null)
                                : new EnterpriseProviderCredentials(type, type.getVcsName(), endPoint, token, null);
                    }
                };
                UISupport.showDialog(dialog);
                return dialog.getCredentials();
            }
        }
    }

    /**
     * The path of the provider's token page handed to the dialog; GitHub and GitHub Enterprise
     * share the default.
     */
    private String tokenPage() {
        switch (type) {
            case GITLAB_ENTERPRISE:
                return "/-/user_settings/personal_access_tokens";
            case BITBUCKET_SERVER:
                return "/plugins/servlet/access-tokens/manage";
            default:
                return "/settings/tokens";
        }
    }

    /**
     * The root of the provider's REST interface.
     */
    private String apiBase(Credentials credentials) {
        String endpoint = credentials.getEndpoint();
        // The trailing slash is dropped so the joined paths get no double slash: an endpoint
        // ending in "/" still gives ".../api/v3". The cloud types ignore the endpoint.
        if (endpoint != null && endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        switch (type) {
            case GITHUB:
                return "https://api.github.com";
            case GITHUB_ENTERPRISE:
                return endpoint + "/api/v3";
            case GITLAB:
                return "https://gitlab.com/api/v4";
            case GITLAB_ENTERPRISE:
                return endpoint + "/api/v4";
            case BITBUCKET:
                return "https://api.bitbucket.org/2.0";
            case BITBUCKET_SERVER:
                return endpoint + "/rest/api/1.0";
            default:
                throw new IllegalArgumentException("No REST interface for " + type.getVcsName());
        }
    }

    /**
     * The REST address that describes the signed-in user.
     */
    private String userUrl(Credentials credentials) {
        String base = apiBase(credentials);
        // Bitbucket Server is probed by listing at most one project rather than by reading a user
        // resource.
        return type == CredentialsType.BITBUCKET_SERVER ? base + "/projects?limit=1" : base + "/user";
    }
}
