/*
 * backup writes every regular file under the history folder as a zip entry named by its relative
 * path; restore unpacks a zip into a temporary folder beside the history folder, deletes the old
 * folder and moves the unpacked one into its place. Both methods are synchronized on the instance,
 * so a backup and a restore through the same object never interleave.
 */
package com.welvitro.ready.db;

import com.welvitro.ready.core.ReadyApiPaths;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Backs up the test history folder (the history data and its schema version) into a zip file, and
 * restores it from one, in place of what the folder held.
 */
public class DatabaseBackupAndRestore {
    private final Path historyDir;

    public DatabaseBackupAndRestore() {
        this(ReadyApiPaths.relativeToReadyApiDataDir("history"));
    }

    DatabaseBackupAndRestore(Path historyDir) {
        this.historyDir = historyDir;
    }

    public synchronized void backup(File zipFile) throws IOException {
        // Lets a backup run before any history exists; the zip then has no entries.
        Files.createDirectories(historyDir);
        List<Path> files;
        try (Stream<Path> walk = Files.walk(historyDir)) {
            files = walk.filter(Files::isRegularFile).sorted().toList();
        }
        try (OutputStream out = Files.newOutputStream(zipFile.toPath()); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path file : files) {
                // Names use '/' whatever the platform separator, so a path such as runs\a.db on
                // Windows is stored as runs/a.db.
                zip.putNextEntry(new ZipEntry(historyDir.relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
    }

    /**
     * The zip is unpacked into a new folder first, so a broken zip leaves the current history as
     * it was. Entries that would land outside the history folder are refused.
     */
    public synchronized void restore(File zipFile) throws IOException {
        Path parent = historyDir.toAbsolutePath().getParent();
        Files.createDirectories(parent);
        Path unpacked = Files.createTempDirectory(parent, "history-restore");
        try {
            try (InputStream in = Files.newInputStream(zipFile.toPath()); ZipInputStream zip = new ZipInputStream(in)) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    Path target = unpacked.resolve(entry.getName()).normalize();
                    // normalize folds '..' steps, so an entry named ../x resolves beside unpacked
                    // rather than inside it and fails this check.
                    if (!target.startsWith(unpacked)) {
                        throw new IOException("The backup holds an entry outside the history folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        Files.createDirectories(target);
                    } else {
                        Files.createDirectories(target.getParent());
                        Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            deleteRecursively(historyDir);
            // Files.move needs the target to be absent, hence the delete just before it.
            Files.move(unpacked, historyDir);
        } finally {
            // After a successful move unpacked no longer exists, so this only removes what is left
            // of a failed unpack or move.
            deleteRecursively(unpacked);
        }
    }

    private static void deleteRecursively(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> walk = Files.walk(dir)) {
            // A child's path sorts after its parent's, so reverse order deletes each folder's
            // content before the folder itself.
            for (Path path : walk.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(path);
            }
        }
    }
}
