/*
 * Builds file and path views over an in-memory map from repository paths to FileVersionRecord,
 * together with the content provider that reads and stores blobs. Paths are joined with "/" and
 * the root is the empty string. The GitFileRepresentation and GitPathRepresentation objects it
 * creates call back here for ordering and hashing, so the ignoreCase flag applies to both. The map
 * and provider are package-visible state that those objects read and change in place.
 */
package com.welvitro.readyapi.integrations.vcs.git.merge.files;

import com.welvitro.ready.util.file.representation.FilePathRepresentationFactory;
import com.welvitro.ready.util.file.representation.FileRepresentation;
import com.welvitro.ready.util.file.representation.PathRepresentation;
import com.welvitro.readyapi.integrations.vcs.git.merge.strategy.FileContentProvider;
import com.welvitro.readyapi.integrations.vcs.git.merge.strategy.FileVersionRecord;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class GitFilePathRepresentationFactory implements FilePathRepresentationFactory {
    /**
     * Git paths always use a forward slash, whatever the host platform.
     */
    public static final String GIT_FILE_SEPARATOR = "/";

    final FileContentProvider contentProvider;
    /**
     * Keyed by full slash-separated path; file representations add, replace and remove entries
     * here directly.
     */
    final Map<String, FileVersionRecord> fileVersions;
    /**
     * Affects only comparison and hashing; equality in the representation classes still compares
     * paths exactly.
     */
    private final boolean ignoreCase;

    public GitFilePathRepresentationFactory(Map<String, FileVersionRecord> fileVersions, FileContentProvider contentProvider, boolean ignoreCase) {
        this.contentProvider = contentProvider;
        this.fileVersions = fileVersions;
        this.ignoreCase = ignoreCase;
    }

    public FileRepresentation createFileRepresentation(FileRepresentation baseDir, String subpath) {
        // The base must be a GitFileRepresentation, or the cast throws ClassCastException.
        GitFileRepresentation git = (GitFileRepresentation) baseDir;
        // A blank base is the root, so "a.xml" under it stays "a.xml" instead of becoming
        // "/a.xml".
        if (StringUtils.isBlank(git.path)) {
            return new GitFileRepresentation(this, subpath);
        }
        return new GitFileRepresentation(this, git.path + GIT_FILE_SEPARATOR + subpath);
    }

    public FileRepresentation createFileRepresentation(String path) {
        return new GitFileRepresentation(this, path);
    }

    public PathRepresentation createRootDirectoryPathRepresentation() {
        return createPathRepresentation("");
    }

    public PathRepresentation createPathRepresentation(String first, String... subpaths) {
        StringBuilder result = new StringBuilder(first);
        for (String subPath : subpaths) {
            // A separator is added only once something precedes it: ("", "a", "b") gives "a/b",
            // and ("x", "y") gives "x/y".
            if (result.length() > 0) {
                result.append(GIT_FILE_SEPARATOR);
            }
            result.append(subPath);
        }
        return new GitPathRepresentation(this, result.toString());
    }

    public String normalizeSeparators(String path) {
        return GitUtils.normalizePath(path);
    }

    public FileRepresentation createRootDirectoryFileRepresentation() {
        return createFileRepresentation("");
    }

    int compareFileRepresentations(GitFileRepresentation fileRepresentation1, GitFileRepresentation fileRepresentation2) {
        return compareStrings(fileRepresentation1.path, fileRepresentation2.path);
    }

    int comparePathRepresentations(GitPathRepresentation pathRepresentation1, GitPathRepresentation pathRepresentation2) {
        return compareStrings(pathRepresentation1.path, pathRepresentation2.path);
    }

    private int compareStrings(String string1, String string2) {
        if (ignoreCase) {
            // With ignoreCase, "A.xml" and "a.xml" compare as 0.
            return string1.compareToIgnoreCase(string2);
        }
        return string1.compareTo(string2);
    }

    int hashFileRepresentation(GitFileRepresentation fileRepresentation) {
        return combineHash(fileRepresentation.factory, fileRepresentation.path);
    }

    int hashPathRepresentation(GitPathRepresentation pathRepresentation) {
        return combineHash(pathRepresentation.factory, pathRepresentation.path);
    }

    private int combineHash(GitFilePathRepresentationFactory factory, String path) {
        // Mixing in the factory's hash keeps equal paths from separate factories apart, matching
        // equals, which also requires the same factory.
        return factory.hashCode() * 31 + hashString(path);
    }

    private int hashString(String string) {
        if (ignoreCase) {
            // Lower-casing under ignoreCase gives paths that differ only in case the same hash.
            return string.toLowerCase().hashCode();
        } else {
            return string.hashCode();
        }
    }
}
