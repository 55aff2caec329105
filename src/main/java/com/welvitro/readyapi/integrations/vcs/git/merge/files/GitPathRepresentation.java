/*
 * Holds a slash-separated path inside one factory's Git tree, with the empty string as root. It
 * builds parents, children and file views through the factory, which also supplies its ordering
 * and hashing.
 */
package com.welvitro.readyapi.integrations.vcs.git.merge.files;

import com.welvitro.ready.util.file.representation.FilePathRepresentationFactory;
import com.welvitro.ready.util.file.representation.FileRepresentation;
import com.welvitro.ready.util.file.representation.PathRepresentation;

import org.apache.commons.lang3.StringUtils;

public class GitPathRepresentation implements PathRepresentation, Comparable<GitPathRepresentation> {
    final String path;
    final GitFilePathRepresentationFactory factory;

    GitPathRepresentation(GitFilePathRepresentationFactory factory, String path) {
        this.factory = factory;
        this.path = path;
    }

    public PathRepresentation getParent() {
        // The root has no parent, so asking for it throws IllegalStateException.
        if (StringUtils.isBlank(path)) {
            throw new IllegalStateException();
        }
        int index = path.lastIndexOf(GitFilePathRepresentationFactory.GIT_FILE_SEPARATOR);
        // A single-segment path such as "a" has the root "" as parent, while "a/b/c" gives "a/b".
        if (index < 0) {
            return factory.createRootDirectoryPathRepresentation();
        }
        return factory.createPathRepresentation(path.substring(0, index));
    }

    public PathRepresentation toAbsolutePath() {
        return this;
    }

    public PathRepresentation resolve(String subpath) {
        // The factory's join skips the separator after an empty root, so resolving "x" from the
        // root gives "x".
        return factory.createPathRepresentation(path, subpath);
    }

    public FileRepresentation toFile() {
        return factory.createFileRepresentation(path);
    }

    public FilePathRepresentationFactory factory() {
        return factory;
    }

    public int compareTo(GitPathRepresentation o) {
        return factory.comparePathRepresentations(this, o);
    }

    @Override
    public String toString() {
        return path;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GitPathRepresentation)) {
            return false;
        }
        GitPathRepresentation gitPathRepresentation = (GitPathRepresentation) obj;
        // Equal only for the same factory instance and an identical, case-sensitive path.
        return gitPathRepresentation.factory == factory && gitPathRepresentation.path.compareTo(path) == 0;
    }

    @Override
    public int hashCode() {
        return factory.hashPathRepresentation(this);
    }
}
