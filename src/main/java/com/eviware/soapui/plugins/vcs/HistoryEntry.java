/*
 * An immutable record of one commit: its version, date, author and message are set once in the
 * constructor and only read afterwards.
 */
package com.eviware.soapui.plugins.vcs;

import java.util.Date;

/**
 * One commit of a project's history.
 */
public class HistoryEntry {
    private final String version;
    private final Date date;
    private final String author;
    private final String commitMessage;

    public HistoryEntry(String version, Date date, String author, String commitMessage) {
        this.version = version;
        this.date = date;
        this.author = author;
        this.commitMessage = commitMessage;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the stored Date itself, so a caller that modifies it changes this entry.
     */
    public Date getDate() {
        return date;
    }

    public String getAuthor() {
        return author;
    }

    public String getCommitMessage() {
        return commitMessage;
    }
}
