/*
 * Mutable holder for one search hit: the fields are filled through setters and then read by the
 * table and the import. Identity for matching across results comes from compareEntry, not from
 * equals, so two entries that differ only in their chosen version or their dates still count as
 * the same API. Arrays and dates are stored and returned as given, without copies, so a change
 * made through either reference shows in the entry.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

import java.util.Date;
import java.util.Objects;

/**
 * One API of a SwaggerHub search result, with the version the user picked in the table.
 */
public class SwaggerApiDescriptionEntry {
    private String title;
    private String oasVersion;
    /**
     * Every entry of a result carries the same total, which pagination reads.
     */
    private int totalCount;
    private String swaggerUrl;
    private String owner;
    private String specName;
    /**
     * Can be null; the caller's array is kept as given, not copied.
     */
    private String[] versions;
    private boolean isPrivate;
    private boolean published;
    /**
     * The version that SwaggerHub marks as the default, which may differ from the version the user
     * picks.
     */
    private String defaultVersion;
    private String selectedVersion;
    private Date updated;
    private Date created;

    /**
     * True when both entries name the same API (owner and spec name), whichever version is picked.
     */
    public boolean compareEntry(SwaggerApiDescriptionEntry other) {
        // Objects.equals treats two null owners as equal, so entries owner "acme", spec "pets",
        // version 1.0 and owner "acme", spec "pets", version 2.0 match, and a null argument gives
        // false.
        return other != null && Objects.equals(owner, other.owner) && Objects.equals(specName, other.specName);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOasVersion() {
        return oasVersion;
    }

    public void setOasVersion(String oasVersion) {
        this.oasVersion = oasVersion;
    }

    /**
     * The number of APIs the whole search found, over all pages.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getSwaggerUrl() {
        return swaggerUrl;
    }

    public void setSwaggerUrl(String swaggerUrl) {
        this.swaggerUrl = swaggerUrl;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String[] getVersions() {
        return versions;
    }

    public void setVersions(String[] versions) {
        this.versions = versions;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public String getDefaultVersion() {
        return defaultVersion;
    }

    public void setDefaultVersion(String defaultVersion) {
        this.defaultVersion = defaultVersion;
    }

    /**
     * Null until the user picks a version in the table.
     */
    public String getSelectedVersion() {
        return selectedVersion;
    }

    public void setSelectedVersion(String selectedVersion) {
        this.selectedVersion = selectedVersion;
    }

    /**
     * Returned as the same mutable Date that setUpdated stored.
     */
    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }
}
