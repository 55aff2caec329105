/*
 * Presents an entry of the factory's path-to-version map as a file or directory, in place of a
 * disk file. Existence and type come from the entry's FileVersionRecord, and listings scan every
 * map key for entries whose parent part equals this path. Reads fetch bytes from the content
 * provider once and cache them. Writes buffer in memory and store the blob only when the stream is
 * closed, then record its new object id. mkdir, createNewFile and delete only change the map.
 */
package com.welvitro.readyapi.integrations.vcs.git.merge.files;

import com.welvitro.ready.core.Logging;
import com.welvitro.ready.util.file.representation.FilePathRepresentationFactory;
import com.welvitro.ready.util.file.representation.FileRepresentation;
import com.welvitro.ready.util.file.representation.FileRepresentationFilter;
import com.welvitro.ready.util.file.representation.PathRepresentation;
import com.welvitro.readyapi.integrations.vcs.git.merge.strategy.FileVersionRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;

public class GitFileRepresentation implements FileRepresentation, Comparable<GitFileRepresentation> {
    final GitFilePathRepresentationFactory factory;
    final String path;
    /**
     * Filled by the first read or by closing an output stream; once set, later reads return it
     * without consulting the map again.
     */
    private byte[] content;

    public GitFileRepresentation(GitFilePathRepresentationFactory factory, String path) {
        this.factory = factory;
        // A null path becomes "", the root.
        this.path = path == null ? "" : path;
    }

    public String[] list() {
        // Returns null for anything that is not a directory.
        if (!isDirectory()) {
            return null;
        }

        List<String> result = new ArrayList<String>();
        for (String path : factory.fileVersions.keySet()) {
            int index = path.lastIndexOf(GitFilePathRepresentationFactory.GIT_FILE_SEPARATOR);
            // A key with no separator is a top-level entry, whose parent is the root "".
            String dir = index < 0 ? "" : path.substring(0, index);
            // Only keys whose own parent equals this path count: with keys "a/b.xml" and
            // "a/c/d.xml", listing "a" gives just "b.xml" unless "a/c" also has its own entry.
            // Order follows the map's key iteration.
            if (dir.equals(this.path)) {
                result.add(index < 0 ? path : path.substring(index + 1));
            }
        }

        return result.toArray(new String[result.size()]);
    }

    public boolean exists() {
        // The root always exists; any other path exists only as a map key.
        return StringUtils.isBlank(this.path) || factory.fileVersions.containsKey(this.path);
    }

    public boolean isFile() {
        // Both regular and executable file modes count as files.
        return StringUtils.isNotBlank(this.path) && exists() && (factory.fileVersions.get(this.path).isRegularFile() || factory.fileVersions.get(this.path).isExecutableFile());
    }

    public boolean isDirectory() {
        // && binds tighter than ||, so this reads as root, or existing with tree mode.
        return StringUtils.isBlank(this.path) || exists() && factory.fileVersions.get(this.path).isTree();
    }

    public InputStream inputStream() throws FileNotFoundException {
        // Missing paths and directories are rejected; an IOException from the provider is logged
        // and rethrown as FileNotFoundException carrying its message.
        if (!exists() || !isFile()) {
            throw new FileNotFoundException();
        }

        try {
            return new ByteArrayInputStream(readContent());
        } catch (IOException e) {
            Logging.logError(e);
            throw new FileNotFoundException(e.getMessage());
        }
    }

    public OutputStream outputStream() throws FileNotFoundException {
        // Only directories are refused; a missing file is created by writing to it.
        if (isDirectory()) {
            throw new FileNotFoundException();
        }

        // A placeholder record with the zero object id makes the file exist while it is being
        // written.
        factory.fileVersions.put(path, new FileVersionRecord(path, ObjectId.zeroId(), FileMode.REGULAR_FILE.getBits(), FileMode.REGULAR_FILE));

        return new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                super.close();
                // The buffered bytes become the cached content, are stored through setRawContent,
                // and the returned id replaces the placeholder; if close is never called, the zero
                // id remains.
                content = toByteArray();
                ObjectId objId = factory.contentProvider.setRawContent(content);
                factory.fileVersions.put(path, new FileVersionRecord(path, objId, FileMode.REGULAR_FILE.getBits(), FileMode.REGULAR_FILE));
            }
        };
    }

    public Reader reader() throws FileNotFoundException {
        // No charset is given, so the platform default charset decodes the bytes.
        return new InputStreamReader(inputStream());
    }

    public boolean mkdir() {
        // Always returns true and replaces any record already at this path, including a file's.
        factory.fileVersions.put(path, new FileVersionRecord(path, ObjectId.zeroId(), FileMode.TREE.getBits(), FileMode.TREE));
        return true;
    }

    public boolean createNewFile() throws IOException {
        // Returns true even when the path already exists, replacing its record with an empty one
        // that has the zero id.
        factory.fileVersions.put(path, new FileVersionRecord(path, ObjectId.zeroId(), FileMode.REGULAR_FILE.getBits(), FileMode.REGULAR_FILE));
        return true;
    }

    public boolean delete() {
        // Removes only this exact key, so entries below a directory remain; returns true even if
        // nothing was there.
        factory.fileVersions.remove(path);
        return true;
    }

    /**
     * Same direct-child scan as list, but returns full-path representations accepted by the
     * filter, which must be non-null.
     */
    public FileRepresentation[] listFiles(FileRepresentationFilter filter) {
        if (!isDirectory()) {
            return null;
        }

        List<FileRepresentation> result = new ArrayList<FileRepresentation>();
        for (String path : factory.fileVersions.keySet()) {
            int index = path.lastIndexOf(GitFilePathRepresentationFactory.GIT_FILE_SEPARATOR);
            String dir = index < 0 ? "" : path.substring(0, index);
            if (dir.equals(this.path)) {
                FileRepresentation fileRepresentation = factory.createFileRepresentation(path);
                if (filter.accept(fileRepresentation)) {
                    result.add(fileRepresentation);
                }
            }
        }

        return result.toArray(new FileRepresentation[result.size()]);
    }

    public String getName() {
        // Gives the last path segment, e.g. "b.xml" for "a/b.xml"; the root gives "".
        int index = path.lastIndexOf(GitFilePathRepresentationFactory.GIT_FILE_SEPARATOR);
        if (index >= 0) {
            return path.substring(index + 1);
        } else {
            return path;
        }
    }

    public PathRepresentation toPath() {
        return factory.createPathRepresentation(path);
    }

    public String getAbsolutePath() {
        // The repository-relative path serves as the absolute path.
        return path;
    }

    public FileRepresentation getAbsoluteFile() {
        return this;
    }

    public FilePathRepresentationFactory factory() {
        return factory;
    }

    private byte[] readContent() throws IOException {
        // Callers must ensure the path exists, since the record is read without a null check. The
        // record is marked as read on the first fetch only.
        if (content == null) {
            FileVersionRecord fileVersion = factory.fileVersions.get(path);
            content = factory.contentProvider.getRawContent(fileVersion.objectId);
            fileVersion.setHasBeenRead(true);
        }
        return content;
    }

    public int compareTo(GitFileRepresentation o) {
        return factory.compareFileRepresentations(this, o);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof GitFileRepresentation)) {
            return false;
        }
        GitFileRepresentation gitFileRepresentation = (GitFileRepresentation) obj;
        // Equal only for the same factory instance and exactly the same path, case included.
        return gitFileRepresentation.factory == factory && gitFileRepresentation.path.compareTo(path) == 0;
    }

    public int hashCode() {
        return factory.hashFileRepresentation(this);
    }

    public String toString() {
        return path;
    }
}
