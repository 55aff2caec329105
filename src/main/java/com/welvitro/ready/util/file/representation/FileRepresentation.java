package com.welvitro.ready.util.file.representation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

/**
 * A file or directory of some file store, on disk or in a version of a repository, with the
 * operations of java.io.File that project loading and saving need.
 */
public interface FileRepresentation {

    /**
     * The names in this directory, or null when this is not a directory.
     */
    String[] list();

    /**
     * The files in this directory that the filter accepts, or null when this is not a directory.
     */
    FileRepresentation[] listFiles(FileRepresentationFilter filter);

    boolean exists();

    boolean isFile();

    boolean isDirectory();

    InputStream inputStream() throws FileNotFoundException;

    OutputStream outputStream() throws FileNotFoundException;

    Reader reader() throws FileNotFoundException;

    boolean mkdir();

    boolean createNewFile() throws IOException;

    boolean delete();

    String getName();

    PathRepresentation toPath();

    String getAbsolutePath();

    FileRepresentation getAbsoluteFile();

    FilePathRepresentationFactory factory();
}
