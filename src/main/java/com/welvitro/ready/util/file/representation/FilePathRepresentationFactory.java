package com.welvitro.ready.util.file.representation;

/**
 * Makes the files and paths of one file store.
 */
public interface FilePathRepresentationFactory {

    FileRepresentation createFileRepresentation(FileRepresentation baseDir, String subpath);

    FileRepresentation createFileRepresentation(String path);

    FileRepresentation createRootDirectoryFileRepresentation();

    PathRepresentation createRootDirectoryPathRepresentation();

    PathRepresentation createPathRepresentation(String first, String... subpaths);

    /**
     * The path with the separators of this store.
     */
    String normalizeSeparators(String path);
}
