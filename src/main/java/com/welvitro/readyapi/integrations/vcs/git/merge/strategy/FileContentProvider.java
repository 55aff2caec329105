package com.welvitro.readyapi.integrations.vcs.git.merge.strategy;

import java.io.IOException;

import org.eclipse.jgit.lib.ObjectId;

/**
 * Reads and stores file contents as Git objects.
 */
public interface FileContentProvider {
    byte[] getRawContent(ObjectId objectId) throws IOException;

    /**
     * Stores the content and gives the id it is found under.
     */
    ObjectId setRawContent(byte[] content) throws IOException;
}
