/*
 * Six Git providers, each holding a display string; getName returns that string, which differs
 * from the constant name Enum.name() gives.
 */
package com.welvitro.analytics.impl.events.integrations.git;

public enum GitProviderType {
    GIT_HUB("GitHub"),
    GIT_HUB_ENTERPRISE("GitHub Enterprise"),
    GIT_LAB("GitLab"),
    GIT_LAB_ENTERPRISE("GitLab Enterprise"),
    BIT_BUCKET("Bitbucket"),
    BIT_BUCKET_ENTERPRISE("Bitbucket Server");

    private final String name;

    GitProviderType(String name) {
        this.name = name;
    }

    /**
     * The provider's name as users know it.
     */
    public String getName() {
        return name;
    }
}
