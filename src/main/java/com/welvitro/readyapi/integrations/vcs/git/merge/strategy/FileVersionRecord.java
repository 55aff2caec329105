package com.welvitro.readyapi.integrations.vcs.git.merge.strategy;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;

/**
 * One entry of a Git tree as a merge sees it: a path, the object that holds its content and its
 * mode. A zero object id marks an entry whose content is not stored yet.
 */
public class FileVersionRecord {
    public final String path;
    public final ObjectId objectId;
    public final int rawMode;
    public final FileMode fileMode;
    private boolean hasBeenRead;

    public FileVersionRecord(String path, ObjectId objectId, int rawMode, FileMode fileMode) {
        this.path = path;
        this.objectId = objectId;
        this.rawMode = rawMode;
        this.fileMode = fileMode;
    }

    public boolean isRegularFile() {
        return FileMode.REGULAR_FILE.equals(rawMode);
    }

    public boolean isExecutableFile() {
        return FileMode.EXECUTABLE_FILE.equals(rawMode);
    }

    public boolean isTree() {
        return FileMode.TREE.equals(rawMode);
    }

    /**
     * Whether the merge has read this version's content.
     */
    public boolean hasBeenRead() {
        return hasBeenRead;
    }

    public void setHasBeenRead(boolean hasBeenRead) {
        this.hasBeenRead = hasBeenRead;
    }

    @Override
    public String toString() {
        return path + " " + objectId.name();
    }
}
