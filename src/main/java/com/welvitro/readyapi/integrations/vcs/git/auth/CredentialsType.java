package com.welvitro.readyapi.integrations.vcs.git.auth;

/**
 * Kind of a stored Git account. The name is what the settings store; simple types are plain Git
 * accounts (HTTPS or SSH) with no hosting provider behind them.
 */
public enum CredentialsType {
    GIT_HTTPS("git-https", "Git", true),
    GIT_SSH("git-ssh", "Git", true),
    GITHUB("github", "GitHub", false),
    GITHUB_ENTERPRISE("github-enterprise", "GitHub Enterprise", false),
    GITLAB("gitlab", "GitLab", false),
    GITLAB_ENTERPRISE("gitlab-enterprise", "GitLab Enterprise", false),
    BITBUCKET("bitbucket", "Bitbucket", false),
    BITBUCKET_SERVER("bitbucket-server", "Bitbucket Server", false);

    private final String name;
    private final String vcsName;
    private final boolean simple;

    CredentialsType(String name, String vcsName, boolean simple) {
        this.name = name;
        this.vcsName = vcsName;
        this.simple = simple;
    }

    public String getName() {
        return name;
    }

    public String getVcsName() {
        return vcsName;
    }

    public boolean isSimple() {
        return simple;
    }

    /**
     * Reads a stored name back; an unknown name throws IllegalArgumentException.
     */
    public static CredentialsType parse(String name) {
        for (CredentialsType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown Git credentials type: " + name);
    }
}
