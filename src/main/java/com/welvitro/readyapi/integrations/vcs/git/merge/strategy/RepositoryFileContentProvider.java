/*
 * Reads and writes file contents as blob objects in the given repository's object database. Each
 * call opens and closes its own reader or inserter, so nothing is held between calls.
 */
package com.welvitro.readyapi.integrations.vcs.git.merge.strategy;

import java.io.IOException;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.Repository;

/**
 * File contents as blobs of a repository's object database.
 */
public class RepositoryFileContentProvider implements FileContentProvider {
    private final Repository repository;

    public RepositoryFileContentProvider(Repository repository) {
        this.repository = repository;
    }

    @Override
    public byte[] getRawContent(ObjectId objectId) throws IOException {
        try (ObjectReader reader = repository.newObjectReader()) {
            // The whole blob is loaded into memory; an id that is absent or not a blob makes open
            // throw an IOException.
            return reader.open(objectId, Constants.OBJ_BLOB).getBytes();
        }
    }

    @Override
    public ObjectId setRawContent(byte[] content) throws IOException {
        try (ObjectInserter inserter = repository.newObjectInserter()) {
            ObjectId id = inserter.insert(Constants.OBJ_BLOB, content);
            // Without the flush the new object might not be written before the inserter closes.
            // The id comes from the content, so equal contents give equal ids.
            inserter.flush();
            return id;
        }
    }
}
