package com.welvitro.readyapi.integrations.vcs.git.provider;

import java.util.Date;

/**
 * A repository that a Git account can reach, as its provider describes it.
 */
public class Repository {
    private final String name;
    private final String cloneUrl;
    private final Date lastUpdated;
    private final boolean isPrivate;
    private final String description;

    /**
     * @param lastUpdated null when the provider does not tell
     */
    public Repository(String name, String cloneUrl, Date lastUpdated, boolean isPrivate, String description) {
        this.name = name;
        this.cloneUrl = cloneUrl;
        this.lastUpdated = lastUpdated;
        this.isPrivate = isPrivate;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getCloneUrl() {
        return cloneUrl;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public String getDescription() {
        return description;
    }
}
