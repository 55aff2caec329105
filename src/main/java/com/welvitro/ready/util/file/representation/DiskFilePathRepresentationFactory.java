/*
 * Wraps java.io.File and java.nio.file.Path behind the file-store interfaces, so code that works
 * through them reads and writes the local disk. Everything goes through the single shared
 * instance: each wrapper's factory() returns it. Files and paths convert into each other through
 * toPath and toFile, and every operation delegates straight to the JDK, so its null and exception
 * behaviour is the JDK's. Each wrapper holds an immutable File or Path, and equality and hashing
 * follow that value.
 */
package com.welvitro.ready.util.file.representation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The files and paths of the local disk, relative to a root directory (the working directory
 * unless another is given).
 */
public class DiskFilePathRepresentationFactory implements FilePathRepresentationFactory {
    private static final DiskFilePathRepresentationFactory INSTANCE = new DiskFilePathRepresentationFactory();

    public static DiskFilePathRepresentationFactory instance() {
        return INSTANCE;
    }

    @Override
    public FileRepresentation createFileRepresentation(FileRepresentation baseDir, String subpath) {
        // baseDir must come from this factory; a representation from another store fails this cast
        // with ClassCastException.
        return new DiskFile(new File(((DiskFile) baseDir).file, subpath));
    }

    @Override
    public FileRepresentation createFileRepresentation(String path) {
        return new DiskFile(new File(path));
    }

    @Override
    public FileRepresentation createRootDirectoryFileRepresentation() {
        // The empty path is relative, so it resolves against the working directory once it is made
        // absolute.
        return createFileRepresentation("");
    }

    /**
     * Lets a caller root the tree somewhere other than the working directory.
     */
    public FileRepresentation createRootDirectoryFileRepresentation(File rootDirectory) {
        return new DiskFile(rootDirectory);
    }

    @Override
    public PathRepresentation createRootDirectoryPathRepresentation() {
        // Paths.get("") is the empty path, which toAbsolutePath turns into the working directory.
        return createPathRepresentation("");
    }

    @Override
    public PathRepresentation createPathRepresentation(String first, String... subpaths) {
        return new DiskPath(Paths.get(first, subpaths));
    }

    @Override
    public String normalizeSeparators(String path) {
        // Maps both slash kinds to the local separator: "a/b\c" becomes "a\b\c" on Windows and
        // "a/b/c" on Unix.
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    private static final class DiskFile implements FileRepresentation {
        private final File file;

        private DiskFile(File file) {
            this.file = file;
        }

        @Override
        public String[] list() {
            // File.list returns null when this is not a directory or when an I/O error occurs.
            return file.list();
        }

        @Override
        public FileRepresentation[] listFiles(FileRepresentationFilter filter) {
            // Each child is wrapped once for the filter and once more for the result; the filter
            // never sees the raw File.
            File[] files = file.listFiles(f -> filter.accept(new DiskFile(f)));
            // Keeps File's null for a missing directory or an I/O error instead of an empty array,
            // as the interface documents.
            if (files == null) {
                return null;
            }
            FileRepresentation[] result = new FileRepresentation[files.length];
            for (int i = 0; i < files.length; i++) {
                result[i] = new DiskFile(files[i]);
            }
            return result;
        }

        @Override
        public boolean exists() {
            return file.exists();
        }

        @Override
        public boolean isFile() {
            return file.isFile();
        }

        @Override
        public boolean isDirectory() {
            return file.isDirectory();
        }

        @Override
        public InputStream inputStream() throws FileNotFoundException {
            return new FileInputStream(file);
        }

        @Override
        public OutputStream outputStream() throws FileNotFoundException {
            return new FileOutputStream(file);
        }

        @Override
        public Reader reader() throws FileNotFoundException {
            return new FileReader(file);
        }

        @Override
        public boolean mkdir() {
            return file.mkdir();
        }

        @Override
        public boolean createNewFile() throws IOException {
            return file.createNewFile();
        }

        @Override
        public boolean delete() {
            return file.delete();
        }

        @Override
        public String getName() {
            return file.getName();
        }

        @Override
        public PathRepresentation toPath() {
            return new DiskPath(file.toPath());
        }

        @Override
        public String getAbsolutePath() {
            return file.getAbsolutePath();
        }

        @Override
        public FileRepresentation getAbsoluteFile() {
            return new DiskFile(file.getAbsoluteFile());
        }

        @Override
        public FilePathRepresentationFactory factory() {
            return INSTANCE;
        }

        @Override
        public boolean equals(Object obj) {
            // File equality compares pathnames, not locations on disk, so "a" and "./a" are
            // unequal even though they name the same file.
            return obj instanceof DiskFile other && file.equals(other.file);
        }

        @Override
        public int hashCode() {
            return file.hashCode();
        }

        @Override
        public String toString() {
            return file.toString();
        }
    }

    private static final class DiskPath implements PathRepresentation {
        private final Path path;

        private DiskPath(Path path) {
            this.path = path;
        }

        @Override
        public PathRepresentation getParent() {
            // The path is made absolute first, so a single relative name such as "a" still has the
            // working directory as its parent, where Path.getParent alone would give null.
            return new DiskPath(path.toAbsolutePath().getParent());
        }

        @Override
        public PathRepresentation toAbsolutePath() {
            return new DiskPath(path.toAbsolutePath());
        }

        @Override
        public PathRepresentation resolve(String subpath) {
            return new DiskPath(path.resolve(subpath));
        }

        @Override
        public FileRepresentation toFile() {
            return new DiskFile(path.toFile());
        }

        @Override
        public FilePathRepresentationFactory factory() {
            return INSTANCE;
        }

        @Override
        public boolean equals(Object obj) {
            // Path equality is likewise by value and does not touch the disk.
            return obj instanceof DiskPath other && path.equals(other.path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }

        @Override
        public String toString() {
            return path.toString();
        }
    }
}
